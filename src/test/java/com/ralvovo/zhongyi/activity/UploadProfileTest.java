/*
 * Tests the card-binding screen, UploadProfileActivity, opened with the server's hospitals as its
 * picker list. The picker is a separate HospitalSelectActivity, and each activity is built on its
 * own, so the test hands the picker's result back with receiveResult. Binding, unbinding and each
 * refused input are checked against the user the server stores. BindHospitalTest supplies the
 * valid id number and the tap helper.
 */
package com.ralvovo.zhongyi.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.ralvovo.zhongyi.AppTestSupport;
import com.ralvovo.zhongyi.R;
import com.ralvovo.zhongyi.server.StubServer;
import com.ralvovo.zhongyi.widget.PreferenceRightDetailView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class UploadProfileTest {
	/**
	 * Set before each test. The tests read its hospitals to build the picker list and its users to
	 * check what a bind or unbind stored.
	 */
	private StubServer server;

	@Before
	public void setUp() throws Exception {
		server = AppTestSupport.server();
	}

	/** The card screen with the server's hospitals as the picker's list (name, id, other). */
	private UploadProfileActivity open() throws Exception {
		// One map per seeded hospital, in the server's order, with the hospital's image URL under
		// "other". Picking adapter position 1 below therefore means the second entry of this list.
		ArrayList<HashMap<String, String>> list = new ArrayList<>();
		for (JSONObject h : server.hospitals()) {
			HashMap<String, String> m = new HashMap<>();
			m.put("name", h.getString("name"));
			m.put("id", h.getString("id"));
			m.put("other", h.getString("imgUrl"));
			list.add(m);
		}
		Intent intent = new Intent().setClassName("com.ralvovo.zhongyi", UploadProfileActivity.class.getName());
		return Robolectric.buildActivity(UploadProfileActivity.class, intent.putExtra("hospitalList", list)).setup().get();
	}

	private static void fill(Activity a, String card, String id, String name) {
		((EditText) a.findViewById(R.id.et_medcard)).setText(card);
		((EditText) a.findViewById(R.id.et_idcard)).setText(id);
		((EditText) a.findViewById(R.id.et_name)).setText(name);
	}

	@Test
	public void bindWithPickedHospitalThenUnbind() throws Exception {
		AppTestSupport.loginAs("13900101201");
		UploadProfileActivity up = open();
		// Unbound and no default: the picker opens; pick the second hospital.
		ShadowActivity.IntentForResult pick = shadowOf(up).getNextStartedActivityForResult();
		// The picker is launched for a result under request code 1001. The same intent is later
		// passed to receiveResult so the screen matches the answer to its request.
		assertEquals(1001, pick.requestCode);
		HospitalSelectActivity select = Robolectric.buildActivity(HospitalSelectActivity.class, pick.intent).setup().get();
		// Lets the recycler view lay out its rows. Before that, findViewHolderForAdapterPosition
		// can return null.
		AppTestSupport.settle();
		((RecyclerView) select.findViewById(R.id.hos_recycleview)).findViewHolderForAdapterPosition(1).itemView.performClick();
		// Picking a row sets the picker's result and finishes it. That result is what
		// receiveResult delivers next.
		assertTrue(select.isFinishing());
		shadowOf(up).receiveResult(pick.intent, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
		assertEquals("康宁妇幼保健院", ((PreferenceRightDetailView) up.findViewById(R.id.user_hos)).getContent());

		fill(up, "18000123", BindHospitalTest.ID_NO, "陈静");
		BindHospitalTest.tap(up, R.id.tv_bind_btn);
		// The bind goes through the server, so the test waits for the screen to finish before it
		// reads the stored user.
		AppTestSupport.waitFor(up::isFinishing);
		JSONObject u = server.user("13900101201");
		// The hospital id comes from the picked row, and the real name comes from the filled form.
		assertEquals(18L, (long) u.getLong("hospitalId"));
		assertEquals("陈静", u.getString("realName"));
		assertEquals(MainActivity.class.getName(), shadowOf(up).getNextStartedActivity().getComponent().getClassName());

		// Signed in again, the bound form is locked and its button unbinds after a confirmation.
		AppTestSupport.loginAs("13900101201");
		UploadProfileActivity bound = open();
		// Once bound, the screen shows a shorter hospital name than the picker row did, and the
		// button switches to its unbind label.
		assertEquals("康宁妇幼", ((PreferenceRightDetailView) bound.findViewById(R.id.user_hos)).getContent());
		assertEquals("解绑", ((TextView) bound.findViewById(R.id.tv_bind_btn)).getText().toString());
		BindHospitalTest.tap(bound, R.id.tv_bind_btn);
		AppTestSupport.settle();
		// The confirmation is a DialogFragment under the tag FanrAlertDialog. android.R.id.button1
		// is its positive button.
		DialogFragment dialog = (DialogFragment) bound.getSupportFragmentManager().findFragmentByTag("FanrAlertDialog");
		dialog.getDialog().findViewById(android.R.id.button1).performClick();
		AppTestSupport.waitFor(bound::isFinishing);
		assertEquals("解绑成功", ShadowToast.getTextOfLatestToast());
		// Unbinding removes hospitalId from the stored user.
		assertNull(server.user("13900101201").get("hospitalId"));
	}

	@Test
	public void bindChecksCardIdAndHospital() throws Exception {
		AppTestSupport.loginAs("13900101202");
		UploadProfileActivity up = open();
		// Each row holds a card number, an id number and the expected toast. The rows fix one
		// error at a time, so together they show the order of the checks: card, then id (a single
		// space counts as empty), then id format, then the hospital. The hospital stays unpicked
		// because the picker's result is never handed back in this test.
		String[][] cases = {{"", BindHospitalTest.ID_NO, "请输入就诊卡号"}, {"18000123", " ", "请输入身份证号"},
				{"18000123", "11010519900307123X", "身份证号格式出错"}, {"18000123", BindHospitalTest.ID_NO, "请选择生殖中心"}};
		for (String[] c : cases) {
			fill(up, c[0], c[1], "陈静");
			BindHospitalTest.tap(up, R.id.tv_bind_btn);
			assertEquals(c[2], ShadowToast.getTextOfLatestToast());
		}
		// None of the refused binds reached the server.
		assertNull(server.user("13900101202").get("hospitalId"));
	}
}
