/*
 * Checks two settings screens. SettingActivity, opened from the Me tab, shows the phone, a bound
 * third-party account and the version, and links to password reset. SettingsActivity toggles
 * do-not-disturb on the PushAgent, changes the password through an SMS code and logs out.
 * openModifyPwd opens the password screen and waits for a code, then modifyPwd fills its three
 * fields, submits and returns the latest toast. The password tests call them in that order.
 */
package com.ralvovo.zhongyi.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.alibaba.fastjson.JSONObject;
import com.ralvovo.zhongyi.AppTestSupport;
import com.ralvovo.zhongyi.MyApplication;
import com.ralvovo.zhongyi.R;
import com.ralvovo.zhongyi.server.StubServer;
import com.ralvovo.zhongyi.storage.JDStorage;
import com.ralvovo.zhongyi.widget.PreferenceRightDetailView;
import com.umeng.message.PushAgent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Calendar;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
	private StubServer server;

	@Before
	public void setUp() throws Exception {
		server = AppTestSupport.server();
	}

	@Test
	public void settingShowsPhoneBindingAndVersionAndOpensPasswordReset() throws Exception {
		AppTestSupport.loginAs("13900000804");
		// Adds a QQ binding on the server after login; the screen shows QQ only once it fetches
		// the binding, hence the waitFor below.
		server.user("13900000804").getJSONArray("oauth").add(JSONObject.parseObject("{\"type\":\"qq\",\"openId\":\"o804\"}"));
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		View me = MeTabTest.openMeTab(main);
		SettingActivity setting = Robolectric.buildActivity(SettingActivity.class, MeTabTest.click(main, me, R.id.item_my_settings)).setup().get();
		assertEquals("13900000804", ((PreferenceRightDetailView) setting.findViewById(R.id.tv_update_phone)).getContent());
		PreferenceRightDetailView third = setting.findViewById(R.id.tv_third_party);
		AppTestSupport.waitFor(() -> "QQ".equals(third.getContent()));
		assertEquals(MyApplication.getVersionName(), ((TextView) setting.findViewById(R.id.tv_version)).getText().toString());
		setting.findViewById(R.id.tv_update_psw).performClick();
		assertEquals(ForgetPswActivity.class.getName(), shadowOf(setting).getNextStartedActivity().getComponent().getClassName());
	}

	/**
	 * Needs a logged-in user whose phone is shown on the password screen; returns once the server
	 * has recorded a code for that phone.
	 */
	private ModifyPwdActivity openModifyPwd(SettingsActivity settings, String phone) throws Exception {
		settings.findViewById(R.id.item_mod_pwd).performClick();
		ModifyPwdActivity modify = Robolectric.buildActivity(ModifyPwdActivity.class, shadowOf(settings).getNextStartedActivity()).setup().get();
		assertEquals(phone, ((TextView) modify.findViewById(R.id.tv_phone)).getText().toString());
		modify.findViewById(R.id.tv_request_code).performClick();
		AppTestSupport.waitFor(() -> server.lastCode(phone) != null);
		return modify;
	}

	private static String modifyPwd(ModifyPwdActivity modify, String code, String pwd, String confirm) throws Exception {
		((EditText) modify.findViewById(R.id.et_verify_code)).setText(code);
		((EditText) modify.findViewById(R.id.et_new_pwd)).setText(pwd);
		((EditText) modify.findViewById(R.id.et_confirm_pwd)).setText(confirm);
		// Lets 600 ms of main-looper time pass after typing, before the submit click.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
		modify.findViewById(R.id.btn_modify_pwd).performClick();
		AppTestSupport.settle();
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void doNotDisturbPasswordChangeAndLogout() throws Exception {
		AppTestSupport.loginAs("13900000805");
		Robolectric.buildActivity(MainActivity.class).setup();
		PushAgent push = PushAgent.getInstance(RuntimeEnvironment.getApplication());
		// Building MainActivity registers the phone among the push aliases the test reads under
		// the key "0".
		assertTrue(push.getAliases("0").contains("13900000805"));

		SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
		CheckBox box = settings.findViewById(R.id.cb_not_notify);
		TimeZone zone = TimeZone.getDefault();
		// Calendar.HOUR is the 12-hour field, 0 to 11. Shifting the zone by (12 - hour) % 12 makes
		// it 0; e.g. hour 5 gives GMT+7.
		int hour = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR);
		TimeZone.setDefault(TimeZone.getTimeZone("GMT+" + (12 - hour) % 12)); // the hour is 0: midnight or noon
		try {
			settings.findViewById(R.id.panel_not_notify).performClick();
			assertEquals("推送服务已停止", ShadowToast.getTextOfLatestToast());
			// Waits until the box is checked and the end minute is set to 59.
			AppTestSupport.waitFor(() -> box.isChecked() && push.getNoDisturbEndMinute() == 59);
		} finally {
			TimeZone.setDefault(zone);
		}
		// A window from 0:00 to 23:59 covers the whole day.
		assertEquals("0:00-23:59", push.getNoDisturbStartHour() + ":00-" + push.getNoDisturbEndHour() + ":59");
		// The flag is stored, and a fresh SettingsActivity shows the box checked, so the setting
		// outlives the screen.
		assertTrue(JDStorage.getInstance().getBooleanValue("KEY_IS_NOTIFY", false));
		assertTrue(((CheckBox) Robolectric.buildActivity(SettingsActivity.class).setup().get().findViewById(R.id.cb_not_notify)).isChecked());

		ModifyPwdActivity modify = openModifyPwd(settings, "13900000805");
		// The server's own code with two matching new passwords passes all checks.
		assertEquals("密码修改成功", modifyPwd(modify, server.lastCode("13900000805"), "654321", "654321"));
		assertTrue(modify.isFinishing());
		assertEquals("654321", server.user("13900000805").getString("pwd"));

		settings.findViewById(R.id.btn_logout).performClick();
		// Runs the pending fragment transaction so the logout dialog can be found by its tag.
		shadowOf(Looper.getMainLooper()).idle();
		DialogFragment dialog = (DialogFragment) settings.getSupportFragmentManager().findFragmentByTag("FanrAlertDialog");
		// button1 is the dialog's positive button; confirming clears the user, removes the push
		// alias and opens login.
		dialog.getDialog().findViewById(android.R.id.button1).performClick();
		assertNull(MyApplication.getInstance().userManager.getUserBean());
		assertFalse(push.getAliases("0").contains("13900000805"));
		assertEquals(LoginActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void passwordChangeChecksItsInputAndTheCode() throws Exception {
		AppTestSupport.loginAs("13900000806");
		ModifyPwdActivity modify = openModifyPwd(Robolectric.buildActivity(SettingsActivity.class).setup().get(), "13900000806");
		// One screen is reused for all four calls; each pair of inputs fails one check: missing
		// code, missing password, mismatch, then a code the server rejects.
		assertEquals("请输入验证码", modifyPwd(modify, "", "654321", "654321"));
		assertEquals("请输入新密码", modifyPwd(modify, "1", "", ""));
		assertEquals("两次输入的密码不一致", modifyPwd(modify, "1", "654321", "111111"));
		assertEquals("验证码错误", modifyPwd(modify, "abcdef", "654321", "654321"));
		assertFalse(modify.isFinishing());
		// After only failed attempts the stored password is still the one the user was created
		// with.
		assertEquals("123456", server.user("13900000806").getString("pwd"));
	}
}
