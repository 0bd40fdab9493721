/*
 * Checks each agreement link on the login and register screens. Each must start WebViewActivity
 * with a URL under the StubServer, show the expected toolbar title and load that URL in the
 * WebView, and the server must answer 200 for the page. The register screen is reached by clicking
 * its action on the same login activity.
 */
package com.ralvovo.zhongyi.activity;

import static com.ralvovo.zhongyi.activity.LoginTest.click;
import static com.ralvovo.zhongyi.activity.LoginTest.startedBy;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import com.ralvovo.zhongyi.AppTestSupport;
import com.ralvovo.zhongyi.R;
import com.ralvovo.zhongyi.server.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;

/** The service agreement and privacy links of the login and register screens. */
@RunWith(RobolectricTestRunner.class)
public class AgreementTest {
	private StubServer server;

	@Before
	public void setUp() throws Exception {
		server = AppTestSupport.server();
	}

	/** The link opens WebViewActivity on the stand-in server's page under the given title, and the server has that page. */
	private void assertOpensPage(Activity from, int link, String title, String path) throws Exception {
		// Moving the clock on lets the guard left by the previous click expire, so two links
		// clicked in a row on one screen both register.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the links' double-click guard
		click(from.findViewById(link));
		WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, startedBy(from, WebViewActivity.class)).setup().get();
		String url = server.url() + path;
		assertEquals(url, web.getIntent().getStringExtra("urlstr"));
		assertEquals(title, ((TextView) web.findViewById(R.id.toolbar_center_tv)).getText().toString());
		assertEquals(url, shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());
		// A real HTTP request made by the test itself: the WebView shadow only records the URL, so
		// this is what proves the path exists on the server.
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		assertEquals(200, c.getResponseCode()); // a page the server has (404 otherwise)
	}

	@Test
	public void agreementLinksShowTheServersPagesUnderTheirTitles() throws Exception {
		LoginActivity login = LoginTest.openLogin();
		assertOpensPage(login, R.id.service_protocol, "服务协议", "static/html/zhongyiInfo.html");
		assertOpensPage(login, R.id.private_protocol, "隐私协议", "static/html/zhongyipatient.html");
		click(login.findViewById(R.id.register_action));
		RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class, startedBy(login, RegisterActivity.class)).setup().get();
		// The register screen's link is expected to open the same page as the login screen's
		// service link, under a different title.
		assertOpensPage(reg, R.id.tv_xieyi, "用户协议", "static/html/zhongyiInfo.html");
	}
}
