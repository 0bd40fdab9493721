/*
 * Follows the scan button on MainActivity. It starts the QR CaptureActivity for a result, the text
 * typed into the capture screen's form comes back with RESULT_OK, and MainActivity opens it in
 * WebViewActivity. A cancelled result opens nothing. The result is handed back through
 * Robolectric's receiveResult, as the system would deliver it.
 */
package com.ralvovo.zhongyi.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;

import com.ralvovo.zhongyi.AppTestSupport;
import com.ralvovo.zhongyi.R;

import io.github.xudaojie.qrcodelib.CaptureActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class ScanTest {
	@Before
	public void setUp() throws Exception {
		AppTestSupport.server();
	}

	@Test
	public void scannedTextOpensInTheWebView() throws Exception {
		AppTestSupport.loginAs("13900000531");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.scan_btn).performClick();
		ShadowActivity.IntentForResult scan = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(CaptureActivity.class.getName(), scan.intent.getComponent().getClassName());
		// The returned request code must equal MainActivity.REQUEST_QR_CODE for the result to be
		// routed back.
		assertEquals(MainActivity.REQUEST_QR_CODE, scan.requestCode);

		CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class, scan.intent).setup().get();
		// The form is the first child of the content view; the field and button are taken by
		// position 1 and 2, so the casts depend on that layout order.
		ViewGroup form = (ViewGroup) ((ViewGroup) capture.findViewById(android.R.id.content)).getChildAt(0);
		// A URL on the stub server, so the opened page can load.
		String code = AppTestSupport.server().url() + "h5/guide.html";
		((EditText) form.getChildAt(1)).setText(code);
		((Button) form.getChildAt(2)).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(capture).getResultCode());

		shadowOf(main).getNextStartedActivity(); // the scanner itself
		// Delivers the capture screen's own result intent to MainActivity as the return from the
		// scanner.
		shadowOf(main).receiveResult(scan.intent, Activity.RESULT_OK, shadowOf(capture).getResultIntent());
		Intent page = shadowOf(main).getNextStartedActivity();
		assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
		assertEquals(code, page.getStringExtra("urlstr"));
		WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, page).setup().get();
		assertEquals(code, shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());

		shadowOf(main).receiveResult(scan.intent, Activity.RESULT_CANCELED, null); // scan cancelled: nothing opens
		// Null means no activity was started after the cancelled result.
		assertNull(shadowOf(main).getNextStartedActivity());
	}
}
