/*
 * Drives the archive and case screens against the StubServer as a user bound to hospital 17. Rows
 * are edited through their input dialogs and NameActivity, then saved and sent, and the test reads
 * the server's records to check what arrived. It also checks the refusals made before any save,
 * that the case screen keeps wife and husband data apart, and that TreatedFragment shows an empty
 * text.
 */
package com.ralvovo.zhongyi.activity;

import static com.ralvovo.zhongyi.activity.ReservationTest.content;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSONObject;
import com.ralvovo.zhongyi.AppTestSupport;
import com.ralvovo.zhongyi.R;
import com.ralvovo.zhongyi.fragment.reservation.TreatedFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ArchivesTest {
	/**
	 * The user is added and given hospitalId 17 before loginAs, so loginAs finds it, does not add
	 * it again, and the bean it parses carries that hospital. The returned id is the key of this
	 * user's records on the server.
	 */
	private static String login(String phone) throws Exception {
		AppTestSupport.server().addUser(phone, "123456");
		AppTestSupport.server().user(phone).put("hospitalId", 17L);
		return AppTestSupport.loginAs(phone).getId();
	}

	/** Clicks a row and types value into its dialog. */
	private static void edit(Activity a, int row, String value) {
		a.findViewById(row).performClick();
		// The latest dialog is the one the row click just opened; the cast expects an androidx
		// AlertDialog containing et_dialog_input.
		AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
		((EditText) d.findViewById(R.id.et_dialog_input)).setText(value);
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Opens NameActivity from row item_name, saves name there and hands its result back. */
	private static void rename(Activity a, String name) {
		a.findViewById(R.id.item_name).performClick();
		// The row starts NameActivity for a result. That activity is built from the same intent,
		// and its result code and data are fed back through receiveResult, as Android would on
		// finish.
		ShadowActivity.IntentForResult n = shadowOf(a).getNextStartedActivityForResult();
		NameActivity na = Robolectric.buildActivity(NameActivity.class, n.intent).setup().get();
		((EditText) na.findViewById(R.id.et_name)).setText(name);
		na.findViewById(R.id.btn_save).performClick();
		shadowOf(a).receiveResult(n.intent, shadowOf(na).getResultCode(), shadowOf(na).getResultIntent());
	}

	@Test
	public void archiveIsSavedSentAndListedInHistory() throws Exception {
		String id = login("13900120301");
		MyArchivesActivity a = Robolectric.buildActivity(MyArchivesActivity.class).setup().get();
		AppTestSupport.settle();
		edit(a, R.id.item_phone, "13912345678");
		rename(a, "  韩梅梅 ");
		// The surrounding spaces of the typed name are trimmed before the row shows it.
		assertEquals("韩梅梅", content(a, R.id.item_name));
		a.findViewById(R.id.btn_archive_save).performClick();
		AppTestSupport.waitFor(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
		JSONObject wife = AppTestSupport.server().records().archives().get(id).getJSONObject("wife");
		assertEquals("韩梅梅", wife.getString("name"));
		assertEquals("13912345678", wife.getString("phone"));

		a.findViewById(R.id.btn_archive_send).performClick();
		AppTestSupport.waitFor(() -> "发送成功".equals(ShadowToast.getTextOfLatestToast()));
		List<JSONObject> logs = AppTestSupport.server().records().archiveLogs();
		// The newest log entry is taken because every test in the JVM shares the same server and
		// its log list.
		JSONObject log = logs.get(logs.size() - 1);
		assertEquals(id, log.getString("patientId"));
		assertEquals("韩梅梅", log.getJSONObject("archive").getJSONObject("wife").getString("name"));

		a.findViewById(R.id.btn_archive_history).performClick();
		SendArchiveHistoryActivity h = Robolectric.buildActivity(SendArchiveHistoryActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
		ListView list = h.findViewById(R.id.listview);
		// The history list fills asynchronously, so the test waits for more than one item before
		// reading the first.
		AppTestSupport.waitFor(() -> list.getAdapter().getCount() > 1);
		assertTrue(list.getAdapter().getItem(0).toString().contains("中山一院生殖医学中心"));

		// Reopened, the screen reads the saved record back.
		MyArchivesActivity again = Robolectric.buildActivity(MyArchivesActivity.class).setup().get();
		// A new MyArchivesActivity loads from the server, so the phone typed earlier reappears
		// only once that answer is handled.
		AppTestSupport.waitFor(() -> "13912345678".equals(content(again, R.id.item_phone)));
	}

	@Test
	public void archiveChecksAndNameInput() throws Exception {
		String id = login("13900120302");
		MyArchivesActivity a = Robolectric.buildActivity(MyArchivesActivity.class).setup().get();
		AppTestSupport.settle();
		a.findViewById(R.id.btn_archive_send).performClick();
		AppTestSupport.waitFor(() -> "请先保存档案".equals(ShadowToast.getTextOfLatestToast()));
		edit(a, R.id.item_phone, "12345");
		a.findViewById(R.id.btn_archive_save).performClick();
		AppTestSupport.waitFor(() -> "手机号格式不正确".equals(ShadowToast.getTextOfLatestToast()));
		// The app rejects the bad phone number itself, so nothing was stored for this new user.
		assertNull(AppTestSupport.server().records().archives().get(id));

		// Built directly with a preset name, NameActivity shows that it fills its field from
		// KEY_NAME. A blank entry is refused with a toast, and the screen stays open.
		NameActivity na = Robolectric.buildActivity(NameActivity.class, new Intent().putExtra(NameActivity.KEY_NAME, "李雷")).setup().get();
		assertEquals("李雷", ((EditText) na.findViewById(R.id.et_name)).getText().toString());
		((EditText) na.findViewById(R.id.et_name)).setText("   ");
		na.findViewById(R.id.btn_save).performClick();
		assertEquals("请输入姓名", ShadowToast.getTextOfLatestToast());
		assertFalse(na.isFinishing());
	}

	@Test
	public void caseKeepsBothPersonsAndHidesMenstrualRowsForTheHusband() throws Exception {
		String id = login("13900120303");
		MyCaseActivity c = Robolectric.buildActivity(MyCaseActivity.class).setup().get();
		AppTestSupport.settle();
		edit(c, R.id.item_menarche, "13岁");
		c.findViewById(R.id.panel_husband_area).performClick();
		// After the husband panel is tapped the menarche row is hidden, and the edits that follow
		// go to the husband object.
		assertEquals(View.GONE, c.findViewById(R.id.item_menarche).getVisibility());
		rename(c, "李雷");
		edit(c, R.id.item_zhusu, "少精");
		c.findViewById(R.id.btn_case_save).performClick();
		AppTestSupport.waitFor(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
		JSONObject saved = AppTestSupport.server().records().cases().get(id);
		assertEquals("13岁", saved.getJSONObject("wife").getString("menarche"));
		assertEquals("李雷", saved.getJSONObject("husband").getString("name"));
		assertEquals("少精", saved.getJSONObject("husband").getString("zhusu"));
		// The name was set only while the husband panel was active, so the wife's name stays
		// unset.
		assertNull(saved.getJSONObject("wife").getString("name"));
	}

	@Test
	public void treatedFragmentShowsNoRecords() {
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		TreatedFragment f = new TreatedFragment();
		// commitNow attaches the fragment at once, so its view exists on the next line; the whole
		// view is expected to be a single TextView.
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
		assertEquals("暂无记录", ((TextView) f.getView()).getText().toString());
	}
}
