/*
 * Checks MyHospitalActivity for a bound and an unbound user, and the HospitalPageActivity it
 * opens. The bound user's hospital is set on the server record, and the user logs in again so the
 * app holds it. Tapping the hospital row passes the hospital id in the Intent. The page loads its
 * URL and title only after the server answers, and an id the server does not know yields a toast
 * and no load.
 */
package com.ralvovo.zhongyi.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.ralvovo.zhongyi.AppTestSupport;
import com.ralvovo.zhongyi.R;
import com.ralvovo.zhongyi.server.StubServer;
import com.ralvovo.zhongyi.widget.PreferenceRightDetailView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MyHospitalTest {
	private StubServer server;

	@Before
	public void setUp() throws Exception {
		server = AppTestSupport.server();
	}

	/**
	 * Reads a TextView's text by id; a view of another type would throw ClassCastException.
	 */
	private static String text(android.app.Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void boundHospitalOpensItsPage() throws Exception {
		AppTestSupport.loginAs("13900101301");
		JSONObject u = server.user("13900101301");
		u.put("hospitalId", 17L);
		u.put("hospital", JSONObject.parseObject("{\"id\":17,\"abbreviation\":\"仁和中医院\"}"));
		// Logging in again after the edit gives the app the bound hospital, since this activity is
		// built without MainActivity's start-up refresh.
		AppTestSupport.loginAs("13900101301");
		MyHospitalActivity my = Robolectric.buildActivity(MyHospitalActivity.class).setup().get();
		assertEquals("当前绑定的医院", text(my, R.id.tv_my_hospital_title));
		assertEquals("仁和中医院", ((PreferenceRightDetailView) my.findViewById(R.id.item_my_hospital)).getContent());
		assertEquals("查看绑定", text(my, R.id.btn_bind));

		BindHospitalTest.tap(my, R.id.item_my_hospital);
		Intent intent = shadowOf(my).getNextStartedActivity();
		// getLongExtra returns the default 0 when the extra is missing, so 17 shows the row passed
		// the bound id.
		assertEquals(17L, intent.getLongExtra("hospitalId", 0));
		HospitalPageActivity page = Robolectric.buildActivity(HospitalPageActivity.class, intent).setup().get();
		WebView web = page.findViewById(R.id.webview);
		// The page loads its URL asynchronously, so the test waits for any URL before comparing
		// it, and waits separately for the title.
		AppTestSupport.waitFor(() -> shadowOf(web).getLastLoadedUrl() != null);
		assertEquals(server.url() + "h5/navigation.html?hospitalId=17", shadowOf(web).getLastLoadedUrl());
		AppTestSupport.waitFor(() -> "仁和中医院".equals(text(page, R.id.toolbar_center_tv)));

		BindHospitalTest.tap(my, R.id.btn_bind);
		assertEquals(BindHospitalActivity.class.getName(), shadowOf(my).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void unboundShowsNoHospitalAndTheServerRefusesUnknownOnes() throws Exception {
		AppTestSupport.loginAs("13900101302");
		MyHospitalActivity my = Robolectric.buildActivity(MyHospitalActivity.class).setup().get();
		assertEquals("您还没有绑定医院", text(my, R.id.tv_my_hospital_title));
		assertEquals("未绑定", ((PreferenceRightDetailView) my.findViewById(R.id.item_my_hospital)).getContent());
		assertEquals("绑定医院", text(my, R.id.btn_bind));
		BindHospitalTest.tap(my, R.id.item_my_hospital);
		// Unbound, tapping the row starts no screen.
		assertNull(shadowOf(my).getNextStartedActivity());

		Intent unknown = new Intent(my, HospitalPageActivity.class).putExtra("hospitalId", 99L);
		HospitalPageActivity page = Robolectric.buildActivity(HospitalPageActivity.class, unknown).setup().get();
		AppTestSupport.waitFor(() -> "医院不存在".equals(ShadowToast.getTextOfLatestToast()));
		// No URL is loaded, so the page loads nothing until the server knows the hospital.
		assertNull(shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
	}
}
