/*
 * Books an appointment in ReservationActivity opened without extras, choosing type, program,
 * doctor and time through list dialogs, and checks the reservation the stub server keeps. It also
 * checks that rows refuse to open before their prerequisites and that a slot whose places are all
 * taken cannot be picked. pick is shared with RegistrationTest and answers one dialog by position.
 * setUp creates a user bound to hospitalId 17 and logs in.
 */
package com.ralvovo.zhongyi.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.appcompat.app.AlertDialog;

import com.alibaba.fastjson.JSONObject;
import com.ralvovo.zhongyi.AppTestSupport;
import com.ralvovo.zhongyi.R;
import com.ralvovo.zhongyi.bean.UserBean;
import com.ralvovo.zhongyi.widget.PreferenceRightDetailView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ReservationTest {
	/**
	 * The logged-in user; its id must match patientId on the stored reservation.
	 */
	private UserBean user;

	@Before
	public void setUp() throws Exception {
		AppTestSupport.server().addUser("13900120101", "123456");
		AppTestSupport.server().user("13900120101").put("hospitalId", 17L);
		user = AppTestSupport.loginAs("13900120101");
	}

	/** Waits for the next list dialog and picks row i in it; returns that row's text. */
	static String pick(int i) throws Exception {
		// Returns only once the latest dialog is showing, so a pick made right after a row tap
		// waits for that row's list to appear.
		AppTestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
		// The row text comes from the adapter's item at the same index that is clicked, through
		// String.valueOf.
		String row = String.valueOf(d.getListView().getAdapter().getItem(i));
		// performItemClick fires the list's item listener as a tap would, which also closes the
		// dialog and may open the next one.
		d.getListView().performItemClick(null, i, i);
		return row;
	}

	static String content(android.app.Activity a, int id) {
		return ((PreferenceRightDetailView) a.findViewById(id)).getContent();
	}

	@Test
	public void bookingAChosenSlotIsKeptByTheServer() throws Exception {
		ReservationActivity a = Robolectric.buildActivity(ReservationActivity.class).setup().get();
		// The hospital name arrives asynchronously; rows are tapped only after it is shown.
		AppTestSupport.waitFor(() -> "中山一院生殖医学中心".equals(content(a, R.id.item_reservation_hospital)));
		a.findViewById(R.id.btn_submit).performClick();
		assertEquals("请选择预约类型", ShadowToast.getTextOfLatestToast());

		a.findViewById(R.id.item_reservation_type).performClick();
		// Index 1 picks the second row of the type list.
		assertEquals("复诊", pick(1));
		a.findViewById(R.id.item_reservation_program).performClick();
		assertEquals("不孕不育", pick(0));
		assertEquals("复诊", content(a, R.id.item_reservation_type));
		a.findViewById(R.id.item_reservation_doctor).performClick();
		// The doctor row opens a date list then a doctor list; the date is kept for later checks.
		String date = pick(1);
		pick(0);
		a.findViewById(R.id.item_reservation_time).performClick();
		// Slot rows show the time and the places left, 余2 here for the afternoon.
		assertTrue(pick(1).startsWith("下午 14:00-17:00  余2"));
		// The time row shows the date, two spaces, then the slot name.
		assertEquals(date + "  下午 14:00-17:00", content(a, R.id.item_reservation_time));
		a.findViewById(R.id.cb_sex_female).performClick();
		a.findViewById(R.id.btn_submit).performClick();
		AppTestSupport.waitFor(a::isFinishing);
		assertEquals("预约成功", ShadowToast.getTextOfLatestToast());

		List<JSONObject> r = AppTestSupport.server().records().reservations();
		JSONObject last = r.get(r.size() - 1);
		assertEquals(user.getId(), last.getString("patientId"));
		assertEquals("11", last.getString("itemId"));
		assertEquals("2", last.getString("typeId"));
		assertEquals(date, last.getString("date"));
		// arrangeId is doctorId, date and half-day joined by hyphens, e.g. doctor D, date X and
		// the afternoon give D-X-PM.
		assertEquals(last.getString("doctorId") + "-" + date + "-PM", last.getString("arrangeId"));
		assertEquals("下午 14:00-17:00", last.getString("timeName"));
		assertEquals(0, last.getIntValue("status"));
		assertEquals(content(a, R.id.item_reservation_doctor), last.getString("doctorName"));
	}

	@Test
	public void rowsNeedTheirChoicesAndAFullSlotCannotBePicked() throws Exception {
		ReservationActivity a = Robolectric.buildActivity(ReservationActivity.class).setup().get();
		// Waits for the hospital name so the row checks below run on a loaded screen.
		AppTestSupport.waitFor(() -> !content(a, R.id.item_reservation_hospital).isEmpty());
		a.findViewById(R.id.item_reservation_doctor).performClick();
		// Rows check their prerequisites in order: doctor needs a type, time needs a doctor.
		assertEquals("请先选择预约类型", ShadowToast.getTextOfLatestToast());
		a.findViewById(R.id.item_reservation_time).performClick();
		assertEquals("请先选择医生", ShadowToast.getTextOfLatestToast());
		a.findViewById(R.id.item_reservation_type).performClick();
		pick(0);
		a.findViewById(R.id.item_reservation_program).performClick();
		pick(0);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		a.findViewById(R.id.item_reservation_doctor).performClick();
		String date = pick(0);
		pick(0);
		String doctorId = null;
		// Finds the chosen doctor's id by matching the shown name against the server's doctors.
		for (JSONObject d : AppTestSupport.server().doctors()) {
			if (d.getString("realName").equals(content(a, R.id.item_reservation_doctor))) doctorId = d.getString("doctorId");
		}
		// Others have taken both places of the morning.
		List<JSONObject> taken = new ArrayList<>();
		// Two bookings with status 0 on this doctor's morning arrangeId fill both morning places,
		// so the slot counts 余0.
		for (int i = 0; i < 2; i++) {
			taken.add(JSONObject.parseObject("{patientId:'0',status:0}").fluentPut("arrangeId", doctorId + "-" + date + "-AM"));
		}
		// Added straight to the server's list; the finally block removes them so the list is left
		// as found even if an assertion fails.
		AppTestSupport.server().records().reservations().addAll(taken);
		try {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
			a.findViewById(R.id.item_reservation_time).performClick();
			// The full slot is still listed but picking it gives a toast and leaves the time row
			// empty.
			assertEquals("上午 08:00-12:00  余0", pick(0));
			assertEquals("该时段已约满", ShadowToast.getTextOfLatestToast());
			assertEquals("", content(a, R.id.item_reservation_time));
			a.findViewById(R.id.btn_submit).performClick();
			// With no time chosen, submit stops at the time check.
			assertEquals("请选择就诊时间", ShadowToast.getTextOfLatestToast());
		} finally {
			AppTestSupport.server().records().reservations().removeAll(taken);
		}
	}
}
