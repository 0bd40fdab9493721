/*
 * Checks the Me tab of MainActivity. The tab shows the user as refreshed from the server on start,
 * each item opens its screen, and logout through the confirm dialog ends the session. openMeTab
 * and click are also used by LogoutTest. click reads the started Intent from the shadow, so each
 * item's target is known without building it.
 */
package com.ralvovo.zhongyi.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.ralvovo.zhongyi.AppTestSupport;
import com.ralvovo.zhongyi.MyApplication;
import com.ralvovo.zhongyi.R;
import com.ralvovo.zhongyi.fragment.MeFragment;
import com.ralvovo.zhongyi.server.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MeTabTest {
	private StubServer server;

	@Before
	public void setUp() throws Exception {
		server = AppTestSupport.server();
	}

	/** Opens tab 3 once the start has refreshed the user and the home feed's delayed load has been answered. */
	static View openMeTab(MainActivity main) throws Exception {
		// The 600 ms covers the home feed's 500 ms delayed load, and the settle lets the start's
		// refresh of the user finish before the tab is shown.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
		AppTestSupport.settle();
		main.findViewById(R.id.tab_settings).performClick();
		AppTestSupport.settle();
		assertTrue(main.getCurFragment() instanceof MeFragment);
		return main.getCurFragment().getView();
	}

	static Intent click(MainActivity main, View me, int id) {
		// Runs 600 ms of main-looper time before each click, so work posted by the previous click
		// is done first. Returns null when the click starts nothing.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
		me.findViewById(id).performClick();
		return shadowOf(main).getNextStartedActivity();
	}

	@Test
	public void meTabShowsTheStoredUserAndOpensEachItem() throws Exception {
		AppTestSupport.loginAs("13900000801");
		server.user("13900000801").put("nickName", "小八");
		// A sex of 1 shows as the male label asserted below.
		server.user("13900000801").put("sex", 1);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		View me = openMeTab(main);
		assertEquals("13900000801", ((TextView) me.findViewById(R.id.tv_phone)).getText().toString());
		assertEquals("小八", ((TextView) me.findViewById(R.id.tv_nick_name)).getText().toString());
		assertEquals("男", ((TextView) me.findViewById(R.id.tv_gender)).getText().toString());
		assertEquals(MyApplication.getVersionName(), ((TextView) me.findViewById(R.id.version)).getText().toString());

		int[] ids = {R.id.panel_user_info, R.id.my_zljl, R.id.my_consult, R.id.my_collection, R.id.tv_current_hospital,
				R.id.tv_my_focus, R.id.tv_my_notification, R.id.tv_my_luntan, R.id.item_my_settings, R.id.item_my_share};
		Class<?>[] screens = {UserInforActivity.class, VisitDoctorActivity.class, ConsultListActivity.class,
				WebViewActivity.class, BindHospitalActivity.class, AttentDoctorListActivity.class, MyNotificationActivity.class,
				MySocialActivity.class, SettingActivity.class, ShareActivity.class};
		// Each click takes its Intent off the shadow, so the next check sees only its own screen.
		for (int i = 0; i < ids.length; i++) {
			assertEquals(screens[i].getName(), click(main, me, ids[i]).getComponent().getClassName());
		}

		// Log out from the tab: confirm, the server drops the session and the app goes to login.
		click(main, me, R.id.logout);
		shadowOf(Looper.getMainLooper()).idle();
		DialogFragment dialog = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("FanrAlertDialog");
		assertEquals("确定退出么？", ((TextView) dialog.getDialog().findViewById(android.R.id.message)).getText().toString());
		dialog.getDialog().findViewById(android.R.id.button1).performClick();
		// The finish comes after the server answers the logout, so the test waits for it.
		AppTestSupport.waitFor(main::isFinishing);
		assertNull(server.user("13900000801").getString("token"));
		assertNull(MyApplication.getInstance().userManager.getUserBean());
		assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		// Signed out, every item leads to login.
		assertEquals(LoginActivity.class.getName(), click(main, me, R.id.item_my_settings).getComponent().getClassName());
	}
}
