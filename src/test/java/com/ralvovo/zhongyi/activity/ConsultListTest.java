/*
 * Tests the consultation list and supplies the helpers ConsultCardTest reuses. ask creates a
 * consultation through the app's own HTTP client and waits for the callback to deliver the id.
 * openList reaches ConsultListActivity from the main screen's consult tab, and tab, rv, count and
 * text look inside one ViewPager page's RecyclerView. The tests seed consultations with ask and
 * server.reply, then check which of the five tabs lists each one, paging in steps of five, image
 * preview, rebinding a card, deletion and retrying a failed page.
 */
package com.ralvovo.zhongyi.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralvovo.zhongyi.AppTestSupport;
import com.ralvovo.zhongyi.R;
import com.ralvovo.zhongyi.bean.BaseBean;
import com.ralvovo.zhongyi.bean.CourseEntity;
import com.ralvovo.zhongyi.http.JDHttpClient;
import com.ralvovo.zhongyi.http.JDHttpResponseHandler;
import com.ralvovo.zhongyi.server.StubServer;
import com.ralvovo.zhongyi.widget.JDLoadingView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ConsultListTest {
	private StubServer server;

	@Before
	public void setUp() throws Exception {
		server = AppTestSupport.server();
	}

	/** Asks through the app's client, as AskActivity does; returns the new consultation's id. */
	static String ask(String doctorId, String content, String images) throws Exception {
		// A one-element array lets the anonymous callback pass the id out, since a lambda or inner
		// class can only capture effectively final locals.
		String[] id = new String[1];
		// The patient name and an age of 30 are fixed; 30 passes the editor's age check used in
		// ConsultCardTest.
		JDHttpClient.getInstance().reqAddNewConsult(RuntimeEnvironment.getApplication(), content, doctorId, "王芳", "30", images,
				new JDHttpResponseHandler<String>(new TypeReference<BaseBean<String>>() {}) {
					@Override
					public void onRequestCallback(BaseBean<String> bean) {
						// The response data is itself a JSON string, so it is parsed again to read
						// the new consultation's id.
						id[0] = JSONObject.parseObject(bean.getData()).getString("id");
					}
				});
		AppTestSupport.waitFor(() -> id[0] != null);
		return id[0];
	}

	/** 问诊记录 in the consult tab's toolbar. */
	static ConsultListActivity openList() throws Exception {
		MainActivity main = DoctorsTest.consultTab();
		main.findViewById(R.id.right_text_tv).performClick();
		// The started intent is not launched by Robolectric; it is popped and used to build the
		// list activity directly.
		return Robolectric.buildActivity(ConsultListActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
	}

	/** The list of the given tab, once that tab's first answer is in. */
	static Fragment tab(ConsultListActivity a, int index) throws Exception {
		((ViewPager) a.findViewById(R.id.viewpager)).setCurrentItem(index);
		// settle lets the selected tab's first request finish before its fragment is returned.
		AppTestSupport.settle();
		return ((androidx.fragment.app.FragmentPagerAdapter) ((ViewPager) a.findViewById(R.id.viewpager)).getAdapter()).getItem(index);
	}

	static RecyclerView rv(Fragment f) {
		return f.getView().findViewById(R.id.consult_list_recycler);
	}

	static int count(RecyclerView rv) {
		// This counts the adapter's data, not the laid-out children, so rows scrolled out of view
		// still count.
		return ((BaseQuickAdapter<?, ?>) rv.getAdapter()).getData().size();
	}

	static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/** BaseFragment's loading view (over the list) in its empty state. */
	static boolean emptyShown(Fragment f) {
		// The fragment root's second child is the loading view drawn over the list; state 0 is its
		// empty state.
		View v = ((ViewGroup) f.getView()).getChildAt(1);
		return v.getVisibility() == View.VISIBLE && ((JDLoadingView) v).getState() == 0;
	}

	/** No consultations → 暂无数据 (412); then the tabs split them by state, pages of 5, replies and images shown. */
	@Test
	public void consultationsByState() throws Exception {
		AppTestSupport.loginAs("13900000603");
		// Before any consultation exists, the all tab shows the empty state.
		assertTrue(emptyShown(tab(openList(), 0)));

		String replied = ask("287", "第一次咨询", "/images/doctor/286.png,");
		server.reply(replied, "多喝温水");
		String unpaid = ask("286", "付费咨询", "");
		// Six consultations exist now: one replied, one unpaid to priced doctor 286, and four free
		// ones awaiting a reply.
		for (int i = 0; i < 4; i++) ask("287", "免费咨询" + i, "");
		ConsultListActivity list = openList();

		RecyclerView all = rv(tab(list, 0));
		// The list is newest first, so the last one asked, 免费咨询3, heads it.
		assertEquals("免费咨询3", text(DoctorsTest.row(all, 0), R.id.consult_question_question));
		// Asking for the sixth row, past the first page of five, loads the next page, which gives
		// 5 + 1 = 6 rows.
		DoctorsTest.row(all, 5);
		AppTestSupport.waitFor(() -> count(all) == 6);

		View unpaidCard = DoctorsTest.row(rv(tab(list, 1)), 0);
		assertEquals("未付费", text(unpaidCard, R.id.consult_comment_alreadyreply));
		assertEquals(View.VISIBLE, unpaidCard.findViewById(R.id.consult_comment_pay).getVisibility());
		// The four free consultations with no reply fill tab 2.
		assertEquals(4, count(rv(tab(list, 2))));
		View repliedCard = DoctorsTest.row(rv(tab(list, 3)), 0);
		assertEquals("已回复", text(repliedCard, R.id.consult_comment_alreadyreply));
		assertEquals("多喝温水", text(repliedCard, R.id.consult_answer_answer));
		assertEquals(View.VISIBLE, repliedCard.findViewById(R.id.consult_comment_comment).getVisibility());
		// None of the six is in the fifth tab's state, so it shows the empty view.
		assertTrue(emptyShown(tab(list, 4)));

		repliedCard.findViewById(R.id.consult_question_question_img).performClick();
		Intent preview = shadowOf(list).getNextStartedActivity();
		assertEquals(ImagePreviewActivity.class.getName(), preview.getComponent().getClassName());
		// The stored path "/images/doctor/286.png," becomes server.url() +
		// "images/doctor/286.png": the leading slash and the trailing comma are dropped when it is
		// joined to the base URL.
		assertEquals(server.url() + "images/doctor/286.png", preview.getStringExtra("KEY_IMAGE_CURRENT_URL"));
		ImagePreviewActivity image = Robolectric.buildActivity(ImagePreviewActivity.class, preview).setup().get();
		// One stored image gives the preview pager a single page.
		assertEquals(1, ((ViewPager) image.findViewById(R.id.viewpager)).getAdapter().getCount());
	}

	/** A card bound again (as a recycled card is) shows its own buttons and releases the voice players of the rows it drops. */
	@Test
	public void reboundCardShowsItsOwnButtonsAndReleasesOldPlayers() throws Exception {
		List<MediaPlayer> players = new ArrayList<>();
		// Every MediaPlayer the app creates is recorded in creation order, so the last one belongs
		// to the latest binding.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
		AppTestSupport.loginAs("13900000612");
		String id = ask("287", "语音咨询", "/voice/1.amr");
		// A 4500 ms duration is registered for the voice URL so the player can prepare, and the
		// card shows it as 4''.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(server.url() + "voice/1.amr"), new ShadowMediaPlayer.MediaInfo(4500, 0));
		server.reply(id, "多喝温水"); // status 2, not yet reviewed: 评价 shows
		RecyclerView all = rv(tab(openList(), 0));
		View card = DoctorsTest.row(all, 0);
		assertEquals(View.VISIBLE, card.findViewById(R.id.consult_comment_comment).getVisibility());
		assertEquals("4''", ((TextView) ((ViewGroup) card.findViewById(R.id.ll_ask)).getChildAt(0)).getText().toString());

		BaseQuickAdapter<CourseEntity, BaseViewHolder> adapter = (BaseQuickAdapter<CourseEntity, BaseViewHolder>) all.getAdapter();
		// The bound data item is changed in place, so the rebind below shows a different
		// consultation in the same card.
		adapter.getData().get(0).setCurrentStatus("1"); // the card's next consultation: replied, not open to a review
		// Calling onBindViewHolder directly imitates a recycled card being bound again without
		// scrolling.
		adapter.onBindViewHolder((BaseViewHolder) all.findViewHolderForAdapterPosition(0), 0);
		assertNotEquals(View.VISIBLE, card.findViewById(R.id.consult_comment_comment).getVisibility());
		// Every player except the newest must have reached END, meaning it was released when its
		// row was dropped.
		for (MediaPlayer old : players.subList(0, players.size() - 1)) assertEquals(ShadowMediaPlayer.State.END, shadowOf(old).getState());
		assertNotEquals(ShadowMediaPlayer.State.END, shadowOf(players.get(players.size() - 1)).getState());
	}

	/** 删除 on an unpaid card asks first, then the consultation is gone from the server and the list. */
	@Test
	public void deleteUnpaidConsultation() throws Exception {
		AppTestSupport.loginAs("13900000605");
		String kept = ask("287", "留下的咨询", "");
		// Asked last, this one is row 0, and being unpaid (doctor 286) its card offers 删除.
		String id = ask("286", "要删除的咨询", "");
		ConsultListActivity list = openList();
		RecyclerView all = rv(tab(list, 0));
		assertEquals(2, count(all));
		DoctorsTest.row(all, 0).findViewById(R.id.consult_comment_delete).performClick();
		// The confirmation dialog's message is checked; the list shrinks only after the deletion
		// is confirmed and the server has removed the consultation.
		assertEquals("确定删除这条咨询么？", AskTest.confirm(list.getSupportFragmentManager()));
		AppTestSupport.waitFor(() -> count(all) == 1);
		assertEquals("已删除此咨询", ShadowToast.getTextOfLatestToast());
		assertNull(server.consults().get(id));
		assertTrue(server.consults().containsKey(kept));
		assertEquals("留下的咨询", text(DoctorsTest.row(all, 0), R.id.consult_question_question));
	}

	/** In each tab, a next page that fails leaves the rows shown; a tap on the footer asks for that same page again. */
	@Test
	public void failedNextPageIsAskedForAgain() throws Exception {
		AppTestSupport.loginAs("13900002601");
		int[] states = {-1, 0, 2, 3};
		// i / 6 picks the status, so consultations 0–5 get -1, 6–11 get 0, 12–17 get 2 and 18–23
		// get 3.
		for (int i = 0; i < 24; i++) server.consults().get(ask("287", "咨询" + i, "")).put("currentStatus", states[i / 6]);
		ConsultListActivity list = openList();
		// Lists are newest first, so the sixth row is the oldest-but-five of each tab: the all tab
		// (23…18) gives 18, and tabs 1–4 (statuses -1, 0, 2, 3) give 0, 6, 12 and 18.
		int[] sixthNewest = {18, 0, 6, 12, 18};
		for (int t = 0; t < 5; t++) {
			RecyclerView rv = rv(tab(list, t));
			// From here on, requests to patientConsultList fail, so the second page this row
			// triggers fails.
			AppTestSupport.failRequests("patientConsultList");
			DoctorsTest.row(rv, 5);
			// Row 5 is the load-more footer, and its second child carries the failure text.
			AppTestSupport.waitFor(() -> "加载失败，请点我重试".equals(((TextView) ((ViewGroup) DoctorsTest.row(rv, 5)).getChildAt(1)).getText().toString()));
			// Failures are switched off before the footer is tapped, so the retry can succeed.
			AppTestSupport.failRequests(null);
			DoctorsTest.row(rv, 5).performClick();
			// The wait ends only when row 5 is a real card again and the data holds more than five
			// rows.
			AppTestSupport.waitFor(() -> DoctorsTest.row(rv, 5) != null && count(rv) > 5);
			assertEquals("咨询" + sixthNewest[t], text(DoctorsTest.row(rv, 5), R.id.consult_question_question));
		}
	}
}
