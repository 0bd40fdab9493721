package com.ralvovo.zhongyi.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.fastjson.JSONObject;
import com.ralvovo.zhongyi.AppTestSupport;
import com.ralvovo.zhongyi.R;
import com.ralvovo.zhongyi.fragment.group.ConsulationFragment;
import com.ralvovo.zhongyi.notification.PayResultEvent;
import com.ralvovo.zhongyi.server.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.FileOutputStream;

import de.greenrobot.event.EventBus;

@RunWith(RobolectricTestRunner.class)
public class ConsulationFormTest {
	private StubServer server;
	private ConsulationFragment fragment;
	private ActivityController<AppCompatActivity> controller;

	@Before
	public void setUp() throws Exception {
		server = AppTestSupport.server();
		AppTestSupport.loginAs("13900000610");
	}

	/** The form registers on EventBus until it is destroyed; later tests' pay events must not reach it. */
	@After
	public void tearDown() {
		if (controller != null) controller.destroy();
	}

	/** The form hosted as an asking screen would host it, with the doctor's extras. */
	private AppCompatActivity form(String doctorId, String price) {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), AppCompatActivity.class)
				.putExtra("doctorName", "张明远").putExtra("position", "主任医师").putExtra("doctorId", doctorId).putExtra("price", price);
		controller = Robolectric.buildActivity(AppCompatActivity.class, i).setup();
		AppCompatActivity host = controller.get();
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment = new ConsulationFragment()).commitNow();
		return host;
	}

	private static void touch(View v, int action) {
		v.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, 1, 1, 0));
	}

	/**
	 * Name and content are checked; a held voice button records a note that is uploaded; the picked image and
	 * the typed name go with the question; a priced doctor leads to payment.
	 */
	@Test
	public void voiceNoteAndPricedConsult() throws Exception {
		AppCompatActivity host = form("286", "20.00");
		assertEquals("张明远  主任医师", ((android.widget.TextView) host.findViewById(R.id.tv_docTitle)).getText().toString());
		host.findViewById(R.id.tv_consult).performClick();
		assertEquals("请选择您的姓名", ShadowToast.getTextOfLatestToast());
		((EditText) host.findViewById(R.id.et_patname)).setText("王芳");
		shadowOf(android.os.Looper.getMainLooper()).idle();
		host.findViewById(R.id.tv_consult).performClick();
		assertEquals("请输入您要咨询的内容", ShadowToast.getTextOfLatestToast());

		Button voice = host.findViewById(R.id.voice);
		touch(voice, MotionEvent.ACTION_DOWN);
		assertEquals("松开保存", voice.getText().toString());
		// The microphone: what MediaRecorder would have written to the recorder's file.
		Object recorder = ReflectionHelpers.getField(fragment, "mAudioRecoderUtils");
		try (FileOutputStream out = new FileOutputStream((String) ReflectionHelpers.getField(recorder, "filePath"))) {
			out.write("#!AMR\n".getBytes());
		}
		int files = server.files().size();
		touch(voice, MotionEvent.ACTION_UP);
		assertEquals("按住说话", voice.getText().toString());
		AppTestSupport.waitFor(() -> "success".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(files + 1, server.files().size());

		// The add cell opens the picker for the form; the picked image shows in the grid.
		GridView grid = host.findViewById(R.id.gridView);
		grid.getChildAt(0).findViewById(R.id.iv_pic).performClick();
		AskTest.pickImage(host, shadowOf(host).getNextStartedActivity(), "picked.png");
		assertEquals(2, grid.getAdapter().getCount());

		((EditText) host.findViewById(R.id.et_content)).setText("语音里说了");
		shadowOf(android.os.Looper.getMainLooper()).idle();
		host.findViewById(R.id.tv_consult).performClick();
		AppTestSupport.waitFor(() -> shadowOf(host).peekNextStartedActivity() != null);
		Intent pay = shadowOf(host).getNextStartedActivity();
		assertEquals(PaymentSelectionActivity.class.getName(), pay.getComponent().getClassName());
		JSONObject c = server.consults().get(pay.getStringExtra("objectId"));
		assertEquals("语音里说了", c.getString("content"));
		assertEquals("王芳", c.getString("realName"));
		assertTrue(c.getString("imageList"), c.getString("imageList").matches("/upload/\\d+/[^,]+,"));  // the picked image
		assertEquals(-1, c.getIntValue("currentStatus"));

		EventBus.getDefault().post(new PayResultEvent(null, "alipay", null, "fail", null));
		assertEquals("支付失败,请稍后再试", ShadowToast.getTextOfLatestToast());
	}

	/** A free doctor: the consultation waits for a reply and the form gives way to my consultations. */
	@Test
	public void freeConsultOpensList() throws Exception {
		AppCompatActivity host = form("287", "免费");
		((EditText) host.findViewById(R.id.et_patname)).setText("王芳");
		((EditText) host.findViewById(R.id.et_content)).setText("免费问一下");
		host.findViewById(R.id.tv_consult).performClick();
		AppTestSupport.waitFor(() -> shadowOf(host).peekNextStartedActivity() != null);
		assertEquals(ConsultListActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
		assertTrue(host.isFinishing());
		JSONObject last = null;
		for (JSONObject c : server.consults().values()) last = c;
		assertEquals("免费问一下", last.getString("content"));
		assertEquals(0, last.getIntValue("currentStatus"));
	}
}
