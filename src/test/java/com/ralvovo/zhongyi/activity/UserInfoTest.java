/*
 * Covers the profile screen, UserInforActivity. Each edit is made through its child screen or
 * dialog, and the result is delivered back with receiveResult. The saved edits are then checked on
 * the server's stored user and on the Me tab. A second test checks that empty input is refused and
 * that saving after the server replaced the session signs the user out. Activities are built one
 * at a time, so the test makes every hand-off between them itself.
 */
package com.ralvovo.zhongyi.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.ralvovo.zhongyi.AppTestSupport;
import com.ralvovo.zhongyi.MyApplication;
import com.ralvovo.zhongyi.R;
import com.ralvovo.zhongyi.widget.PreferenceRightDetailView;
import com.yuyh.library.imgsel.ImgSelActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class UserInfoTest {
	@Before
	public void setUp() throws Exception {
		AppTestSupport.server();
	}

	/** Opens InforInputActivity from the profile row, types text, saves and hands the result back. */
	private static void input(UserInforActivity info, int row, String text) {
		info.findViewById(row).performClick();
		// The intent taken here is reused as the request in receiveResult, so the profile screen
		// can match the returned text to the row that asked for it.
		Intent request = shadowOf(info).getNextStartedActivity();
		InforInputActivity input = Robolectric.buildActivity(InforInputActivity.class, request).setup().get();
		((EditText) input.findViewById(R.id.et_content)).setText(text);
		input.findViewById(R.id.right_text_tv).performClick();
		shadowOf(info).receiveResult(request, shadowOf(input).getResultCode(), shadowOf(input).getResultIntent());
	}

	private static String content(Activity a, int id) {
		return ((PreferenceRightDetailView) a.findViewById(id)).getContent();
	}

	/**
	 * A depth-first search that returns v itself or the first descendant of the given type, in
	 * child order, and null when there is none. It reaches the picker's grid without knowing the
	 * grid's id.
	 */
	private static View find(View v, Class<?> type) {
		if (type.isInstance(v)) return v;
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View found = find(((ViewGroup) v).getChildAt(i), type);
			if (found != null) return found;
		}
		return null;
	}

	@Test
	public void profileEditsAreSavedOnTheServerAndShownOnTheMeTab() throws Exception {
		AppTestSupport.loginAs("13900000802");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// MeTabTest's helpers open the Me tab and return the intent its profile panel started.
		// That intent is reused at the end to return the profile result to MainActivity.
		View me = MeTabTest.openMeTab(main);
		Intent open = MeTabTest.click(main, me, R.id.panel_user_info);
		UserInforActivity info = Robolectric.buildActivity(UserInforActivity.class, open).setup().get();

		input(info, R.id.tv_nick_name, "阿八");
		input(info, R.id.tv_sign, "早睡早起");
		info.findViewById(R.id.tv_gender).performClick();
		Dialog sex = ShadowDialog.getLatestDialog();
		// The options in the sex dialog are tagged with their codes. Tag "1" is what the server
		// later stores as sex 1 and the row shows as 男.
		sex.findViewById(R.id.rg_sex).findViewWithTag("1").performClick();
		// Picking an option closes the dialog by itself.
		assertFalse(sex.isShowing());
		assertEquals("男", content(info, R.id.tv_gender));
		info.findViewById(R.id.tv_birthday).performClick();
		ArrayList<View> ok = new ArrayList<>();
		// The date dialog's confirm button has no known id, so it is found by its text. Confirming
		// without changing anything gives the date asserted below.
		ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(ok, "确定", View.FIND_VIEWS_WITH_TEXT);
		ok.get(0).performClick();
		assertEquals("1970-10-14", content(info, R.id.tv_birthday));

		// Avatar: a picture on the device, picked in the image picker, is uploaded to the file server.
		File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
		// Creating the public pictures folder and writing an 8x8 PNG into it gives the image
		// picker one picture to list.
		pictures.mkdirs();
		try (FileOutputStream out = new FileOutputStream(new File(pictures, "me.png"))) {
			Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		info.findViewById(R.id.tv_user_img).performClick();
		Intent pick = shadowOf(info).getNextStartedActivity();
		ImgSelActivity picker = Robolectric.buildActivity(ImgSelActivity.class, pick).setup().get();
		GridView grid = (GridView) find(picker.getWindow().getDecorView(), GridView.class);
		// The test relies on the written picture sitting at grid position 1.
		grid.performItemClick(null, 1, 1);
		// Counted first, so the later +1 proves that exactly one upload reached the server.
		int files = AppTestSupport.server().files().size();
		shadowOf(info).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
		// The upload finishes after the call returns, and the loading view going GONE marks it
		// done.
		AppTestSupport.waitFor(() -> info.findViewById(R.id.loading_view).getVisibility() == View.GONE);
		assertEquals(files + 1, AppTestSupport.server().files().size());

		// Saving sends the collected fields, and the screen finishes once the server answers.
		info.findViewById(R.id.right_text_tv).performClick();
		AppTestSupport.waitFor(info::isFinishing);
		JSONObject user = AppTestSupport.server().user("13900000802");
		assertEquals("阿八", user.getString("nickName"));
		assertEquals("早睡早起", user.getString("userSign"));
		assertEquals(1, user.getIntValue("sex"));
		assertEquals("1970-10-14", user.getString("birthDay"));
		// The server stores each upload under a path that ends in the file's name, hence the
		// suffix check.
		assertTrue(user.getString("imgUrl").endsWith("/me.png"));

		// Handing the profile screen's result back to MainActivity is what refreshes the Me tab's
		// labels checked next.
		shadowOf(main).receiveResult(open, shadowOf(info).getResultCode(), shadowOf(info).getResultIntent());
		assertEquals("阿八", ((TextView) me.findViewById(R.id.tv_nick_name)).getText().toString());
		assertEquals("男", ((TextView) me.findViewById(R.id.tv_gender)).getText().toString());
	}

	@Test
	public void emptyInputIsRefusedAndSavingWithADeadSessionEndsIt() throws Exception {
		AppTestSupport.loginAs("13900000803");
		// Opened with only a title extra and no text typed, so saving has nothing to send.
		InforInputActivity input = Robolectric.buildActivity(InforInputActivity.class, new Intent().putExtra("title", "昵称")).setup().get();
		input.findViewById(R.id.right_text_tv).performClick();
		assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
		assertFalse(input.isFinishing());

		UserInforActivity info = Robolectric.buildActivity(UserInforActivity.class).setup().get();
		// addUser on an existing phone issues a fresh token and drops the old one. The token the
		// app holds is then unknown to the server.
		AppTestSupport.server().addUser("13900000803", "123456"); // signed in elsewhere: this session ends
		info.findViewById(R.id.right_text_tv).performClick();
		// Polled because the refusal comes back from the server after the click.
		AppTestSupport.waitFor(() -> MyApplication.getInstance().userManager.getUserBean() == null);
		assertTrue(info.isFinishing());
		assertEquals(ExitDialogActivity.class.getName(), shadowOf(info).getNextStartedActivity().getComponent().getClassName());
	}
}
