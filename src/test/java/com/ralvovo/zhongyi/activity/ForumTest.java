package com.ralvovo.zhongyi.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import com.ralvovo.zhongyi.AppTestSupport;
import com.ralvovo.zhongyi.MyApplication;
import com.ralvovo.zhongyi.R;
import com.ralvovo.zhongyi.fragment.group.SocialFragment;
import com.ralvovo.zhongyi.server.StubServer;
import com.ralvovo.zhongyi.storage.JDStorage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ForumTest {
	private StubServer server;

	@Before
	public void setUp() throws Exception {
		server = AppTestSupport.server();
	}

	@Test
	public void forumTabLoadsPagesWithTheTokenAndOpensPosts() throws Exception {
		String phone = "13900101401";
		String userToken = AppTestSupport.loginAs(phone).getToken();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		AppTestSupport.settle();
		main.findViewById(R.id.tab_consult).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(main.getCurFragment() instanceof SocialFragment);
		WebView web = main.findViewById(R.id.socialfrag);
		String forum = server.url() + "app-forum/view/";
		// No token yet: the tab fetches the forum token, stores it and loads the recommend page with it.
		AppTestSupport.waitFor(() -> server.user(phone).getString("bbsToken") != null && shadowOf(web).getLastLoadedUrl() != null);
		AppTestSupport.settle(); // onResume fetches the token a second time, for the tab buttons
		String token = server.user(phone).getString("bbsToken");
		assertEquals(forum + "recommend.html?bbsToken=" + token + "&navHead=aly&hospitalId=&token=" + userToken,
				shadowOf(web).getLastLoadedUrl());
		assertEquals(token, JDStorage.getInstance().getStringValue("bbsToken", ""));
		assertEquals(token, MyApplication.getInstance().userManager.getUserBean().getBbsToken());

		main.findViewById(R.id.cb_bbs).performClick();
		assertEquals(forum + "circle.html?bbsToken=" + token, shadowOf(web).getLastLoadedUrl());
		main.findViewById(R.id.cb_recommend).performClick();
		assertEquals(forum + "recommend.html?bbsToken=" + token, shadowOf(web).getLastLoadedUrl());

		// Back steps through the page history (Robolectric's WebView keeps none: it is told it has some).
		shadowOf(web).setCanGoBack(true);
		main.onBackPressed();
		assertEquals(1, shadowOf(web).getGoBackInvocations());
		assertFalse(main.isFinishing());

		// A page's post link calls nativeMethod.nativeOpenURL: the post opens in WebDetailViewActivity.
		String post = forum + "postTopicDetails.html?id=" + server.posts().get(0).getString("id");
		SocialFragment bridge = (SocialFragment) shadowOf(web).getJavascriptInterface("nativeMethod");
		bridge.nativeOpenURL(post, "帖子详情");
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(WebDetailViewActivity.class.getName(), intent.getComponent().getClassName());
		WebDetailViewActivity detail = Robolectric.buildActivity(WebDetailViewActivity.class, intent).setup().get();
		assertEquals("帖子详情", ((TextView) detail.findViewById(R.id.toolbar_center_tv)).getText().toString());
		assertEquals(post, shadowOf((WebView) detail.findViewById(R.id.webview)).getLastLoadedUrl());
		// A forum link stays in the bridged page; a link to another site opens in the browser.
		for (WebView view : new WebView[] {web, detail.findViewById(R.id.webview)}) {
			shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, forum + "circle.html?page=2");
			assertEquals(forum + "circle.html?page=2", shadowOf(view).getLastLoadedUrl());
			shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "https://other.site.test/page");
			assertEquals(forum + "circle.html?page=2", shadowOf(view).getLastLoadedUrl());
			Intent browser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, browser.getAction());
			assertEquals("https://other.site.test/page", browser.getDataString());
		}

		// The detail page goes back to the list: the tab shows the circle page.
		((WebDetailViewActivity) shadowOf((WebView) detail.findViewById(R.id.webview)).getJavascriptInterface("nativeMethod")).nativeBackToList();
		AppTestSupport.waitFor(detail::isFinishing);
		shadowOf(main).receiveResult(intent, Activity.RESULT_OK, shadowOf(detail).getResultIntent());
		assertEquals(forum + "circle.html?bbsToken=" + token, shadowOf(web).getLastLoadedUrl());
	}
}
