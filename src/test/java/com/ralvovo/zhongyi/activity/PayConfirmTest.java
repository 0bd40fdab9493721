/*
 * Robolectric test of paying for a registration source on PayConfirmActivity against the test
 * server. A helper fetches one day's sources through JDHttpClient and passes the first one as the
 * activity's extra. The test checks the fields shown and pays. It then confirms that the server
 * booked the source, charged the balance, and that the app opened the detail screen. Finally it
 * reopens the same source and backs out through the confirmation dialog without being charged.
 */
package com.ralvovo.zhongyi.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.ralvovo.zhongyi.AppTestSupport;
import com.ralvovo.zhongyi.PayConfirmActivity;
import com.ralvovo.zhongyi.R;
import com.ralvovo.zhongyi.bean.BaseBean;
import com.ralvovo.zhongyi.bean.OutDoctorArrangeBean;
import com.ralvovo.zhongyi.http.JDHttpClient;
import com.ralvovo.zhongyi.http.JDHttpResponseHandler;
import com.ralvovo.zhongyi.server.StubServer;
import com.ralvovo.zhongyi.widget.PreferenceRightDetailView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PayConfirmTest {
	private StubServer server;

	@Before
	public void setUp() throws Exception {
		server = AppTestSupport.server();
	}

	/** The HIS sources of a day for 张明远, fetched as ReservationActivity fetches them; the first is what it hands on. */
	private Intent payIntentForASource(String date) throws Exception {
		// Filled by the response callback. The wait below ends once at least one source has
		// arrived.
		List<OutDoctorArrangeBean> got = new ArrayList<>();
		JDHttpClient.getInstance().reqOutReservationTimeInfo(RuntimeEnvironment.getApplication(), date, "1", "1", "D286",
				new JDHttpResponseHandler<List<OutDoctorArrangeBean>>(new TypeReference<BaseBean<List<OutDoctorArrangeBean>>>() {
				}) {
					@Override
					public void onRequestCallback(BaseBean<List<OutDoctorArrangeBean>> bean) {
						got.addAll(bean.getData());
					}
				});
		AppTestSupport.waitFor(() -> !got.isEmpty());
		// Only the first source is passed on, under KEY_OUT_RESERVATION_BEAN.
		return new Intent(RuntimeEnvironment.getApplication(), PayConfirmActivity.class)
				.putExtra(PayConfirmActivity.KEY_OUT_RESERVATION_BEAN, got.get(0));
	}

	private static String content(PayConfirmActivity a, int id) {
		return ((PreferenceRightDetailView) a.findViewById(id)).getContent();
	}

	@Test
	public void payingARegistrationBooksItOnTheServerAndOpensItsDetail() throws Exception {
		AppTestSupport.loginAs("13900007931");
		// LocalDate.toString gives the ISO yyyy-MM-dd form, which is how the time row begins.
		String date = LocalDate.now().plusDays(1).toString();
		Intent intent = payIntentForASource(date);
		PayConfirmActivity pay = Robolectric.buildActivity(PayConfirmActivity.class, intent).setup().get();
		assertEquals("专家号", content(pay, R.id.item_reservation_category));
		assertEquals("张明远", content(pay, R.id.item_reservation_doctor));
		// The time row is the date followed by three spaces and then the time.
		assertTrue(content(pay, R.id.item_reservation_time).startsWith(date + "   "));
		// The fee shown is 15.00, and the paid toast below reports the balance after it is
		// charged.
		assertEquals("￥15.00", ((TextView) pay.findViewById(R.id.tv_pay_money)).getText().toString());

		pay.findViewById(R.id.btn_submit).performClick();
		// The payment finishes the screen once the server has answered, so the test waits for
		// isFinishing before reading the toast.
		AppTestSupport.waitFor(pay::isFinishing);
		assertEquals("挂号成功!您的余额为985.00", ShadowToast.getTextOfLatestToast());
		// The newest registration is the last entry in the server's list.
		JSONObject booked = server.registrations().get(server.registrations().size() - 1);
		assertEquals(server.user("13900007931").getString("id"), booked.getString("patientId"));
		assertEquals("R1001", booked.getString("record_sn"));
		// The balance is kept in hundredths: 98500 matches the toast's 985.00, which is 1000.00
		// minus the 15.00 fee.
		assertEquals(98500L, server.user("13900007931").getLongValue("hisBalance"));
		Intent detail = shadowOf(pay).getNextStartedActivity();
		assertEquals(OutReservationDetailActivity.class.getName(), detail.getComponent().getClassName());
		// The detail screen is told that this is a newly made booking.
		assertTrue(detail.getBooleanExtra(OutReservationDetailActivity.KEY_IS_NEW_OUT_RESERVATION, false));

		// Leaving unpaid asks first; confirming an unpaid source (visit_flag -1) ends the booking.
		pay = Robolectric.buildActivity(PayConfirmActivity.class, intent).setup().get();
		pay.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// The back key goes through dispatchKeyEvent. settle lets the dialog fragment be added
		// before it is looked up by tag.
		AppTestSupport.settle();
		DialogFragment dialog = (DialogFragment) pay.getSupportFragmentManager().findFragmentByTag("FanrAlertDialog");
		assertEquals("确定要取消支付操作么？", ((TextView) dialog.getDialog().findViewById(android.R.id.message)).getText().toString());
		// button1 is the dialog's positive button, which confirms leaving.
		dialog.getDialog().findViewById(android.R.id.button1).performClick();
		assertEquals("您没有完成支付，挂号失败", ShadowToast.getTextOfLatestToast());
		assertTrue(pay.isFinishing());
		// The balance is unchanged, so the abandoned second visit charged nothing.
		assertEquals(98500L, server.user("13900007931").getLongValue("hisBalance"));
	}
}
