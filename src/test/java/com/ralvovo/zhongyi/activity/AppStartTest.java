/*
 * Follows a first start with no signed-in user. Skipping the guide starts MainActivity, which
 * starts LoginActivity and finishes itself. The login screen then comes up with its button, and
 * the user manager still holds no user.
 */
package com.ralvovo.zhongyi.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.ralvovo.zhongyi.AppTestSupport;
import com.ralvovo.zhongyi.MyApplication;
import com.ralvovo.zhongyi.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
	@Before
	public void setUp() throws Exception {
		// Called for its side effects: the StubServer is running, and requests and click guards
		// left by an earlier test are cleared.
		AppTestSupport.server();
	}

	@Test
	public void guideSkipLeadsALoggedOutUserToLogin() throws Exception {
		GuidePageActivity guide = Robolectric.buildActivity(GuidePageActivity.class).setup().get();
		guide.findViewById(R.id.skip_btn).performClick();
		Intent main = shadowOf(guide).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());

		// MainActivity finishes in onCreate, so Android starts it no further.
		MainActivity mainActivity = Robolectric.buildActivity(MainActivity.class, main).create().get();
		Intent login = shadowOf(mainActivity).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		assertTrue(mainActivity.isFinishing());
		LoginActivity loginActivity = Robolectric.buildActivity(LoginActivity.class, login).setup().get();
		assertNotNull(loginActivity.findViewById(R.id.tv_login_btn));
		// No step signs anyone in, so the user manager still has no user after the login screen
		// opens.
		assertEquals(null, MyApplication.getInstance().userManager.getUserBean());
	}
}
