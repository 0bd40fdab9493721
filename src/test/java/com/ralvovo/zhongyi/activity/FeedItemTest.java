/*
 * Tests home-screen items on MainActivity that open other screens: the banner, function tiles,
 * notices, knowledge rows and forum posts. MainActivity is started through HomeFeedTest.start.
 * open clicks a view and checks the intent it started, row finds a list child by its text, and
 * page fetches a stub-server URL to check the served HTML. The w360dp-h2400dp qualifier gives a
 * tall screen, so more rows are laid out as children for row to search.
 */
package com.ralvovo.zhongyi.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralvovo.zhongyi.AppTestSupport;
import com.ralvovo.zhongyi.R;
import com.ralvovo.zhongyi.adapter.SocialAdapter;
import com.ralvovo.zhongyi.bean.SocialEntity;
import com.ralvovo.zhongyi.server.StubServer;
import com.ralvovo.zhongyi.view.MarqueeView;

import java.io.InputStream;
import java.net.URL;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2400dp")
public class FeedItemTest {
	private StubServer server;
	/**
	 * Set at the start of each test. Both open and row read it.
	 */
	private MainActivity main;

	@Before
	public void setUp() throws Exception {
		server = AppTestSupport.server();
	}

	/** Clicks the view and returns what it starts, checking the target class and, when given, its "urlstr". */
	private Intent open(View v, Class<?> target, String url) throws Exception {
		v.performClick();
		// Waiting on peek leaves the intent queued until getNextStartedActivity takes it, so a
		// start that follows a network reply is still caught.
		AppTestSupport.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
		Intent i = shadowOf(main).getNextStartedActivity();
		assertEquals(target.getName(), i.getComponent().getClassName());
		// A null url skips the extra check, for targets that take no urlstr.
		if (url != null) assertEquals(url, i.getStringExtra("urlstr"));
		return i;
	}

	private View row(int listId, String text) {
		RecyclerView rv = main.findViewById(listId);
		// Only attached children are searched. An item that is not laid out is not found, and the
		// test fails with the text as the message.
		for (int i = 0; i < rv.getChildCount(); i++) if (HomeFeedTest.texts(rv.getChildAt(i)).contains(text)) return rv.getChildAt(i);
		throw new AssertionError(text);
	}

	private static String page(String url) throws Exception {
		// Reads the whole body, decodes it as UTF-8, and closes the stream through
		// try-with-resources.
		try (InputStream in = new URL(url).openStream()) {
			return new String(in.readAllBytes(), "UTF-8");
		}
	}

	@Test
	public void bannerNoticeKnowledgeAndPostOpenTheirPages() throws Exception {
		main = HomeFeedTest.start("13900000521");
		String base = server.url();
		// The banner's first child is taken as the container of the individual banner pages.
		ViewGroup pages = (ViewGroup) ((ViewGroup) main.findViewById(R.id.banner)).getChildAt(0);
		Intent banner = open(pages.getChildAt(0), WebViewActivity.class, base + "h5/banner1.html");
		WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, banner).setup().get();
		assertEquals(base + "h5/banner1.html", shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());
		assertEquals("备孕课堂开课啦", ((TextView) web.findViewById(R.id.toolbar_center_tv)).getText().toString());
		pages.getChildAt(1).performClick(); // the second banner has no link
		assertNull(shadowOf(main).getNextStartedActivity());

		open(row(R.id.rv_main_func, "就医指南"), WebViewActivity.class, base + "h5/guide.html");

		MarqueeView notices = main.findViewById(R.id.rl_notice).findViewById(R.id.fast_label);
		notices.setDisplayedChild(0); // "dynamic" notice: its page
		open(main.findViewById(R.id.rl_notice), WebViewActivity.class, base + "h5/notice.html?noticeId=1");
		notices.setDisplayedChild(1); // "notify" notice: the message centre, for a result
		while (shadowOf(main).getNextStartedActivityForResult() != null) ;
		open(main.findViewById(R.id.rl_notice), MyNotificationActivity.class, null);
		// The notify notice starts MyNotificationActivity for a result, with REQUEST_NOTICE_CODE.
		assertEquals(MainActivity.REQUEST_NOTICE_CODE, shadowOf(main).getNextStartedActivityForResult().requestCode);

		Intent know = open(row(R.id.rv_know, "叶酸怎么补"), WebViewActivity.class, base + "h5/knowledge.html?id=2");
		assertEquals("今日知识", know.getStringExtra("name"));
		// page fetches the URL from the stub server to check the knowledge page's body text.
		assertTrue(page(know.getStringExtra("urlstr")).contains("每日补充0.4毫克叶酸"));

		Intent post = open(row(R.id.social_rv, "调理半年终于好孕"), WebDetailViewActivity.class,
				base + "app-forum/view/postTopicDetails.html?id=101");
		WebDetailViewActivity detail = Robolectric.buildActivity(WebDetailViewActivity.class, post).setup().get();
		assertEquals(post.getStringExtra("urlstr"), shadowOf((WebView) detail.findViewById(R.id.webview)).getLastLoadedUrl());
		assertEquals("帖子详情", ((TextView) detail.findViewById(R.id.toolbar_center_tv)).getText().toString());
		assertTrue(page(post.getStringExtra("urlstr")).contains("坚持中药调理半年"));
	}

	/** A post row bound again for another post (a recycled row) shows that post's label and pictures only. */
	@Test
	public void aReboundPostRowShowsItsOwnLabelAndPictures() throws Exception {
		main = HomeFeedTest.start("13900000523");
		RecyclerView rv = main.findViewById(R.id.social_rv);
		SocialAdapter posts = (SocialAdapter) rv.getAdapter();
		// Holder 0 and its entity are bound three times in a row, the way a recycled row would be.
		BaseViewHolder row = (BaseViewHolder) rv.findViewHolderForAdapterPosition(0);
		SocialEntity post = posts.getData().get(0);
		String pic = server.url() + "images/post/101.png";
		post.setLabelNames(null); // a post without label and pictures
		// The first bind has a null label and three empty picture addresses.
		post.setImgUrls(new String[]{"", "", ""});
		posts.onBindViewHolder(row, 0);
		post.setLabelNames(new String[]{"备孕"}); // one with a label and three pictures
		post.setImgUrls(new String[]{pic, pic, pic});
		// Binding again on the same holder checks that views hidden by the previous bind are shown
		// again.
		posts.onBindViewHolder(row, 0);
		for (int id : new int[]{R.id.tv_label, R.id.img_social_1, R.id.img_social_2, R.id.img_social_3}) assertEquals(View.VISIBLE, row.getView(id).getVisibility());
		post.setImgUrls(null); // one without pictures
		posts.onBindViewHolder(row, 0);
		// assertNotEquals with VISIBLE accepts either GONE or INVISIBLE.
		for (int id : new int[]{R.id.img_social_1, R.id.img_social_2, R.id.img_social_3}) assertNotEquals(View.VISIBLE, row.getView(id).getVisibility());
	}

	@Test
	public void tilesNeedingAHospitalFollowTheBinding() throws Exception {
		main = HomeFeedTest.start("13900000522");
		open(row(R.id.rv_main_func, "报告查询"), BindHospitalActivity.class, null); // unbound
		open(row(R.id.rv_main_func, "就诊卡"), BindHospitalActivity.class, null); // the card tile needs a hospital too

		JSONObject user = server.user("13900000522"); // the user binds hospital 17 and signs in again
		// fluentPut chains the changes onto the server's user object. The login that follows reads
		// them.
		user.fluentPut("hospitalId", 17L).fluentPut("realName", "王芳").fluentPut("idNo", "110101199001011234").fluentPut("visitCard", "1700000522");
		AppTestSupport.loginAs("13900000522");
		open(row(R.id.rv_main_func, "报告查询"), WebViewActivity.class, server.url() + "h5/report.html");
		Intent card = open(row(R.id.rv_main_func, "就诊卡"), HealthCardActivity.class, null);
		HealthCardActivity cardScreen = Robolectric.buildActivity(HealthCardActivity.class, card).setup().get();
		TextView med = cardScreen.findViewById(R.id.tv_card_med);
		// The card number appears only after a request completes, so the test polls for it.
		AppTestSupport.waitFor(() -> "1700000522".equals(med.getText().toString()));
		assertEquals("中山一院生殖医学中心", ((TextView) cardScreen.findViewById(R.id.tv_card_hos)).getText().toString());
	}
}
