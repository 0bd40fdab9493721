/*
 * Robolectric tests of the consultation payment flow. AskActivity creates a paid consultation,
 * PaymentSelectionActivity charges it through the payment SDK's PayTask, and PingPayEntryActivity
 * checks a trade with the server. Each test registers itself on the default EventBus and keeps the
 * PayResultEvents that belong to the logged-in user, so assertions read results in order from
 * events. notice applies the server side of a paid trade. setPayStatus sets the static status
 * PayTask reports; because that value outlives a test, it is restored in finally.
 */
package com.ralvovo.zhongyi.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.ralvovo.zhongyi.AppTestSupport;
import com.ralvovo.zhongyi.MyApplication;
import com.ralvovo.zhongyi.R;
import com.ralvovo.zhongyi.notification.PayResultEvent;
import com.ralvovo.zhongyi.server.StubServer;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PaymentTest {
	private StubServer server;
	/**
	 * Events in arrival order. JUnit creates a new instance for each test, so each test starts
	 * with an empty list.
	 */
	private final List<PayResultEvent> events = new ArrayList<>();

	@Before
	public void setUp() throws Exception {
		server = AppTestSupport.server();
		// Must be matched by the unregister in tearDown, or the default bus keeps delivering to
		// this instance after its test ends.
		EventBus.getDefault().register(this);
	}

	@After
	public void tearDown() {
		EventBus.getDefault().unregister(this);
	}

	@Subscribe
	public void onPayResult(PayResultEvent event) {
		// Only this test's consultations: a screen left by an earlier test may still answer.
		JSONObject consult = server.consults().get(event.getObjectId());
		// An event whose objectId matches no consultation, such as a failed confirmation, is
		// dropped, as is one for another patient.
		if (consult != null && consult.getString("patientId").equals(MyApplication.getInstance().userManager.getUserBean().getId())) {
			events.add(event);
		}
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * Writes PayTask's private static resultStatus field through reflection, with a null target
	 * because the field is static. The tests use "9000" for paid and "6001" for unpaid.
	 */
	private static void setPayStatus(String status) throws Exception {
		Field f = PayTask.class.getDeclaredField("resultStatus");
		f.setAccessible(true);
		f.set(null, status);
	}

	/**
	 * What the payment service's notice does on the server, done here by the test alone: once the app's charge
	 * request has made the trade, it is paid and its consultation waits for the doctor. The main looper is not
	 * idled, so the app has not yet asked for the result.
	 */
	private void notice(String tradeNo) throws Exception {
		// Polls up to 200 times at 50 ms intervals, about 10 seconds, for the app's charge request
		// to create the trade. If the trade never appears, trade is null and the next line throws.
		for (int i = 0; i < 200 && !server.payments().containsKey(tradeNo); i++) Thread.sleep(50);
		JSONObject trade = server.payments().get(tradeNo);
		trade.put("status", "PAID");
		JSONObject consult = server.consults().get(trade.getString("objectId"));
		// currentStatus 0 is what the tests read as waiting for the doctor, compared with -1 for
		// unpaid. feeStatus "1" marks the fee as paid.
		consult.put("currentStatus", 0);
		consult.put("feeStatus", "1");
	}

	/** Asks a paid doctor from AskActivity (extras as DoctorActivity gives them); returns the payment intent. */
	private Intent askPaidDoctor() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), AskActivity.class);
		// These extras mirror what the doctor screen passes. The price is what the payment screen
		// later shows.
		intent.putExtra("doctorName", "王建国").putExtra("doctorId", "288").putExtra("position", "主任医师").putExtra("price", "10.00");
		AskActivity ask = Robolectric.buildActivity(AskActivity.class, intent).setup().get();
		((EditText) ask.findViewById(R.id.et_content)).setText("月经不调三个月");
		((EditText) ask.findViewById(R.id.et_patname)).setText("张三");
		((EditText) ask.findViewById(R.id.ask_age)).setText("30");
		// Submitting creates the consultation on the server, finishes AskActivity, and starts the
		// payment screen with the consultation id as objectId.
		ask.findViewById(R.id.tv_consult).performClick();
		AppTestSupport.waitFor(ask::isFinishing);
		Intent pay = shadowOf(ask).getNextStartedActivity();
		assertEquals(PaymentSelectionActivity.class.getName(), pay.getComponent().getClassName());
		return pay;
	}

	@Test
	public void alipayPaysAConsultationAskedFromTheDoctor() throws Exception {
		AppTestSupport.loginAs("13900007901");
		Intent payIntent = askPaidDoctor();
		String consultId = payIntent.getStringExtra("objectId");
		JSONObject consult = server.consults().get(consultId);
		// Before any payment the consultation is unpaid (-1).
		assertEquals(-1, consult.getIntValue("currentStatus"));

		PaymentSelectionActivity pay = Robolectric.buildActivity(PaymentSelectionActivity.class, payIntent).setup().get();
		assertEquals("向王建国发起的离线提问", text(pay, R.id.iteminfor));
		assertEquals("10.00", text(pay, R.id.take_price));
		pay.findViewById(R.id.tv_pay_btn).performClick();
		// Paying with no method chosen only shows a toast.
		assertEquals("请选择支付方式", ShadowToast.getTextOfLatestToast());
		// Backing out keeps the consultation unpaid and posts a CANCEL event.
		pay.onBackPressed();
		assertEquals("咨询已保存，请在咨询记录中查看", ShadowToast.getTextOfLatestToast());
		assertEquals("CANCEL", events.get(0).getPaySuccess());
		assertTrue(pay.isFinishing());

		// Opened again: the stand-in Alipay answers unpaid (6001), so a CANCEL result and the screen stays.
		pay = Robolectric.buildActivity(PaymentSelectionActivity.class, payIntent).setup().get();
		// Choosing the method row comes first, so the pay click then starts a charge.
		pay.findViewById(R.id.rl_alypay).performClick();
		pay.findViewById(R.id.tv_pay_btn).performClick();
		AppTestSupport.waitFor(() -> events.size() == 2);
		assertEquals("CANCEL", events.get(1).getPaySuccess());
		assertFalse(pay.isFinishing());
		// The trade exists, is linked to this consultation and stays WAIT, and the consultation
		// remains unpaid.
		assertEquals(consultId + " WAIT", server.payments().get(pay.tradeNo).getString("objectId") + " " + server.payments().get(pay.tradeNo).getString("status"));
		assertEquals(-1, consult.getIntValue("currentStatus"));

		// Paid: the service's notice paid the trade, the server confirms it, the screen closes.
		setPayStatus("9000");
		// The finally block puts "6001" back even if the wait fails, so later tests see an unpaid
		// answer.
		try {
			pay.findViewById(R.id.tv_pay_btn).performClick();
			// notice runs before the main looper is idled, so the app's result query finds the
			// trade already PAID.
			notice(pay.tradeNo);
			AppTestSupport.waitFor(() -> events.size() == 3);
		} finally {
			setPayStatus("6001");
		}
		assertEquals("success", events.get(2).getPaySuccess());
		assertTrue(pay.isFinishing());
		assertEquals("PAID", server.payments().get(pay.tradeNo).getString("status"));
		assertEquals(0, consult.getIntValue("currentStatus"));
	}

	@Test
	public void wechatIsNotSupportedAndAnOrderShowsItsOwnPrice() throws Exception {
		AppTestSupport.loginAs("13900007902");
		// Only objectId is passed. The title and price come from the server, so the test waits for
		// them.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PaymentSelectionActivity.class).putExtra("objectId", "E1001");
		PaymentSelectionActivity pay = Robolectric.buildActivity(PaymentSelectionActivity.class, intent).setup().get();
		AppTestSupport.waitFor(() -> text(pay, R.id.iteminfor).equals("订单号E1001"));
		assertEquals("50.0", text(pay, R.id.take_price));
		assertEquals("确认支付￥50.0", text(pay, R.id.tv_pay_btn));

		pay.findViewById(R.id.rl_wechatpay).performClick();
		assertTrue(((RadioButton) pay.findViewById(R.id.rb_weixin)).isChecked());
		assertFalse(((RadioButton) pay.findViewById(R.id.rb_alipay)).isChecked());
		// With the second payment method chosen, the screen only shows a toast and creates no
		// trade, so tradeNo stays null.
		pay.findViewById(R.id.tv_pay_btn).performClick();
		assertEquals("暂不支持微信支付", ShadowToast.getTextOfLatestToast());
		assertEquals(null, pay.tradeNo);
	}

	@Test
	public void pingPayResultScreenConfirmsThePaymentWithTheServer() throws Exception {
		AppTestSupport.loginAs("13900007903");
		Intent payIntent = askPaidDoctor();
		String consultId = payIntent.getStringExtra("objectId");
		PaymentSelectionActivity pay = Robolectric.buildActivity(PaymentSelectionActivity.class, payIntent).setup().get();
		// Clicking the radio button itself also chooses the method.
		pay.findViewById(R.id.rb_alipay).performClick();
		pay.findViewById(R.id.tv_pay_btn).performClick();
		// The CANCEL event from the unpaid charge arrives first and confirms the trade was
		// created.
		AppTestSupport.waitFor(() -> events.size() == 1);

		// A Ping++ result (request 1) hands the trade to PingPayEntryActivity, which asks the server: still unpaid.
		pay.onActivityResult(1, Activity.RESULT_OK, new Intent().putExtra("pay_result", "success"));
		assertTrue(pay.isFinishing());
		Intent entry = shadowOf(pay).getNextStartedActivity();
		assertEquals(pay.tradeNo, entry.getStringExtra("tradeNo"));
		PingPayEntryActivity result = Robolectric.buildActivity(PingPayEntryActivity.class, entry).setup().get();
		AppTestSupport.waitFor(result::isFinishing);
		assertEquals(1, events.size());  // the failure names no consultation
		// The server still holds the trade as WAIT and the consultation as unpaid.
		assertEquals("WAIT", server.payments().get(pay.tradeNo).getString("status"));
		assertEquals(-1, server.consults().get(consultId).getIntValue("currentStatus"));

		// Once the service's notice has paid the trade, the result screen confirms it.
		notice(pay.tradeNo);
		// A fresh result screen repeats the server query, which now succeeds and posts an event
		// naming the consultation.
		result = Robolectric.buildActivity(PingPayEntryActivity.class, entry).setup().get();
		AppTestSupport.waitFor(result::isFinishing);
		assertEquals("PingPay success " + consultId, events.get(1).getPayType() + " " + events.get(1).getPaySuccess() + " " + events.get(1).getObjectId());

		// btn_pay_finish closes the screen before the server answers.
		result = Robolectric.buildActivity(PingPayEntryActivity.class, entry).setup().get();
		// The finish button closes the screen immediately, without waiting for the server query.
		result.findViewById(R.id.btn_pay_finish).performClick();
		assertTrue(result.isFinishing());
	}
}
