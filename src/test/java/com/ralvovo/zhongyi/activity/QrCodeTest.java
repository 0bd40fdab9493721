/*
 * Robolectric tests of MyQRCodeActivity. A user with an ID number and a hospital gets a QR code
 * bitmap, which the test decodes with ZXing's QRCodeReader to check its text. A user without these
 * gets a toast and no image.
 */
package com.ralvovo.zhongyi.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONObject;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.ralvovo.zhongyi.AppTestSupport;
import com.ralvovo.zhongyi.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class QrCodeTest {
	@Before
	public void setUp() throws Exception {
		AppTestSupport.server();
	}

	@Test
	public void boundUserGetsTheQrCodeOfTheIdNumber() throws Exception {
		AppTestSupport.server().addUser("13900000808", "123456");
		JSONObject user = AppTestSupport.server().user("13900000808");
		user.put("hospitalId", 17L);
		user.put("hospital", JSONObject.parseObject("{\"id\":17,\"abbreviation\":\"仁和中医院\"}"));
		// The QR code encodes this idNo.
		user.put("idNo", "420102199001011234");
		AppTestSupport.loginAs("13900000808");
		MyQRCodeActivity qr = Robolectric.buildActivity(MyQRCodeActivity.class).setup().get();
		Bitmap code = ((BitmapDrawable) ((ImageView) qr.findViewById(R.id.image_view)).getDrawable()).getBitmap();
		// The bitmap side is seven eighths of the shorter screen side, with the multiply before
		// the integer divide. For example, 480 by 800 gives 480 * 7 / 8 = 420.
		int side = Math.min(qr.getResources().getDisplayMetrics().widthPixels, qr.getResources().getDisplayMetrics().heightPixels) * 7 / 8;
		assertEquals(side, code.getWidth());
		// The pixels are copied row by row with a stride of the width, the ARGB layout that
		// RGBLuminanceSource reads.
		int[] pixels = new int[code.getWidth() * code.getHeight()];
		code.getPixels(pixels, 0, code.getWidth(), 0, 0, code.getWidth(), code.getHeight());
		String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
				new RGBLuminanceSource(code.getWidth(), code.getHeight(), pixels)))).getText();
		// The decoded text is the ID number followed by "#".
		assertEquals("420102199001011234#", text);
	}

	@Test
	public void unboundUserIsToldToBindFirst() throws Exception {
		// This login sets no idNo or hospital, unlike the first test, so the screen has nothing to
		// encode.
		AppTestSupport.loginAs("13900000809");
		MyQRCodeActivity qr = Robolectric.buildActivity(MyQRCodeActivity.class).setup().get();
		assertEquals("先绑定之后才能有二维码", ShadowToast.getTextOfLatestToast());
		assertNull(((ImageView) qr.findViewById(R.id.image_view)).getDrawable());
	}
}
