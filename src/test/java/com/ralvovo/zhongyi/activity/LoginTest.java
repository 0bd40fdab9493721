package com.ralvovo.zhongyi.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.ralvovo.zhongyi.AppTestSupport;
import com.ralvovo.zhongyi.MyApplication;
import com.ralvovo.zhongyi.R;
import com.ralvovo.zhongyi.bean.UserBean;
import com.ralvovo.zhongyi.server.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Log in with phone and password, from the app's start (MainActivity sends a logged-out user to login). */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
	private StubServer server;

	@Before
	public void setUp() throws Exception {
		server = AppTestSupport.server();
	}

	/** The login screen as the app opens it for a logged-out user. */
	static LoginActivity openLogin() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).create().get();
		return buildLogin(shadowOf(main).getNextStartedActivity());
	}

	static LoginActivity buildLogin(Intent intent) {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
		shadowOf(login).getNextStartedActivity(); // its storage/camera permission request
		return login;
	}

	static Intent startedBy(Activity activity, Class<?> expected) throws Exception {
		AppTestSupport.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(expected.getName(), intent.getComponent().getClassName());
		return intent;
	}

	/** Fills the login form, taps the button and waits for a toast or a started screen. */
	static void login(LoginActivity login, String phone, String pwd) throws Exception {
		((EditText) login.findViewById(R.id.et_login_phone)).setText(phone);
		((EditText) login.findViewById(R.id.et_login_pwd)).setText(pwd);
		click(login.findViewById(R.id.tv_login_btn));
	}

	/** A fresh toast and ButterKnife's click debounce let through (it is reset by a post to the main looper). */
	static void click(View view) {
		shadowOf(Looper.getMainLooper()).idle();
		ShadowToast.reset();
		view.performClick();
	}

	@Test
	public void loginChecksTheFieldsShowsTheServerMessageAndOpensMain() throws Exception {
		String phone = "13900040101";
		server.addUser(phone, "123456");
		LoginActivity login = openLogin();

		login(login, "", "");
		assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
		login(login, phone, "");
		assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
		login(login, phone, "654321");
		AppTestSupport.waitFor(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(shadowOf(login).getNextStartedActivity());
		assertNull(MyApplication.getInstance().userManager.getUserBean());

		login(login, phone, "123456");
		Intent main = startedBy(login, MainActivity.class);
		UserBean user = MyApplication.getInstance().userManager.getUserBean();
		assertEquals(phone, user.getPhone());
		assertEquals(server.user(phone).getString("token"), user.getToken());
		MainActivity mainActivity = Robolectric.buildActivity(MainActivity.class, main).setup().get();
		assertTrue(mainActivity.findViewById(R.id.alphaIndicator).isShown());
		assertNull(shadowOf(mainActivity).getNextStartedActivity());
	}
}
