/*
 * Tests the forced re-login path. A real login is made through LoginActivity. Then the same phone
 * is added on the stub server again, which opens a new session, and the notification screen's next
 * request leaves the app with no user and starts ExitDialogActivity. okOpensLogin checks that
 * activity's dialog and follows its button to a fresh LoginActivity, where logging in again stores
 * the server's new token.
 */
package com.ralvovo.zhongyi.activity;

import static com.ralvovo.zhongyi.activity.LoginTest.startedBy;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.ralvovo.zhongyi.AppTestSupport;
import com.ralvovo.zhongyi.MyApplication;
import com.ralvovo.zhongyi.R;
import com.ralvovo.zhongyi.manager.UserManager;
import com.ralvovo.zhongyi.server.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The forced re-login dialog. */
@RunWith(RobolectricTestRunner.class)
public class ExitDialogTest {
	@Test
	public void aSessionEndedElsewhereEndsHereAndTheDialogLeadsToLoginAgain() throws Exception {
		StubServer server = AppTestSupport.server();
		String phone = "13900040801";
		// Creates the account that the login below uses.
		server.addUser(phone, "123456");
		LoginActivity login = LoginTest.openLogin();
		LoginTest.login(login, phone, "123456");
		MainActivity main = Robolectric.buildActivity(MainActivity.class, startedBy(login, MainActivity.class)).setup().get();
		AppTestSupport.settle();

		server.addUser(phone, "123456");  // the same phone signs in elsewhere: a new session, this one is dead
		// rl_action starts the notification screen. Building it makes a request with the stale
		// session.
		main.findViewById(R.id.rl_action).performClick();
		Robolectric.buildActivity(MyNotificationActivity.class, shadowOf(main).getNextStartedActivity()).setup();
		// Polls until the application's userManager holds no user, rather than waiting a fixed
		// time.
		AppTestSupport.waitFor(() -> MyApplication.getInstance().userManager.getUserBean() == null);
		Intent dialog = startedBy(main, ExitDialogActivity.class);
		assertTrue((dialog.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
		assertTrue(main.isFinishing());
		assertNull(new UserManager(RuntimeEnvironment.getApplication()).getUserBean());  // nor is it kept for the next start

		LoginActivity again = okOpensLogin(Robolectric.buildActivity(ExitDialogActivity.class, dialog).setup().get());
		LoginTest.login(again, phone, "123456");
		startedBy(again, MainActivity.class);
		// The token now held must match the one the server issued for this second login.
		assertEquals(server.user(phone).getString("token"), MyApplication.getInstance().userManager.getUserBean().getToken());
	}

	@Test
	public void theReloginDialogCannotBeCancelledAndItsButtonOpensLogin() throws Exception {
		// No login here: the dialog activity is built from a plain intent.
		AppTestSupport.server();
		// Declared in the manifest (throws NameNotFoundException otherwise).
		RuntimeEnvironment.getApplication().getPackageManager()
				.getActivityInfo(new ComponentName(RuntimeEnvironment.getApplication(), ExitDialogActivity.class), 0);
		okOpensLogin(Robolectric.buildActivity(ExitDialogActivity.class).setup().get());
	}

	/** The dialog can't be cancelled; 确定 opens the login screen. */
	private static LoginActivity okOpensLogin(ExitDialogActivity exit) throws Exception {
		// Runs pending main-looper tasks first, so a dialog shown by a posted fragment transaction
		// is already added when it is looked up by its tag.
		shadowOf(Looper.getMainLooper()).idle();
		DialogFragment dialog = (DialogFragment) exit.getSupportFragmentManager().findFragmentByTag("FanrTipsDialog");
		assertFalse(dialog.isCancelable());
		assertEquals("网络异常，请重新登录", ((TextView) dialog.getView().findViewById(android.R.id.message)).getText().toString());
		// android.R.id.button1 is the positive button of the dialog's standard layout.
		dialog.getView().findViewById(android.R.id.button1).performClick();
		return LoginTest.buildLogin(startedBy(exit, LoginActivity.class));
	}
}
