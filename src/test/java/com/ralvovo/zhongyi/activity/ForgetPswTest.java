/*
 * Tests the password reset. It follows the login screen's link to ForgetPswActivity and checks
 * what the reset button asks for in order: first the password, then the verification code. It
 * takes the code the stub server issued, and returns to LoginActivity, where only the new password
 * logs in. click, login and startedBy come from LoginTest.
 */
package com.ralvovo.zhongyi.activity;

import static com.ralvovo.zhongyi.activity.LoginTest.click;
import static com.ralvovo.zhongyi.activity.LoginTest.login;
import static com.ralvovo.zhongyi.activity.LoginTest.startedBy;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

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

/** Reset a forgotten password from the login screen's link, then log in with it. */
@RunWith(RobolectricTestRunner.class)
public class ForgetPswTest {
	private StubServer server;

	@Before
	public void setUp() throws Exception {
		server = AppTestSupport.server();
	}

	@Test
	public void resetPasswordThenOnlyTheNewOneLogsIn() throws Exception {
		String phone = "13900040301";
		server.addUser(phone, "123456");
		LoginActivity login = LoginTest.openLogin();
		click(login.findViewById(R.id.tv_forget_pwd));
		ForgetPswActivity forget = Robolectric.buildActivity(ForgetPswActivity.class, startedBy(login, ForgetPswActivity.class)).setup().get();
		assertEquals("忘记密码", ((TextView) forget.findViewById(R.id.toolbar_center_tv)).getText().toString());

		((EditText) forget.findViewById(R.id.et_search_phone)).setText(phone);
		// With only the phone filled in, reset reports the missing password before anything else.
		click(forget.findViewById(R.id.tv_reset_btn));
		assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
		click(forget.findViewById(R.id.tv_request_code));
		// Polls until the stub server has recorded a code for this phone.
		AppTestSupport.waitFor(() -> server.lastCode(phone) != null);
		((EditText) forget.findViewById(R.id.et_forget_pwd)).setText("newpass1");
		click(forget.findViewById(R.id.tv_reset_btn));
		assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
		((EditText) forget.findViewById(R.id.et_verify_code)).setText(server.lastCode(phone));
		click(forget.findViewById(R.id.tv_reset_btn));
		LoginActivity again = LoginTest.buildLogin(startedBy(forget, LoginActivity.class));
		assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
		// The server's user record holds the new password under pwd.
		assertEquals("newpass1", server.user(phone).getString("pwd"));

		login(again, phone, "123456");
		// The rejected login shows only as a toast, so the test polls for its text.
		AppTestSupport.waitFor(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
		// The failed login stores no user.
		assertNull(MyApplication.getInstance().userManager.getUserBean());
		login(again, phone, "newpass1");
		startedBy(again, MainActivity.class);
		assertEquals(server.user(phone).getString("token"), MyApplication.getInstance().userManager.getUserBean().getToken());
	}
}
