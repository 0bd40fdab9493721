/*
 * Robolectric tests for the user's forum screens and collection screen, run against the test
 * server that AppTestSupport.server() provides in setUp. The first test logs in and opens the
 * forum screen from the Me tab. It waits until the server has issued a forum token, then checks
 * the URL each tab's web page loads, how an outside link is passed to the browser, and what the
 * server pages return for a seeded post. The second test hosts the reply and follow fragments
 * directly. The third drives the collection pager's edit-and-delete flow.
 */
package com.ralvovo.zhongyi.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ralvovo.zhongyi.AppTestSupport;
import com.ralvovo.zhongyi.MyApplication;
import com.ralvovo.zhongyi.R;
import com.ralvovo.zhongyi.bean.UserBean;
import com.ralvovo.zhongyi.constants.WebURLConstants;
import com.ralvovo.zhongyi.fragment.group.FocusFragment;
import com.ralvovo.zhongyi.fragment.group.ReplyFragment;
import com.ralvovo.zhongyi.fragment.group.TopicFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class MySocialTest {
	@Before
	public void setUp() throws Exception {
		AppTestSupport.server();
	}

	/**
	 * Returns the URL last loaded by the WebView of a TopicFragment whose menu is visible while
	 * the pager shows the given page. It returns null when no such fragment exists yet, which the
	 * first test's waitFor treats as not loaded.
	 */
	private static String loaded(MySocialActivity social, int page) {
		for (Fragment f : social.getSupportFragmentManager().getFragments()) {
			if (f instanceof TopicFragment && ((ViewPager) social.findViewById(R.id.social_viewpager)).getCurrentItem() == page && f.isMenuVisible()) {
				return shadowOf((WebView) f.getView().findViewById(R.id.treatfrag)).getLastLoadedUrl();
			}
		}
		return null;
	}

	/**
	 * Reads the whole body of a GET to url as UTF-8. The try-with-resources closes the stream even
	 * when reading throws.
	 */
	private static String fetch(String url) throws Exception {
		try (InputStream in = new URL(url).openStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	@Test
	public void forumPagesAndFavouritesUseTheForumTokenFromTheServer() throws Exception {
		String userId = AppTestSupport.loginAs("13900000810").getId();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		View me = MeTabTest.openMeTab(main);
		MySocialActivity social = Robolectric.buildActivity(MySocialActivity.class, MeTabTest.click(main, me, R.id.tv_my_luntan)).setup().get();
		// Both conditions are needed because the server issues the token asynchronously and the
		// first page loads only after it arrives. Asserting earlier would compare against null.
		AppTestSupport.waitFor(() -> AppTestSupport.server().user("13900000810").getString("bbsToken") != null && loaded(social, 0) != null);
		String bbsToken = AppTestSupport.server().user("13900000810").getString("bbsToken");
		assertEquals(bbsToken, MyApplication.getInstance().userManager.getUserBean().getBbsToken());
		// Every forum tab URL ends with this suffix: an empty hospitalId and the app's login
		// token. For example, tab 0 loads MY_TOPIC_URL + bbsToken + tail.
		String tail = "&navHead=aly&hospitalId=&token=" + MyApplication.getInstance().userManager.getUserBean().getToken();
		assertEquals(WebURLConstants.MY_TOPIC_URL + bbsToken + tail, loaded(social, 0));
		int[] tabs = {R.id.rb_guanzhu, R.id.rb_huifu};
		String[] urls = {WebURLConstants.MY_FOCUS_URL, WebURLConstants.MY_REPLY_URL};
		// Toolbar tabs 0 and 1 map to pager pages 1 and 2. settle lets the page switch and the
		// fragment load before its URL is read.
		for (int i = 0; i < tabs.length; i++) {
			social.getToolBarView().findViewById(tabs[i]).performClick();
			AppTestSupport.settle();
			assertEquals(urls[i] + bbsToken + tail, loaded(social, i + 1));
		}
		// A link to another site opens in the browser, not in the bridged page.
		WebView page = social.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.treatfrag);
		// Kept to prove that the override does not navigate the page itself.
		String shown = shadowOf(page).getLastLoadedUrl();
		// Calling the client directly acts as a tap on an outside link. The expected outcome is a
		// started activity whose data is that URL.
		shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "https://other.site.test/page");
		assertEquals("https://other.site.test/page", shadowOf(social).getNextStartedActivity().getDataString());
		assertEquals(shown, shadowOf(page).getLastLoadedUrl());

		// The collection entry passes the collect URL with only the forum token, without the tail,
		// in the "urlstr" extra.
		assertEquals(WebURLConstants.COLLECT_URL + bbsToken, MeTabTest.click(main, me, R.id.my_collection).getStringExtra("urlstr"));

		// What the pages show: 我的帖子 the user's own post only; the server holds no follows, replies or favourites.
		JSONArray posts = AppTestSupport.server().seed().getJSONArray("posts");
		// The post goes into the server's shared seed list under the logged-in user's id so the
		// topic page lists it. The finally block removes it so later tests see the seed unchanged.
		JSONObject own = JSONObject.parseObject("{\"id\":\"190\",\"hospitalId\":17,\"title\":\"我的第一帖\"}").fluentPut("userId", userId);
		posts.add(own);
		try {
			String topics = fetch(WebURLConstants.MY_TOPIC_URL + bbsToken + tail);
			assertTrue(topics, topics.contains("我的第一帖"));
			// This title belongs to a seeded post that is not the user's, so its absence shows the
			// page lists only this user's posts.
			assertFalse(topics, topics.contains("调理半年终于好孕"));
			for (String url : urls) assertTrue(fetch(url + bbsToken + tail).contains("暂无帖子"));
			assertTrue(fetch(WebURLConstants.COLLECT_URL + bbsToken).contains("暂无帖子"));
		} finally {
			posts.remove(own);
		}
	}

	/** The older reply and follow pages load the forum's my-reply and my-follow pages with the user's tokens. */
	@Test
	public void replyAndFocusFragmentsLoadTheirForumPages() throws Exception {
		// The forum token is set on the local bean only, so the expected URLs use "bbs2201" rather
		// than a server-issued token.
		UserBean user = AppTestSupport.loginAs("13900002201");
		user.setBbsToken("bbs2201");
		Fragment[] pages = {new ReplyFragment(), new FocusFragment()};
		String[] urls = {WebURLConstants.MY_REPLY_URL, WebURLConstants.MY_FOCUS_URL};
		for (int i = 0; i < pages.length; i++) {
			// Each fragment gets a fresh plain host activity. commitNow attaches it synchronously,
			// so its view and WebView exist for the assertion. These URLs end with "&token="
			// alone, without the navHead and hospitalId parts the forum screen adds.
			AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
			host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, pages[i]).commitNow();
			assertEquals(urls[i] + "bbs2201&token=" + user.getToken(), shadowOf((WebView) pages[i].getView().findViewById(R.id.treatfrag)).getLastLoadedUrl());
		}
	}

	@Test
	public void collectionShowsCoursesAndEditsArticles() throws Exception {
		AppTestSupport.loginAs("13900000811");
		MyCollectionActivity collection = Robolectric.buildActivity(MyCollectionActivity.class).setup().get();
		ViewPager pager = collection.findViewById(R.id.vp_collection);
		RecyclerView courses = collection.findViewById(R.id.rv_course);
		// This user's collection on the server holds 5 courses.
		assertEquals(5, courses.getAdapter().getItemCount());
		pager.setCurrentItem(1);
		AppTestSupport.settle();
		// The pager change updates the static nameIndex field, which the test reads to confirm the
		// articles tab is active.
		assertEquals("文章", MyCollectionActivity.nameIndex);
		RecyclerView articles = collection.findViewById(R.id.rv_artical);
		// right_text_tv switches into edit mode, and only then does item_delet become visible.
		collection.findViewById(R.id.right_text_tv).performClick();
		assertEquals(View.VISIBLE, collection.findViewById(R.id.item_delet).getVisibility());
		// Idling before each click lets the recycler lay out, so a view holder exists for position
		// i. The first two articles end up selected.
		for (int i = 0; i < 2; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			articles.findViewHolderForAdapterPosition(i).itemView.performClick();
		}
		collection.findViewById(R.id.item_delet).performClick();
		// After the two selected articles are removed, the toast and the adapter both report 8
		// left.
		assertEquals("delete8", ShadowToast.getTextOfLatestToast());
		assertEquals(8, articles.getAdapter().getItemCount());
	}
}
