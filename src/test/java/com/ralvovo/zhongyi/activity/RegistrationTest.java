/*
 * Runs outpatient registration: ReservationActivity in registration mode, PayConfirmActivity, then
 * the detail, cancel and history screens. Department, doctor and time are chosen through list
 * dialogs answered by ReservationTest.pick. Payment draws on a hisBalance kept on the stub server,
 * so the test can check the balance both in toasts and on the server. setUp seeds a bound user
 * with a visit card and a balance, and logs in. The second test lowers that balance to show that a
 * refused payment leaves the server unchanged.
 */
package com.ralvovo.zhongyi.activity;

import static com.ralvovo.zhongyi.activity.ReservationTest.pick;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.ralvovo.zhongyi.AppTestSupport;
import com.ralvovo.zhongyi.PayConfirmActivity;
import com.ralvovo.zhongyi.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class RegistrationTest {
	private static final String PHONE = "13900120201";

	@Before
	public void setUp() throws Exception {
		AppTestSupport.server().addUser(PHONE, "123456");
		AppTestSupport.server().user(PHONE).put("hospitalId", 17L);
		AppTestSupport.server().user(PHONE).put("visitCard", "1700120201");
		// Balance in hundredths: 100000 is shown as 1000.00, as the cancel toast and the later
		// getLongValue check confirm.
		AppTestSupport.server().user(PHONE).put("hisBalance", 100000L);
		AppTestSupport.loginAs(PHONE);
	}

	private static String text(android.app.Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Opens registration as the app does; 专家号 is checked once the choices have arrived. */
	private static ReservationActivity open() throws Exception {
		// The boolean extra switches ReservationActivity to registration; without it the screen
		// books appointments as in ReservationTest.
		Intent in = new Intent().putExtra(ReservationActivity.KEY_OUT_RESERVATION, true);
		ReservationActivity a = Robolectric.buildActivity(ReservationActivity.class, in).setup().get();
		// cb_innormal becomes checked only once the choices have arrived, so it serves as the
		// ready signal.
		AppTestSupport.waitFor(() -> ((CheckBox) a.findViewById(R.id.cb_innormal)).isChecked());
		return a;
	}

	@Test
	public void payingThenCancellingARegistrationMovesTheBalanceAndShowsInHistory() throws Exception {
		ReservationActivity a = open();
		a.findViewById(R.id.btn_submit).performClick();
		// Submitting before any choice stops at the department check.
		assertEquals("请选择科室", ShadowToast.getTextOfLatestToast());
		a.findViewById(R.id.item_reservation_department).performClick();
		assertEquals("生殖医学科", pick(0));
		assertEquals("生殖医学科", text(a, R.id.tv_reservation_department));
		a.findViewById(R.id.item_reservation_doctor).performClick();
		assertEquals("张明远", pick(0));
		a.findViewById(R.id.item_reservation_time).performClick();
		// The time row opens two dialogs in a row, date then slot; the date row text is kept to
		// compare with the server record.
		String date = pick(0);
		assertEquals("上午 08:00-12:00  ￥15.00", pick(0));
		a.findViewById(R.id.btn_submit).performClick();
		// Read without waiting, so submit starts PayConfirmActivity synchronously.
		Intent pay = shadowOf(a).getNextStartedActivity();
		assertEquals(PayConfirmActivity.class.getName(), pay.getComponent().getClassName());

		PayConfirmActivity p = Robolectric.buildActivity(PayConfirmActivity.class, pay).setup().get();
		assertEquals("￥15.00", text(p, R.id.tv_pay_money));
		p.findViewById(R.id.btn_submit).performClick();
		// Payment goes through the server; the screen finishes only once it succeeds, so waiting
		// on isFinishing also waits for the toast.
		AppTestSupport.waitFor(p::isFinishing);
		// 1000.00 less the 15.00 fee shown on the slot leaves 985.00.
		assertEquals("挂号成功!您的余额为985.00", ShadowToast.getTextOfLatestToast());
		Intent detail = shadowOf(p).getNextStartedActivity();
		assertTrue(detail.getBooleanExtra(OutReservationDetailActivity.KEY_IS_NEW_OUT_RESERVATION, false));
		// The newest registration on the server is the one just paid for.
		Map<String, Object> reg = AppTestSupport.server().registrations().get(AppTestSupport.server().registrations().size() - 1);
		assertEquals(date, reg.get("request_date"));
		assertEquals("D286", reg.get("doctor_sn"));
		// visit_flag 0 goes with the 待就诊 state shown below; after cancelling it becomes 2 with
		// 已取消.
		assertEquals(0, reg.get("visit_flag"));

		OutReservationDetailActivity d = Robolectric.buildActivity(OutReservationDetailActivity.class, detail).setup().get();
		assertEquals("待就诊", text(d, R.id.tv_reservation_state));
		assertEquals("张明远", text(d, R.id.tv_reservation_doctor));
		assertEquals("￥985.00", text(d, R.id.tv_reservation_balance));
		d.findViewById(R.id.btn_cancel).performClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs the work posted by the dialog click before polling for the new state.
		shadowOf(Looper.getMainLooper()).idle();
		AppTestSupport.waitFor(() -> "已取消".equals(text(d, R.id.tv_reservation_state)));
		assertEquals("取消成功!您的余额为1000.00", ShadowToast.getTextOfLatestToast());
		// reg is not fetched again, so this reads the same map the server holds.
		assertEquals(2, reg.get("visit_flag"));
		// Back to 100000: the 1500 charged for the 15.00 fee was returned.
		assertEquals(100000L, AppTestSupport.server().user(PHONE).getLongValue("hisBalance"));

		d.findViewById(R.id.btn_history).performClick();
		OutReservationHistoryActivity h = Robolectric.buildActivity(OutReservationHistoryActivity.class, shadowOf(d).getNextStartedActivity()).setup().get();
		ListView list = h.findViewById(R.id.listview);
		// Waits for the list to load; the count of 2 is one registration plus the footer.
		AppTestSupport.waitFor(() -> list.getAdapter().getCount() > 1);
		assertEquals(2, list.getAdapter().getCount()); // one row and the footer
		assertTrue(list.getAdapter().getItem(0).toString().contains("专家号  张明远"));
		// Tapping position 0 opens that registration's detail, which must show the cancelled state
		// too.
		list.performItemClick(null, 0, 0);
		OutReservationDetailActivity d2 = Robolectric.buildActivity(OutReservationDetailActivity.class, shadowOf(h).getNextStartedActivity()).setup().get();
		assertEquals("已取消", text(d2, R.id.tv_reservation_state));
	}

	@Test
	public void payingWithTooLittleBalanceIsRefused() throws Exception {
		// 1000 is 10.00, less than the 15.00 fee, so payment must fail.
		AppTestSupport.server().user(PHONE).put("hisBalance", 1000L);
		ReservationActivity a = open();
		a.findViewById(R.id.item_reservation_time).performClick();
		assertEquals("请先选择科室", ShadowToast.getTextOfLatestToast());
		a.findViewById(R.id.item_reservation_department).performClick();
		pick(0);
		// Lets a second of main-looper time pass after a pick before the next row is tapped.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		a.findViewById(R.id.item_reservation_time).performClick();
		assertEquals("请先选择医生", ShadowToast.getTextOfLatestToast());
		a.findViewById(R.id.item_reservation_doctor).performClick();
		pick(0);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		a.findViewById(R.id.item_reservation_time).performClick();
		pick(0);
		pick(0);
		a.findViewById(R.id.btn_submit).performClick();
		PayConfirmActivity p = Robolectric.buildActivity(PayConfirmActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
		// Counted just before paying so the assertion below shows the refused payment added no
		// registration.
		int before = AppTestSupport.server().registrations().size();
		p.findViewById(R.id.btn_submit).performClick();
		AppTestSupport.waitFor(() -> "余额不足".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(before, AppTestSupport.server().registrations().size());
		// The balance stays at 1000, so nothing was charged.
		assertEquals(1000L, AppTestSupport.server().user(PHONE).getLongValue("hisBalance"));
	}
}
