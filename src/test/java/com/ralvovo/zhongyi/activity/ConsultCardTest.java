/*
 * Drives the buttons on consultation cards end to end against the stub server. Each test logs in
 * as its own user, creates consultations with ConsultListTest.ask, opens the list and clicks a
 * button on a card in one tab. Robolectric only records a started intent, so the test builds the
 * edit or review activity from it by hand and checks its toasts, its result code and the records
 * the server stored. The list is then handed that result with receiveResult, and the test waits
 * for the reload. The DocFeedBackActivity test skips the list and builds its start intent from a
 * ConsultBean that carries only the id.
 */
package com.ralvovo.zhongyi.activity;

import static com.ralvovo.zhongyi.activity.ConsultListTest.ask;
import static com.ralvovo.zhongyi.activity.ConsultListTest.openList;
import static com.ralvovo.zhongyi.activity.ConsultListTest.rv;
import static com.ralvovo.zhongyi.activity.ConsultListTest.tab;
import static com.ralvovo.zhongyi.activity.ConsultListTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.ralvovo.zhongyi.AppTestSupport;
import com.ralvovo.zhongyi.R;
import com.ralvovo.zhongyi.bean.ConsultBean;
import com.ralvovo.zhongyi.server.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The buttons on a consultation card: edit an unpaid question, rate a replied one. */
@RunWith(RobolectricTestRunner.class)
public class ConsultCardTest {
	private StubServer server;

	/**
	 * Login is left to each test, and every test uses a different account.
	 */
	@Before
	public void setUp() throws Exception {
		server = AppTestSupport.server();
	}

	/** 修改 on an unpaid card opens the question for editing; the age is checked, the change saved and the list reloaded. */
	@Test
	public void editUnpaidQuestion() throws Exception {
		AppTestSupport.loginAs("13900000604");
		// A consultation to doctor 286 stays unpaid, so it appears in tab 1, the unpaid tab, as
		// the only card.
		String id = ask("286", "原来的问题", "/images/doctor/286.png,");
		ConsultListActivity list = openList();
		Fragment unpaid = tab(list, 1);
		DoctorsTest.row(rv(unpaid), 0).findViewById(R.id.consult_comment_change).performClick();
		// getNextStartedActivity removes the intent from the queue, so each click's intent can be
		// read only once.
		Intent edit = shadowOf(list).getNextStartedActivity();
		AskActivity ask = Robolectric.buildActivity(AskActivity.class, edit).setup().get();
		assertEquals("原来的问题", text(ask.getWindow().getDecorView(), R.id.et_content));
		// The stored list holds one image; the grid shows that image plus the add cell, 2 items in
		// all.
		assertEquals(2, ((RecyclerView) ask.findViewById(R.id.gridView)).getAdapter().getItemCount());
		// An age of 80 is refused and 30 is accepted; only these two values are exercised.
		AskTest.fill(ask, "修改后的问题", "王芳", "80");
		ask.findViewById(R.id.tv_consult).performClick();
		assertEquals("请填写正确的年龄", ShadowToast.getTextOfLatestToast());
		AskTest.fill(ask, "修改后的问题", "王芳", "30");
		ask.findViewById(R.id.tv_consult).performClick();
		// The save runs asynchronously, so the test waits for the editor to finish before it
		// checks the toast and the result.
		AppTestSupport.waitFor(ask::isFinishing);
		assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
		assertEquals(200, shadowOf(ask).getResultCode());
		assertEquals("修改后的问题", server.consults().get(id).getString("content"));
		// The image list is kept exactly as asked, including its trailing comma, because the edit
		// added no images.
		assertEquals("/images/doctor/286.png,", server.consults().get(id).getString("imageList"));

		// This delivers the editor's result to the list's onActivityResult, which starts the
		// reload the next line waits for.
		shadowOf(list).receiveResult(edit, 200, null);
		AppTestSupport.waitFor(() -> "修改后的问题".equals(text(DoctorsTest.row(rv(unpaid), 0), R.id.consult_question_question)));
	}

	/** 修改 (unpaid tab) and 更换医生 (all tab) on a question whose server data has no image list open it with none. */
	@Test
	public void editQuestionWithoutImageList() throws Exception {
		AppTestSupport.loginAs("13900002602");
		// The key is removed outright, so the server returns no imageList field at all, not even
		// an empty string.
		server.consults().get(ask("286", "没有图片的问题", "")).remove("imageList");
		ConsultListActivity list = openList();
		// Tab 1 (unpaid) and then tab 0 (all); the single consultation is row 0 in both.
		for (int t : new int[] {1, 0}) {
			DoctorsTest.row(rv(tab(list, t)), 0).findViewById(R.id.consult_comment_change).performClick();
			Intent edit = shadowOf(list).getNextStartedActivity();
			assertEquals("没有图片的问题", edit.getStringExtra("content"));
			// An absent imageList reaches the editor as a missing extra, which is null here, not
			// an empty string.
			assertNull(edit.getStringExtra("imageList"));
		}
	}

	/** 评价 on a replied card: text and stars are checked; the result code is the server's infoCode and the list reloads. */
	@Test
	public void rateReplied() throws Exception {
		AppTestSupport.loginAs("13900000606");
		// Doctor 287 is free; after server.reply the consultation counts as replied and is listed
		// in tab 3.
		String id = ask("287", "请问医生", "");
		server.reply(id, "可以");
		ConsultListActivity list = openList();
		Fragment replied = tab(list, 3);
		DoctorsTest.row(rv(replied), 0).findViewById(R.id.consult_comment_comment).performClick();
		Intent rate = shadowOf(list).getNextStartedActivity();
		FeedBackActivity feedBack = Robolectric.buildActivity(FeedBackActivity.class, rate).setup().get();
		assertEquals("李秀兰", text(feedBack.getWindow().getDecorView(), R.id.consult_sub_name));
		// The submit checks the text before the stars, so an empty form shows the text toast
		// first.
		feedBack.findViewById(R.id.consult_sub_submit).performClick();
		assertEquals("请填写评价内容", ShadowToast.getTextOfLatestToast());
		((TextView) feedBack.findViewById(R.id.consult_sub_edit)).setText("很专业");
		feedBack.findViewById(R.id.consult_sub_submit).performClick();
		assertEquals("请选择星级", ShadowToast.getTextOfLatestToast());
		((RatingBar) feedBack.findViewById(R.id.consult_sub_rat)).setRating(4);
		feedBack.findViewById(R.id.consult_sub_submit).performClick();
		AppTestSupport.waitFor(feedBack::isFinishing);
		assertEquals("谢谢您的评价", ShadowToast.getTextOfLatestToast());
		assertEquals(200, shadowOf(feedBack).getResultCode());
		// The newest review is the last one the server holds.
		JSONObject review = server.reviews().get(server.reviews().size() - 1);
		assertEquals(id, review.getString("consultId"));
		// The chosen star count is stored as reviewCount.
		assertEquals(4, review.getIntValue("reviewCount"));

		shadowOf(list).receiveResult(rate, 200, null);
		// Once reviewed, the reloaded card no longer shows its 评价 button, which is how the wait
		// detects the reload.
		AppTestSupport.waitFor(() -> DoctorsTest.row(rv(replied), 0).findViewById(R.id.consult_comment_comment).getVisibility() != View.VISIBLE);
	}

	/** The older DocFeedBackActivity (reqSendFeedBack): its checks, a saved review, a second one refused. */
	@Test
	public void docFeedBack() throws Exception {
		AppTestSupport.loginAs("13900000607");
		String id = ask("287", "请问", "");
		server.reply(id, "好的");
		ConsultBean consult = new ConsultBean();
		consult.setId(Long.parseLong(id));
		// Only the id is set on the bean; the feedback screen needs nothing else to post the
		// review.
		Intent start = new Intent(RuntimeEnvironment.getApplication(), DocFeedBackActivity.class).putExtra("consultBean", consult);
		DocFeedBackActivity a = Robolectric.buildActivity(DocFeedBackActivity.class, start).setup().get();
		assertEquals("请输入评价内容", send(a, "", 0));
		assertEquals("请给我加星", send(a, "谢谢医生", 0));
		assertEquals("感谢您对我的评价", send(a, "谢谢医生", 5));
		assertEquals(android.app.Activity.RESULT_OK, shadowOf(a).getResultCode());
		assertEquals(id, server.reviews().get(server.reviews().size() - 1).getString("consultId"));
		// The same intent starts a second screen for the same consultation; the server refuses the
		// second review, and the screen shows the error toast and stays open.
		DocFeedBackActivity again = Robolectric.buildActivity(DocFeedBackActivity.class, start).setup().get();
		assertEquals("抱歉，系统错误。请稍后再试", send(again, "再评一次", 5));
		assertEquals(false, again.isFinishing());
	}

	private static String send(DocFeedBackActivity a, String text, int stars) throws Exception {
		((TextView) a.findViewById(R.id.content_et)).setText(text);
		((RatingBar) a.findViewById(R.id.ratingBar1)).setRating(stars);
		shadowOf(android.os.Looper.getMainLooper()).idle(); // ButterKnife's click debounce
		// Clearing the toasts lets the wait below pass only on this click's toast, not on one left
		// by an earlier call.
		ShadowToast.reset();
		a.findViewById(R.id.btn_sendMsg).performClick();
		AppTestSupport.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		return ShadowToast.getTextOfLatestToast();
	}
}
