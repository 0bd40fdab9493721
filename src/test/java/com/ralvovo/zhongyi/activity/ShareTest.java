/*
 * Opens ShareActivity from the Me tab and taps each of four share targets, expecting an error
 * toast for each. The two QQ targets give 分享出错, and the two WeChat targets give 您还未安装微信.
 */
package com.ralvovo.zhongyi.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.ralvovo.zhongyi.AppTestSupport;
import com.ralvovo.zhongyi.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {
	@Before
	public void setUp() throws Exception {
		AppTestSupport.server();
	}

	@Test
	public void sharingWithoutQqOrWechatTellsTheUser() throws Exception {
		AppTestSupport.loginAs("13900000807");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		View me = MeTabTest.openMeTab(main);
		ShareActivity share = Robolectric.buildActivity(ShareActivity.class, MeTabTest.click(main, me, R.id.item_my_share)).setup().get();
		// targets and toasts are matched by index, so both arrays must stay the same length and
		// order.
		int[] targets = {R.id.qq, R.id.qqzone, R.id.wechat, R.id.wechat_cycle};
		String[] toasts = {"分享出错", "分享出错", "您还未安装微信", "您还未安装微信"};
		for (int i = 0; i < targets.length; i++) {
			// Clearing toasts first means the latest toast can only come from this tap.
			ShadowToast.reset();
			share.findViewById(targets[i]).performClick();
			// Runs work posted by the tap so its toast is shown before it is read.
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
		}
	}
}
