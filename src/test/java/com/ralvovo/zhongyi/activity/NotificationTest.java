/*
 * Robolectric tests of the notification screens against the test server: the group list in
 * MyNotificationActivity, the per-group NotificationListActivity, and the unread badge on
 * MainActivity. Each test logs in a fresh user and adds messages with server.addMessage. It then
 * drives clicks, touches, refreshes and back presses, waiting until the screens and the server
 * records agree. Activities built with Robolectric.buildActivity are not linked to the activity
 * that started them, so the tests pass results back by hand with receiveResult. The helpers wait
 * for rows to be bound and read texts and adapter data sizes.
 */
package com.ralvovo.zhongyi.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ralvovo.zhongyi.AppTestSupport;
import com.ralvovo.zhongyi.R;
import com.ralvovo.zhongyi.bean.UserBean;
import com.ralvovo.zhongyi.server.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class NotificationTest {
	/**
	 * The shared test server. Tests add messages through it and also edit its message records
	 * directly.
	 */
	private StubServer server;

	@Before
	public void setUp() throws Exception {
		server = AppTestSupport.server();
	}

	/**
	 * Rows are bound on the main looper after data arrives, so this waits until a holder for
	 * position exists before returning its view.
	 */
	private static View row(RecyclerView rv, int position) throws Exception {
		AppTestSupport.waitFor(() -> rv.findViewHolderForAdapterPosition(position) != null);
		return rv.findViewHolderForAdapterPosition(position).itemView;
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/**
	 * Counts the adapter's data list rather than getItemCount, so a load-more or retry footer is
	 * not counted.
	 */
	private static int size(RecyclerView rv) {
		return ((BaseQuickAdapter<?, ?>) rv.getAdapter()).getData().size();
	}

	@Test
	public void bellShowsGroupsWithUnreadCountsAndReturnRefreshesTheBadge() throws Exception {
		UserBean user = AppTestSupport.loginAs("13900007911");  // a new user holds one unread welcome message
		server.addMessage(user.getId(), 22, "咨询已提交", "请等待医生回复");
		server.addMessage(user.getId(), 22, "医生回复了您的咨询", "请按时服药");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The badge shows 3: the welcome message plus the two added consultation messages, all
		// unread.
		AppTestSupport.waitFor(() -> "3".equals(text(main.getWindow().getDecorView(), R.id.tv_unreply_count)));

		main.findViewById(R.id.rl_action).performClick();
		// The bell starts the group screen for a result. The test builds that activity from the
		// captured intent and later answers the request with the same intent.
		ShadowActivity.IntentForResult bell = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(MainActivity.REQUEST_NOTICE_CODE, bell.requestCode);
		MyNotificationActivity groups = Robolectric.buildActivity(MyNotificationActivity.class, bell.intent).setup().get();
		RecyclerView rv = groups.findViewById(R.id.rv_notification);
		AppTestSupport.waitFor(() -> size(rv) == 2);
		View consults = row(rv, 0);
		assertEquals("咨询消息", text(consults, R.id.tv_notification_title));
		// Group 22 holds both added messages. Its content line shows the newest message and its
		// count is 2.
		assertEquals("请按时服药 未读(2)", text(consults, R.id.tv_notification_content) + " " + text(consults, R.id.unread_tv));
		// The welcome message is the only unread message in the system group.
		assertEquals("系统消息 未读(1)", text(row(rv, 1), R.id.tv_notification_title) + " " + text(row(rv, 1), R.id.unread_tv));

		// A tap opens the group's messages; coming back clears its count.
		float x = consults.getLeft() + consults.getWidth() / 2f, y = consults.getTop() + consults.getHeight() / 2f;
		// A down/up pair at the row's centre goes through the RecyclerView's own touch dispatch,
		// as a user's tap would, rather than calling performClick on the row.
		long t = SystemClock.uptimeMillis();
		rv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		rv.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
		ShadowActivity.IntentForResult open = shadowOf(groups).getNextStartedActivityForResult();
		assertEquals(NotificationListActivity.class.getName(), open.intent.getComponent().getClassName());
		// The type extra tells the list screen which group to load.
		assertEquals(22, open.intent.getIntExtra("type", -1));
		NotificationListActivity list = Robolectric.buildActivity(NotificationListActivity.class, open.intent).setup().get();
		// Opening the list marks every type-22 message read on the server. Waiting for that keeps
		// the back press from running before the request completes.
		AppTestSupport.waitFor(() -> server.messages().stream().noneMatch(m -> m.getIntValue("type") == 22 && "0".equals(m.getString("readstatus"))));
		list.onBackPressed();
		// The list's result is handed back by hand. The group screen then hides row 0's unread
		// count.
		shadowOf(groups).receiveResult(open.intent, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
		AppTestSupport.waitFor(() -> row(rv, 0).findViewById(R.id.unread_tv).getVisibility() == View.GONE);

		// Pull to refresh shows a new group.
		server.addMessage(user.getId(), 21, "论坛消息", "有人回复了您的帖子");
		// onRefresh is called in place of a pull gesture. idleFor advances the main looper clock
		// by a second so that delayed work posted by the refresh runs.
		groups.onRefresh();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		AppTestSupport.waitFor(() -> size(rv) == 3);
		// The new type-21 group is listed first, which moves the consultation group to row 1.
		assertEquals("论坛消息", text(row(rv, 0), R.id.tv_notification_title));
		// Row 1 is the consultation group read above, so it is the only row with its count hidden.
		// Rows 0 and 2 still show theirs.
		for (int i = 0; i < 3; i++) // rows bound again show their group's unread count, or hide it
			assertEquals(text(row(rv, i), R.id.tv_notification_title), i != 1, row(rv, i).findViewById(R.id.unread_tv).getVisibility() == View.VISIBLE);

		// Back returns RESULT_OK and MainActivity reloads the badge from the server.
		groups.onBackPressed();
		// The group screen reports RESULT_OK, which MainActivity takes as the signal to refresh.
		assertEquals(Activity.RESULT_OK, shadowOf(groups).getResultCode());
		shadowOf(main).receiveResult(bell.intent, Activity.RESULT_OK, shadowOf(groups).getResultIntent());
		// The badge now shows 2: the unread system message plus the new forum message.
		AppTestSupport.waitFor(() -> "2".equals(text(main.getWindow().getDecorView(), R.id.tv_unreply_count)));
	}

	@Test
	public void messagesOfAGroupAreMarkedReadAndDeletedOnTheServer() throws Exception {
		UserBean user = AppTestSupport.loginAs("13900007912");
		JSONObject first = server.addMessage(user.getId(), 22, "咨询已提交", "第一条");
		JSONObject second = server.addMessage(user.getId(), 22, "咨询已提交", "第二条");
		JSONObject third = server.addMessage(user.getId(), 22, "医生回复了您的咨询", "第三条");
		// The type extra selects group 22.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), NotificationListActivity.class).putExtra("type", 22).putExtra("pos", 0);
		NotificationListActivity list = Robolectric.buildActivity(NotificationListActivity.class, intent).setup().get();
		RecyclerView rv = list.findViewById(R.id.rv_notification);
		// Waiting on readstatus "1" for first and third shows that opening the list marked the
		// group read on the server.
		AppTestSupport.waitFor(() -> size(rv) == 3 && "1".equals(first.getString("readstatus")) && "1".equals(third.getString("readstatus")));
		// The newest message comes first, so the rows read third, second, first.
		assertEquals("第三条", text(row(rv, 0), R.id.tv_notification_content));

		TextView edit = list.findViewById(R.id.right_text_tv);
		edit.performClick();
		assertEquals(View.VISIBLE, list.findViewById(R.id.edit_pannel).getVisibility());
		// Nothing chosen: the code sends no ids and shows the server's refusal.
		list.findViewById(R.id.item_delet).performClick();
		// The toast shows the server's refusal text for an empty selection.
		AppTestSupport.waitFor(() -> "请选择消息".equals(ShadowToast.getTextOfLatestToast()));

		// item_read marks the chosen one read (made unread again on the server to see it act) and leaves edit mode.
		second.put("readstatus", "0");
		// In edit mode a row click toggles that row's checkbox rather than opening the message.
		row(rv, 1).performClick();
		assertTrue(((CheckBox) row(rv, 1).findViewById(R.id.cb_sel)).isChecked());
		list.findViewById(R.id.item_read).performClick();
		// The edit label returning to "编辑" shows that the screen has left edit mode after the
		// request.
		AppTestSupport.waitFor(() -> "编辑".equals(edit.getText().toString()));
		assertEquals("1", second.getString("readstatus"));

		// item_delet deletes the chosen ones on the server and on screen.
		edit.performClick();
		// Rows 0 and 1 are the third and second messages, so only the first survives the delete.
		row(rv, 0).performClick();
		row(rv, 1).performClick();
		list.findViewById(R.id.item_delet).performClick();
		AppTestSupport.waitFor(() -> size(rv) == 1);
		assertEquals("第一条", text(row(rv, 0), R.id.tv_notification_content));
		assertTrue(server.messages().contains(first) && !server.messages().contains(second) && !server.messages().contains(third));
	}

	/** Two full pages: a failed page keeps pull-to-refresh, the last page asks no further; a refresh finding nothing empties both screens. */
	@Test
	public void pagesEndAtTheLastAndAnEmptyRefreshClearsTheLists() throws Exception {
		UserBean user = AppTestSupport.loginAs("13900007913");
		// Twenty messages of one type make two full pages of ten.
		for (int i = 0; i < 20; i++) server.addMessage(user.getId(), 22, "咨询已提交", "消息" + i);
		MyNotificationActivity groups = Robolectric.buildActivity(MyNotificationActivity.class).setup().get();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), NotificationListActivity.class).putExtra("type", 22);
		NotificationListActivity list = Robolectric.buildActivity(NotificationListActivity.class, intent).setup().get();
		RecyclerView rv = list.findViewById(R.id.rv_notification), grv = groups.findViewById(R.id.rv_notification);
		AppTestSupport.waitFor(() -> size(rv) == 10 && size(grv) == 2);
		// From here, any request whose URL contains MessageDetailList fails. Reaching row 10, the
		// footer after the first page, therefore triggers a failing load.
		AppTestSupport.failRequests("MessageDetailList");
		DoctorsTest.row(rv, 10);
		AppTestSupport.settle();
		// After a failed page load, pull-to-refresh remains enabled.
		assertTrue(list.mSwipeRefreshLayout.isEnabled());
		AppTestSupport.failRequests("pageNum=3"); // a page past the last is not to be asked for: it would fail here
		// A click on the footer retries the second page, which brings the list to 20.
		DoctorsTest.row(rv, 10).performClick(); // 点我重试
		DoctorsTest.row(rv, 10);
		AppTestSupport.waitFor(() -> size(rv) == 20);
		// Reaching row 19 would trigger a load for page 3 if the screen asked for one. settle
		// gives it that chance.
		DoctorsTest.row(rv, 19);
		AppTestSupport.settle();
		// getItemCount equals the data size, so no load-more footer is left after the last page.
		assertEquals(20, rv.getAdapter().getItemCount()); // no footer left

		// Removing every message addressed to this user leaves the server with nothing to return
		// for them.
		server.messages().removeIf(m -> user.getId().equals(m.getString("to")));
		list.onRefresh();
		groups.onRefresh();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		// Both lists are emptied rather than keeping their old rows.
		AppTestSupport.waitFor(() -> size(rv) == 0 && size(grv) == 0);
	}
}
