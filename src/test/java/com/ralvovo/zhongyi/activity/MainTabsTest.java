/*
 * Covers MainActivity's start-up and navigation. start logs a user in, builds the activity and
 * runs 600 ms of main-looper time so the start-up requests go out. One test checks what the start
 * refreshes from the server: user fields, device token, unread badge and the version check. One
 * switches tabs, then steps back through the forum WebView to the double-back exit. One seeds a
 * newer version and follows the download through removed storage, a failing package check and an
 * unwritable file; finally puts the server back on version 116.
 */
package com.ralvovo.zhongyi.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.ralvovo.zhongyi.AppTestSupport;
import com.ralvovo.zhongyi.MyApplication;
import com.ralvovo.zhongyi.R;
import com.ralvovo.zhongyi.fragment.IndexFragment;
import com.ralvovo.zhongyi.fragment.MeFragment;
import com.ralvovo.zhongyi.fragment.group.SocialFragment;
import com.ralvovo.zhongyi.fragment.index.ConsultFragment;
import com.ralvovo.zhongyi.server.StubServer;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainTabsTest {
	private StubServer server;

	@Before
	public void setUp() throws Exception {
		server = AppTestSupport.server();
	}

	private MainActivity start(String phone) throws Exception {
		AppTestSupport.loginAs(phone);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
		return main;
	}

	@Test
	public void startUpRefreshesUserSendsTokenAndShowsUnreadCount() throws Exception {
		// loginAs returns the stored user, whose id addresses the message added below. The
		// nickname change is made on the server only, so seeing it in the app proves the start
		// refreshed the user.
		String id = AppTestSupport.loginAs("13900000501").getId();
		server.user("13900000501").put("nickName", "小五");
		server.addMessage(id, 21, "复诊提醒", "明天上午复诊");
		MainActivity main = start("13900000501");
		TextView badge = main.findViewById(R.id.tv_unreply_count);
		AppTestSupport.waitFor(() -> badge.getVisibility() == View.VISIBLE);
		assertEquals("2", badge.getText().toString()); // the welcome message and the reminder
		String token = MyApplication.getInstance().deviceToken;
		// The app sends its device token after start-up, so the test waits until the stored user
		// carries it, then checks that the server kept the same value.
		AppTestSupport.waitFor(() -> token.equals(MyApplication.getInstance().userManager.getUserBean().getUmengDeviceToken()));
		assertEquals(token, server.user("13900000501").getString("umengDeviceToken"));
		assertEquals("小五", MyApplication.getInstance().userManager.getUserBean().getNickName());
		AppTestSupport.settle();
		assertNull(ShadowDialog.getLatestDialog()); // server version 116 is the installed one: no update
	}

	@Test
	public void tabsSwitchAndBackGoesToTheFragmentBeforeExit() throws Exception {
		MainActivity main = start("13900000502");
		assertTrue(main.getCurFragment() instanceof IndexFragment);
		// Ids and fragment classes are paired by index. The loop ends on SocialFragment, whose
		// forum WebView is used below.
		int[] tabs = {R.id.tab_group, R.id.tab_settings, R.id.tab_consult};
		Class<?>[] shown = {ConsultFragment.class, MeFragment.class, SocialFragment.class};
		for (int i = 0; i < tabs.length; i++) {
			main.findViewById(tabs[i]).performClick();
			AppTestSupport.settle();
			assertEquals(shown[i], main.getCurFragment().getClass());
			assertTrue(main.getCurFragment().isVisible());
			assertEquals(View.GONE, main.findViewById(R.id.search_pannel).getVisibility());
		}
		WebView forum = main.getCurFragment().getView().findViewById(R.id.socialfrag);
		String first = forum.getUrl();
		assertTrue(first, first.startsWith(server.url() + "app-forum"));
		// Two history entries give the WebView a page to go back to, so the first back press goes
		// to goBack instead of to the activity.
		shadowOf(forum).pushEntryToHistory(first); // the user follows a link in the forum
		shadowOf(forum).pushEntryToHistory(server.url() + "app-forum/view/postTopicDetails.html?id=101");
		main.onBackPressed(); // the forum steps back first
		assertEquals(1, shadowOf(forum).getGoBackInvocations());
		assertNull(ShadowToast.getTextOfLatestToast());
		// With the forum handled, the next back press only shows the exit toast, and the one after
		// it finishes the activity.
		main.onBackPressed();
		assertEquals(main.getString(R.string.exit_app), ShadowToast.getTextOfLatestToast());
		assertFalse(main.isFinishing());
		main.onBackPressed();
		assertTrue(main.isFinishing());
	}

	@Test
	public void newerVersionIsDownloadedFromTheServerAndItsPackageChecked() throws Exception {
		server.seedVersion(117, "1.17");
		try {
			// With storage removed, the update stops before any download and shows only a toast.
			ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
			start("13900000503");
			AppTestSupport.waitFor(() -> "SD卡不可用，请插入SD卡".equals(ShadowToast.getTextOfLatestToast()));

			ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
			start("13900000503");
			AppTestSupport.waitFor(() -> ShadowDialog.getLatestDialog() instanceof ProgressDialog);
			assertEquals("正在升级中，请稍候...", shadowOf((ProgressDialog) ShadowDialog.getLatestDialog()).getMessage());
			// The progress dialog must be closed once the package check fails.
			AppTestSupport.waitFor(() -> "安装包校验失败".equals(ShadowToast.getTextOfLatestToast()));
			assertFalse(ShadowDialog.getLatestDialog().isShowing());
			byte[] served;
			// Reads the same URL the app downloads, so the saved file can be compared byte for
			// byte.
			try (InputStream in = new URL(server.url() + "download/zhongyi-1.17.apk").openStream()) {
				served = in.readAllBytes();
			}
			File apk = new File(Environment.getExternalStorageDirectory(), "zhongyi.apk");
			assertArrayEquals(served, Files.readAllBytes(apk.toPath()));

			// A download that cannot be written (a folder is in the file's place) closes the dialog too.
			assertTrue(apk.delete() && apk.mkdir());
			// Keeps the dialog left by the run above, so the wait below can tell the new run's
			// dialog apart from it.
			Dialog done = ShadowDialog.getLatestDialog();
			start("13900000503");
			// Passes once a new dialog has been shown and then closed by the failed write.
			AppTestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != done && !ShadowDialog.getLatestDialog().isShowing());
		} finally {
			// Restores version 116 so later tests see no update.
			server.seedVersion(116, "1.16");
		}
	}
}
