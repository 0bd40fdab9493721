/*
 * Robolectric test of push registration. Logging in and starting MainActivity adds the phone as an
 * alias under the hospital id, turns push on, and sends the device token to the server. Logging
 * out from SettingsActivity removes that alias and clears the stored user. The user is given a
 * hospital first so that the alias is filed under its id.
 */
package com.ralvovo.zhongyi.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.alibaba.fastjson.JSONObject;
import com.ralvovo.zhongyi.AppTestSupport;
import com.ralvovo.zhongyi.MyApplication;
import com.ralvovo.zhongyi.R;
import com.ralvovo.zhongyi.server.StubServer;
import com.umeng.message.PushAgent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PushTest {
	private StubServer server;

	@Before
	public void setUp() throws Exception {
		server = AppTestSupport.server();
	}

	@Test
	public void startSetsTheAliasAndSendsTheDeviceTokenAndLogoutRemovesTheAlias() throws Exception {
		String phone = "13900007921";
		JSONObject user = server.addUser(phone, "123456");
		// The hospital id 17 becomes the alias type "17" checked below.
		server.user(phone).put("hospitalId", 17L);
		server.user(phone).put("hospital", JSONObject.parseObject("{\"id\":17,\"abbreviation\":\"仁和中医院\"}"));
		AppTestSupport.loginAs(phone);
		PushAgent agent = MyApplication.getInstance().getmPushAgent();
		String token = MyApplication.getInstance().deviceToken;
		// The token the app keeps is the push agent's registration id.
		assertEquals(agent.getRegistrationId(), token);

		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertTrue(agent.getAliases("17").contains(phone));
		assertTrue(agent.isPushCheck());
		// The server record and the local bean each get the token asynchronously, so each is
		// awaited on its own.
		AppTestSupport.waitFor(() -> token.equals(server.user(phone).getString("umengDeviceToken")));
		AppTestSupport.waitFor(() -> token.equals(MyApplication.getInstance().userManager.getUserBean().getUmengDeviceToken()));
		assertEquals(user.getString("id"), MyApplication.getInstance().userManager.getUserBean().getId());

		// Logging out from SettingsActivity removes the alias the start set.
		SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
		settings.findViewById(R.id.btn_logout).performClick();
		// Idling lets the confirmation dialog appear before it is looked up by tag.
		shadowOf(Looper.getMainLooper()).idle();
		DialogFragment dialog = (DialogFragment) settings.getSupportFragmentManager().findFragmentByTag("FanrAlertDialog");
		assertEquals("确定退出当前账号？", ((TextView) dialog.getDialog().findViewById(android.R.id.message)).getText().toString());
		// button1 is the positive button, which confirms the logout.
		dialog.getDialog().findViewById(android.R.id.button1).performClick();
		assertFalse(agent.getAliases("17").contains(phone));
		assertNull(MyApplication.getInstance().userManager.getUserBean());
	}
}
