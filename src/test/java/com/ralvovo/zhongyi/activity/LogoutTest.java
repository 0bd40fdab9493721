/*
 * Logs a user out through the confirm dialog, both from the Me tab of MainActivity and from
 * SettingActivity. It checks that the session ends everywhere: a login screen is started, the
 * calling activity finishes, the server drops the token, and both the in-memory and the stored
 * user are gone. The settings test also covers a cancelled dialog. It also covers a session the
 * server has already ended, which clears the user but starts ExitDialogActivity instead of login.
 * Clicks go through LoginTest.click, so each one gets past the debounce and starts with no toast.
 */
package com.ralvovo.zhongyi.activity;

import static com.ralvovo.zhongyi.activity.LoginTest.click;
import static com.ralvovo.zhongyi.activity.LoginTest.startedBy;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.ralvovo.zhongyi.AppTestSupport;
import com.ralvovo.zhongyi.MyApplication;
import com.ralvovo.zhongyi.R;
import com.ralvovo.zhongyi.fragment.MeFragment;
import com.ralvovo.zhongyi.manager.UserManager;
import com.ralvovo.zhongyi.server.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Log out from MeFragment (in MainActivity) and from SettingActivity. */
@RunWith(RobolectricTestRunner.class)
public class LogoutTest {
	private StubServer server;

	@Before
	public void setUp() throws Exception {
		server = AppTestSupport.server();
	}

	/** MainActivity of a logged-in user, switched to the Me tab by its tab button. */
	private static MeFragment openMe() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		MeTabTest.openMeTab(main);
		// getCurFragment is the fragment openMeTab has just switched to and checked.
		return (MeFragment) main.getCurFragment();
	}

	/** Taps the "确定退出么？" dialog's button (android.R.id.button1 confirm, button2 cancel). */
	private static void answer(FragmentActivity activity, int button) {
		// Idling runs the pending fragment transaction, so the dialog can be found by its tag.
		shadowOf(Looper.getMainLooper()).idle();
		DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("FanrAlertDialog");
		assertEquals("确定退出么？", ((TextView) dialog.getView().findViewById(android.R.id.message)).getText().toString());
		click(dialog.getView().findViewById(button));
	}

	private void assertLoggedOut(Activity from, String phone) throws Exception {
		startedBy(from, LoginActivity.class);
		assertTrue(from.isFinishing());
		assertNull(server.user(phone).getString("token"));
		assertNull(MyApplication.getInstance().userManager.getUserBean());
		// A new UserManager reads the user back from storage, so this checks that logout cleared
		// what was saved, not only the app's copy.
		assertNull(new UserManager(from).getUserBean());
		// A restart: MainActivity sends the user to the login screen.
		MainActivity again = Robolectric.buildActivity(MainActivity.class).create().get();
		assertEquals(LoginActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
		assertTrue(again.isFinishing());
	}

	@Test
	public void logoutFromMeEndsTheServerSession() throws Exception {
		String phone = "13900040701";
		AppTestSupport.loginAs(phone);
		MeFragment me = openMe();
		click(me.getView().findViewById(R.id.logout));
		answer(me.getActivity(), android.R.id.button1);
		assertLoggedOut(me.getActivity(), phone);
	}

	@Test
	public void logoutFromSettingsCanBeCancelledAndADeadSessionEndsAnyway() throws Exception {
		String phone = "13900040702";
		AppTestSupport.loginAs(phone);
		MeFragment me = openMe();
		click(me.getView().findViewById(R.id.item_my_settings));
		SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, startedBy(me.getActivity(), SettingActivity.class)).setup().get();

		click(settings.findViewById(R.id.logout));
		// button2 cancels, so after the settle the server must still hold the token.
		answer(settings, android.R.id.button2);
		AppTestSupport.settle();
		assertNotNull(server.user(phone).getString("token"));

		server.addUser(phone, "123456"); // a new session elsewhere ends the app's token
		click(settings.findViewById(R.id.logout));
		answer(settings, android.R.id.button1);
		// The server refuses the old token, yet the app still clears its user; it then starts
		// ExitDialogActivity rather than LoginActivity.
		AppTestSupport.waitFor(() -> MyApplication.getInstance().userManager.getUserBean() == null);
		startedBy(settings, ExitDialogActivity.class);

		// Logs in again while the same SettingActivity stays open, so the last logout follows the
		// normal path.
		AppTestSupport.loginAs(phone);
		click(settings.findViewById(R.id.logout));
		answer(settings, android.R.id.button1);
		assertLoggedOut(settings, phone);
	}
}
