/*
 * Drives the Me tab of a logged-in MainActivity into two places: the treatment records list
 * together with the user instructions screen, and the appointments entry. The appointments entry
 * goes to hospital binding for a user without a hospitalId and to a stub-server page in
 * WebViewActivity for a bound one. Each path logs in through AppTestSupport, builds MainActivity,
 * opens the Me tab with the MeTabTest helpers, then builds the next activity from the intent that
 * was captured.
 */
package com.ralvovo.zhongyi.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralvovo.zhongyi.AppTestSupport;
import com.ralvovo.zhongyi.R;
import com.ralvovo.zhongyi.server.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class RecordsTest {
	/**
	 * Set before each test so tests can seed users on the stub server and build the expected page
	 * URLs from its base URL.
	 */
	private StubServer server;

	@Before
	public void setUp() throws Exception {
		server = AppTestSupport.server();
	}

	@Test
	public void treatmentRecordsAndUserInstructions() throws Exception {
		AppTestSupport.loginAs("13900000812");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		View me = MeTabTest.openMeTab(main);
		// MeTabTest.click returns the intent started by tapping R.id.my_zljl, so the records
		// screen runs with the same extras the app passes.
		VisitDoctorActivity visits = Robolectric.buildActivity(VisitDoctorActivity.class, MeTabTest.click(main, me, R.id.my_zljl)).setup().get();
		// Read straight after setup() with no waitFor, so the adapter must already hold its five
		// rows by then.
		assertEquals(5, ((RecyclerView) visits.findViewById(R.id.visit_recycle)).getAdapter().getItemCount());

		UserInstrucActivity instructions = Robolectric.buildActivity(UserInstrucActivity.class).setup().get();
		ArrayList<View> found = new ArrayList<>();
		// FIND_VIEWS_WITH_TEXT collects every view whose text contains the string, so exactly one
		// match means the phrase appears once on the screen.
		instructions.getWindow().getDecorView().findViewsWithText(found, "使用说明", View.FIND_VIEWS_WITH_TEXT);
		assertEquals(1, found.size());
	}

	@Test
	public void myAppointmentsOpenTheServersPageOnlyWhenAHospitalIsBound() throws Exception {
		AppTestSupport.loginAs("13900000813");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// This account has no hospitalId, so the appointments entry must lead to binding a
		// hospital instead of the page.
		Intent unbound = MeTabTest.click(main, MeTabTest.openMeTab(main), R.id.my_yuyue);
		assertEquals(BindHospitalActivity.class.getName(), unbound.getComponent().getClassName());

		// A fresh user gets hospitalId 17 before logging in, and a new MainActivity is built so
		// the Me tab reflects the bound account.
		server.addUser("13900000814", "123456");
		server.user("13900000814").put("hospitalId", 17L);
		AppTestSupport.loginAs("13900000814");
		MainActivity bound = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The page intent is started asynchronously, so the test clicks directly and polls with
		// peekNextStartedActivity, which does not consume the intent; getNextStartedActivity then
		// takes it.
		MeTabTest.openMeTab(bound).findViewById(R.id.my_yuyue).performClick();
		AppTestSupport.waitFor(() -> shadowOf(bound).peekNextStartedActivity() != null);
		Intent page = shadowOf(bound).getNextStartedActivity();
		assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
		assertEquals("我的预约", page.getStringExtra("name"));
		assertEquals(server.url() + "h5/subscribe.html", page.getStringExtra("urlstr"));
		WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, page).setup().get();
		// The last loaded URL shows WebViewActivity hands its urlstr extra to the WebView
		// unchanged.
		assertEquals(server.url() + "h5/subscribe.html", shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());
	}
}
