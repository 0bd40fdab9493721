/*
 * Exercises the home feed inside MainActivity. The start helper logs a user in, waits out the
 * feed's delayed load, and returns once a known post is shown. The tests then read every TextView
 * in the feed as one string and look for the server's sections, posts and notices. They steer the
 * server's answers by changing the shared seed or a user record, and restore seed changes in
 * finally blocks because the same seed serves later tests. pullToRefresh reloads the feed; the
 * pop-up test uses it together with the stored date to check the once-a-day notice.
 */
package com.ralvovo.zhongyi.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ralvovo.zhongyi.AppTestSupport;
import com.ralvovo.zhongyi.MyApplication;
import com.ralvovo.zhongyi.R;
import com.ralvovo.zhongyi.fragment.IndexFragment;
import com.ralvovo.zhongyi.server.StubServer;
import com.ralvovo.zhongyi.storage.JDStorage;
import com.ralvovo.zhongyi.view.banner.Banner;
import com.ralvovo.zhongyi.widget.NavigationTabStrip;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2400dp")
public class HomeFeedTest {
	private StubServer server;

	@Before
	public void setUp() throws Exception {
		server = AppTestSupport.server();
	}

	/**
	 * Collects text depth-first, each TextView's text followed by '|': a group holding TextViews
	 * "A" and "B" gives "A|B|". The bars let a test match whole fields in order, as the dialog
	 * check with startsWith does.
	 */
	static String texts(View v) {
		StringBuilder b = new StringBuilder();
		if (v instanceof TextView) b.append(((TextView) v).getText()).append('|');
		if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) b.append(texts(((ViewGroup) v).getChildAt(i)));
		return b.toString();
	}

	static MainActivity start(String phone) throws Exception {
		AppTestSupport.loginAs(phone);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600)); // the feed loads 500 ms after its view
		View feed = main.findViewById(R.id.recyclerview);
		// Waiting for a post title shows the server's answers have been bound, not just the empty
		// feed.
		AppTestSupport.waitFor(() -> texts(feed).contains("调理半年终于好孕"));
		AppTestSupport.settle(); // the resume rebuilds the feed, whose second set of answers rebinds its sections
		return main;
	}

	static void pullToRefresh(MainActivity main) {
		((IndexFragment) main.getCurFragment()).onRefresh();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
	}

	@Test
	public void feedShowsTheServersSectionsAndPullToRefreshReloadsThem() throws Exception {
		MainActivity main = start("13900000511");
		View feed = main.findViewById(R.id.recyclerview);
		String t = texts(feed);
		for (String s : new String[]{"就诊卡", "就医指南", "报告查询", "五一门诊安排", "五一期间专家门诊照常开放，请提前预约。",
				"热烈祝贺中山一院生殖医学中心患者刘女士于张明远号成功怀孕", "备孕前需要做哪些检查", "多囊卵巢怎么调理"}) {
			assertTrue(s, t.contains(s));
		}
		assertFalse(t.contains("产后恢复心得")); // a post of the other hospital
		assertEquals(t.indexOf("专家指导"), t.lastIndexOf("专家指导")); // each section once
		Banner banner = feed.findViewById(R.id.banner);
		// The banner's first child is its ViewPager, whose adapter count is the number of banner
		// pages served.
		assertEquals(2, ((ViewPager) banner.getChildAt(0)).getAdapter().getCount());
		NavigationTabStrip tabs = feed.findViewById(R.id.group_tab);
		assertArrayEquals(new String[]{"备孕知识", "孕期保健"}, tabs.getTitles());
		// Switching to the second tab loads that category's posts, so the test waits for one of
		// them to appear.
		tabs.setTabIndex(1);
		AppTestSupport.waitFor(() -> texts(feed).contains("孕早期饮食建议"));
		// The bbsToken the app keeps must be the one the server holds for this user.
		assertEquals(server.user("13900000511").getString("bbsToken"), MyApplication.getInstance().userManager.getUserBean().getBbsToken());

		server.user("13900000511").put("hospitalId", 18L); // the good news now come from the other hospital
		pullToRefresh(main);
		AppTestSupport.waitFor(() -> texts(feed).contains("热烈祝贺康宁妇幼保健院患者孙女士"));
		assertFalse(texts(feed).contains("刘女士"));
	}

	@Test
	public void aHospitalWithoutKnowledgeCategoriesShowsAnEmptyKnowledgeSection() throws Exception {
		JSONArray knowledge = server.seed().getJSONArray("knowledge");
		// Takes a copy before clearing, because clear empties the very list the server serves, and
		// the finally block must put the items back.
		JSONArray kept = new JSONArray(new java.util.ArrayList<>(knowledge));
		knowledge.clear();
		try {
			MainActivity main = start("13900000513");
			// With no categories, the tab strip ends up with zero titles rather than failing.
			assertArrayEquals(new String[0], ((NavigationTabStrip) main.findViewById(R.id.group_tab)).getTitles());
		} finally {
			knowledge.addAll(kept);
		}
	}

	@Test
	public void popUpNoticeShowsAtMostOnceADay() throws Exception {
		JSONArray notices = server.seed().getJSONArray("notices");
		JSONObject pop = new JSONObject();
		// popFlag 1 marks the notice for the pop-up, and typeCom "dynamic" makes confirm open a
		// page. The empty url still leads to the page URL checked below, which is built from the
		// id.
		pop.fluentPut("id", "9").fluentPut("title", "停诊通知").fluentPut("content", "本周六停诊一天。").fluentPut("url", "")
				.fluentPut("typeCom", "dynamic").fluentPut("popFlag", 1);
		notices.add(pop);
		try {
			MainActivity main = start("13900000512");
			AppTestSupport.waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("FanrWarnDialog") != null);
			DialogFragment dialog = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("FanrWarnDialog");
			assertTrue(texts(dialog.getView()).startsWith("停诊通知|本周六停诊一天。|"));
			dialog.getView().findViewById(android.R.id.button1).performClick(); // confirm opens the notice page
			AppTestSupport.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
			Intent page = shadowOf(main).getNextStartedActivity();
			assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
			assertEquals(server.url() + "h5/notice.html?noticeId=9", page.getStringExtra("urlstr"));

			pullToRefresh(main); // the same day: no pop-up
			AppTestSupport.settle();
			assertNull(main.getSupportFragmentManager().findFragmentByTag("FanrWarnDialog"));

			// Setting the stored date 3 × 86,400,000 = 259,200,000 ms (three days) back makes the
			// last pop-up look older than a day, so the next refresh may show it again.
			JDStorage.getInstance().storeLongValue("current_date", System.currentTimeMillis() - 3 * 86400000L);
			pop.remove("typeCom"); // a notice of no type: confirm only closes it
			pullToRefresh(main);
			AppTestSupport.waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("FanrWarnDialog") != null);
			((DialogFragment) main.getSupportFragmentManager().findFragmentByTag("FanrWarnDialog")).getView().findViewById(android.R.id.button1).performClick();
			AppTestSupport.settle();
			// A null here shows that confirm started no screen for the untyped notice.
			assertNull(shadowOf(main).getNextStartedActivity());
		} finally {
			// Takes the notice out of the shared seed even when an assertion above failed.
			notices.remove(pop);
		}
	}
}
