/*
 * Checks two doctor profile screens. DoctorDetailActivity takes a doctorId extra; the test waits
 * until its WebView has been handed HTML through loadDataWithBaseURL, then looks for the doctor's
 * heading and a review text. An unknown id produces a toast instead. DoctorPageActivity needs no
 * extras and is checked right after setup.
 */
package com.ralvovo.zhongyi.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralvovo.zhongyi.AppTestSupport;
import com.ralvovo.zhongyi.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DoctorPagesTest {
	@Before
	public void setUp() throws Exception {
		AppTestSupport.server();
		AppTestSupport.loginAs("13900000611");
	}

	/** DoctorDetailActivity shows the server's page of the doctor with the reviews; an unknown doctor says so. */
	@Test
	public void doctorDetailPage() throws Exception {
		Intent start = new Intent(RuntimeEnvironment.getApplication(), DoctorDetailActivity.class).putExtra("doctorId", "286");
		DoctorDetailActivity a = Robolectric.buildActivity(DoctorDetailActivity.class, start).setup().get();
		WebView web = a.findViewById(R.id.webview);
		// The page arrives asynchronously, so the test polls until the WebView has been given
		// data.
		AppTestSupport.waitFor(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
		String html = shadowOf(web).getLastLoadDataWithBaseURL().data;
		assertTrue(html, html.contains("张明远 主任医师") && html.contains("张医生很耐心"));

		// The same intent is reused with only the doctorId changed to one the server does not
		// know.
		start.putExtra("doctorId", "999");
		Robolectric.buildActivity(DoctorDetailActivity.class, start).setup();
		AppTestSupport.waitFor(() -> "医生不存在".equals(ShadowToast.getTextOfLatestToast()));
	}

	/** DoctorPageActivity, the placeholder profile: its header and one row in a sideways list. */
	@Test
	public void doctorPagePlaceholder() throws Exception {
		DoctorPageActivity a = Robolectric.buildActivity(DoctorPageActivity.class).setup().get();
		RecyclerView rv = a.findViewById(R.id.rv_layout_user);
		// The adapter holds the header and a single row.
		assertEquals(2, rv.getAdapter().getItemCount());
		assertEquals("医生详情", ((TextView) a.findViewById(R.id.toolbar_center_tv)).getText().toString());
	}
}
