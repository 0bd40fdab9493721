/*
 * Walks the consultation flow from the consult tab. A doctor row opens DoctorActivity, its consult
 * button opens AskActivity, and the form and photo grid are filled and submitted to the
 * StubServer. A priced doctor leads to payment with an unpaid consultation, and a free one leads
 * to the consultation list. The form's checks, photo limit and cancel dialog are covered too.
 */
package com.ralvovo.zhongyi.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.ralvovo.zhongyi.AppTestSupport;
import com.ralvovo.zhongyi.R;
import com.ralvovo.zhongyi.server.StubServer;
import com.yuyh.library.imgsel.ImgSelActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class AskTest {
	private StubServer server;
	private String userId;

	@Before
	public void setUp() throws Exception {
		server = AppTestSupport.server();
		// Every test signs in as the same user, and lastConsult filters the shared server's
		// consultations by that user's id.
		userId = AppTestSupport.loginAs("13900000602").getId();
	}

	/** Consult tab → the doctor in the given row → 咨询. */
	static AskActivity askDoctor(int row) throws Exception {
		MainActivity main = DoctorsTest.consultTab();
		RecyclerView list = main.findViewById(R.id.gv_doctors);
		// The doctor list loads from the server, so three rows are awaited before a row index is
		// tapped. Rows 0 and 1 are expected to be doctors 286 (priced) and 287 (free).
		AppTestSupport.waitFor(() -> list.getAdapter().getItemCount() >= 3);
		DoctorsTest.row(list, row).performClick();
		DoctorActivity doctor = Robolectric.buildActivity(DoctorActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
		doctor.tvConsult.performClick();
		return Robolectric.buildActivity(AskActivity.class, shadowOf(doctor).getNextStartedActivity()).setup().get();
	}

	/** Taps the add tile; the picker returns a new file, which is uploaded. */
	static void addPhoto(AskActivity ask, String name) throws Exception {
		RecyclerView grid = ask.findViewById(R.id.gridView);
		int before = grid.getAdapter().getItemCount();
		// The add tile is the grid's last item, so its index is the count before adding minus one:
		// with two photos the count is 3 and the tile is at index 2.
		DoctorsTest.row(grid, before - 1).performClick();
		Intent pick = shadowOf(ask).getNextStartedActivity();
		pickImage(ask, pick, name);
		// The grid grows by one once the picked file is handled; askPricedDoctorWithPhotos then
		// checks that the server's file map grew by one per photo.
		AppTestSupport.waitFor(() -> grid.getAdapter().getItemCount() == before + 1);
	}

	/** Answers the image picker's intent with a new image file of that name. */
	static void pickImage(Activity a, Intent pick, String name) throws Exception {
		assertEquals(ImgSelActivity.class.getName(), pick.getComponent().getClassName());
		File f = new File(a.getFilesDir(), name);
		try (FileOutputStream out = new FileOutputStream(f)) {
			// The file starts with the PNG signature's first bytes followed by filler; it is not a
			// full image.
			out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', 1, 2, 3});
		}
		ArrayList<String> paths = new ArrayList<>();
		paths.add(f.getAbsolutePath());
		// The picker's answer is given as RESULT_OK with a "result" string list holding the one
		// absolute path.
		shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().putStringArrayListExtra("result", paths));
	}

	static void fill(AskActivity ask, String content, String name, String age) {
		((EditText) ask.findViewById(R.id.et_content)).setText(content);
		((EditText) ask.findViewById(R.id.et_patname)).setText(name);
		((EditText) ask.findViewById(R.id.ask_age)).setText(age);
	}

	private JSONObject lastConsult() {
		JSONObject last = null;
		// Keeps the last match the loop sees, and returns null when this user has no consultation.
		for (JSONObject c : server.consults().values()) if (c.getString("patientId").equals(userId)) last = c;
		return last;
	}

	/** A priced doctor; two photos are uploaded and the new unpaid consultation goes to payment. */
	@Test
	public void askPricedDoctorWithPhotos() throws Exception {
		AskActivity ask = askDoctor(0);
		int files = server.files().size();
		addPhoto(ask, "a.png");
		addPhoto(ask, "b.png");
		assertEquals(files + 2, server.files().size());
		fill(ask, "月经不调怎么办", "王芳", "30");
		ask.findViewById(R.id.tv_consult).performClick();
		// The consultation is created by a server request, so the test waits until some activity
		// has been started rather than checking at once.
		AppTestSupport.waitFor(() -> shadowOf(ask).peekNextStartedActivity() != null);
		Intent pay = shadowOf(ask).getNextStartedActivity();
		assertEquals(PaymentSelectionActivity.class.getName(), pay.getComponent().getClassName());
		JSONObject c = lastConsult();
		assertEquals(c.getString("Id"), pay.getStringExtra("objectId"));
		assertEquals("20.00", pay.getStringExtra("price"));
		// A priced consultation is stored with currentStatus -1 before payment, while the free one
		// in the next test gets 0.
		assertEquals(-1, c.getIntValue("currentStatus"));
		assertEquals("286", c.getString("doctorId"));
		assertEquals("王芳", c.getString("realName"));
		String[] images = c.getString("imageList").split(",");
		assertEquals(2, images.length);
		// imageList joins the uploaded files' keys with commas; the second key is b.png's, and it
		// is also a key in the server's file map.
		assertTrue(images[1].endsWith("/b.png") && server.files().containsKey(images[1]));
		assertTrue(ask.isFinishing());
	}

	/** A free doctor; the consultation waits for a reply and the app opens my consultations. */
	@Test
	public void askFreeDoctorOpensConsultList() throws Exception {
		AskActivity ask = askDoctor(1);
		fill(ask, "备孕需要注意什么", "王芳", "28");
		ask.findViewById(R.id.tv_consult).performClick();
		AppTestSupport.waitFor(() -> shadowOf(ask).peekNextStartedActivity() != null);
		assertEquals(ConsultListActivity.class.getName(), shadowOf(ask).getNextStartedActivity().getComponent().getClassName());
		JSONObject c = lastConsult();
		assertEquals("287", c.getString("doctorId"));
		assertEquals(0, c.getIntValue("currentStatus"));
		assertEquals("备孕需要注意什么", c.getString("content"));
	}

	/** The checks: content, name, age in that order; at most 3 photos; a photo can be removed; Back asks first. */
	@Test
	public void askChecksPhotoLimitAndCancel() throws Exception {
		AskActivity ask = askDoctor(1);
		int consults = server.consults().size();
		ask.findViewById(R.id.tv_consult).performClick();
		// Each check stops the submit before any request: with an empty form the content check
		// fires first, then the name check, then the age check. Settling afterwards shows no
		// consultation reached the server.
		assertEquals("请填写内容", ShadowToast.getTextOfLatestToast());
		fill(ask, "内容", "", "");
		ask.findViewById(R.id.tv_consult).performClick();
		assertEquals("请填写姓名", ShadowToast.getTextOfLatestToast());
		fill(ask, "内容", "王芳", "");
		ask.findViewById(R.id.tv_consult).performClick();
		assertEquals("请填写年龄", ShadowToast.getTextOfLatestToast());
		AppTestSupport.settle();
		assertEquals(consults, server.consults().size());

		for (int i = 0; i < 3; i++) addPhoto(ask, "p" + i + ".png");
		RecyclerView grid = ask.findViewById(R.id.gridView);
		// With three photos the grid has four items; index 3 is the add tile, which now only shows
		// a toast.
		DoctorsTest.row(grid, 3).performClick();
		assertEquals("已经传了很多图片了", ShadowToast.getTextOfLatestToast());
		DoctorsTest.row(grid, 0).findViewById(R.id.iv_del).performClick();
		// Removing the first photo takes the count from 4 back to 3.
		assertEquals(3, grid.getAdapter().getItemCount());

		ask.onBackPressed();
		// Back asks first. Confirming cancels the question with a toast and finishes the activity.
		assertEquals("确定取消提问么？", confirm(ask.getSupportFragmentManager()));
		assertEquals("问题已取消", ShadowToast.getTextOfLatestToast());
		assertTrue(ask.isFinishing());
	}

	/** Presses 确定 in the FanrAlertDialog shown on this fragment manager; returns its question. */
	static String confirm(androidx.fragment.app.FragmentManager fm) {
		// Idling first lets a newly committed DialogFragment attach. The first DialogFragment
		// found is answered through button1, the positive button, and null is returned when there
		// is none.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		for (androidx.fragment.app.Fragment f : fm.getFragments()) {
			if (f instanceof DialogFragment) {
				android.app.Dialog d = ((DialogFragment) f).getDialog();
				String question = ((android.widget.TextView) d.findViewById(android.R.id.message)).getText().toString();
				d.findViewById(android.R.id.button1).performClick();
				return question;
			}
		}
		return null;
	}
}
