/*
 * Runs the register flow reached from the login screen's register link. It checks the validation
 * toasts in order, requests an SMS code from the stub server, and follows the code button's resend
 * countdown on the main looper's clock. Finally it registers and checks that the server stored the
 * password and the app holds the server's token. It borrows click and startedBy from LoginTest.
 */
package com.ralvovo.zhongyi.activity;

import static com.ralvovo.zhongyi.activity.LoginTest.click;
import static com.ralvovo.zhongyi.activity.LoginTest.startedBy;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.ralvovo.zhongyi.AppTestSupport;
import com.ralvovo.zhongyi.MyApplication;
import com.ralvovo.zhongyi.R;
import com.ralvovo.zhongyi.server.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Register with an SMS code, from the login screen's register link. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {
	/**
	 * Set before each test; used to read the code the server issued and the stored user.
	 */
	private StubServer server;

	@Before
	public void setUp() throws Exception {
		server = AppTestSupport.server();
	}

	/**
	 * Sets the field text directly, with no key events, which is enough for the activity to read
	 * it on the next click.
	 */
	private static void type(RegisterActivity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	@Test
	public void registerWithTheSmsCodeStoresTheUserAndOpensMain() throws Exception {
		String phone = "13900040201";
		LoginActivity login = LoginTest.openLogin();
		click(login.findViewById(R.id.register_action));
		// startedBy supplies the intent the login screen started for RegisterActivity, so the
		// register screen is built as the app would open it.
		RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class, startedBy(login, RegisterActivity.class)).setup().get();
		TextView codeBtn = reg.findViewById(R.id.tv_request_code);

		// The code's own checks: phone, then password, then code.
		click(codeBtn);
		// With an empty phone both the code button and the register button stop at the phone check
		// first.
		assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
		click(reg.findViewById(R.id.tv_register_btn));
		assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
		type(reg, R.id.et_register_phone, phone);
		click(reg.findViewById(R.id.tv_register_btn));
		assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
		type(reg, R.id.et_register_pwd, "abc123");
		click(reg.findViewById(R.id.tv_register_btn));
		assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
		// None of the failed attempts may reach the server, so no user exists yet for this phone.
		assertNull(server.user(phone));

		click(codeBtn);
		// Waits for both signs of a sent code: the server recorded one for this phone, and the
		// button was disabled to start its countdown.
		AppTestSupport.waitFor(() -> server.lastCode(phone) != null && !codeBtn.isEnabled());
		assertEquals(reg.getString(R.string.get_valify_code_success), ShadowToast.getTextOfLatestToast());
		// Advances the main looper 10 seconds; accepting 110 or 109 allows for a countdown tick
		// landing on either side of the 10-second mark.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
		String shown = codeBtn.getText().toString();
		assertTrue(shown, shown.equals(reg.getString(R.string.re_send_valify_code_delay, 110))
				|| shown.equals(reg.getString(R.string.re_send_valify_code_delay, 109)));
		assertFalse(codeBtn.isEnabled());
		// Another 111 seconds runs past whatever remains of the countdown, so the button must be
		// back to its resend text and enabled.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(111));
		assertEquals(reg.getString(R.string.re_send_valify_code), codeBtn.getText().toString());
		assertTrue(codeBtn.isEnabled());

		// The code is read from the server, the same value a user would get by SMS.
		type(reg, R.id.et_verify_code, server.lastCode(phone));
		click(reg.findViewById(R.id.tv_register_btn));
		// After a successful register the next started activity is checked to be MainActivity.
		startedBy(reg, MainActivity.class);
		assertEquals("abc123", server.user(phone).getString("pwd"));
		// Comparing with the server's token shows the register response logged the app in, not
		// just created the account.
		assertEquals(server.user(phone).getString("token"), MyApplication.getInstance().userManager.getUserBean().getToken());
		assertTrue(MyApplication.getInstance().userManager.isLogin());
	}
}
