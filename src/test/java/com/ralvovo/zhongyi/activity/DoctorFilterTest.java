/*
 * Exercises the hospital and specialty filters of two doctor lists, DoctorListActivity and the
 * older DoctorListFragment, against the stub server's seed doctors. Each filter tap opens an
 * AlertDialog holding a WheelView. pick either taps a row by its text or keeps the wheel's own
 * choice, then presses the positive button. rows counts list rows without footers, so each reload
 * can be awaited. The last test adds eight copies of a seed doctor and restores the shared seed
 * array in finally, so that test's extra doctors are gone once it ends.
 */
package com.ralvovo.zhongyi.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import com.ralvovo.zhongyi.AppTestSupport;
import com.ralvovo.zhongyi.R;
import com.ralvovo.zhongyi.fragment.index.DoctorListFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class DoctorFilterTest {
	@Before
	public void setUp() throws Exception {
		AppTestSupport.server();
		AppTestSupport.loginAs("13900000609");
	}

	/** Taps the item in the wheel dialog's WheelView (none for the wheel's own choice), then 确定. */
	static void pick(String item) {
		// Idling the main looper lets the dialog opened by the preceding click show before it is
		// read.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
		// The WheelView's first child holds one TextView per entry.
		ViewGroup rows = (ViewGroup) ((ViewGroup) d.findViewById(R.id.wheel_view_wv)).getChildAt(0);
		// With a null item the loop is skipped and the wheel's current entry is confirmed; every
		// row whose text matches is clicked.
		for (int i = 0; item != null && i < rows.getChildCount(); i++) {
			if (item.equals(((TextView) rows.getChildAt(i)).getText().toString())) rows.getChildAt(i).performClick();
		}
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}

	static String name(ListView lv, int pos) {
		// A null convertView makes the adapter inflate a fresh row, so rows that are not laid out
		// can still be read.
		return ((TextView) lv.getAdapter().getView(pos, null, lv).findViewById(R.id.tv_name)).getText().toString();
	}

	static int rows(ListView lv) {
		// Footer views are counted by the adapter, so they are subtracted to leave doctor rows
		// only.
		return lv.getAdapter().getCount() - lv.getFooterViewsCount();
	}

	/** DoctorListActivity filtered by hospital, then by specialty; a tap shows the tips, whose 同意 asks that doctor. */
	@Test
	public void doctorListActivityFilters() throws Exception {
		DoctorListActivity a = Robolectric.buildActivity(DoctorListActivity.class).setup().get();
		ListView list = a.findViewById(R.id.listview);
		// All four seed doctors load before any filter is applied.
		AppTestSupport.waitFor(() -> rows(list) == 4);
		AppTestSupport.settle(); // the hospitals and specialties come in their own requests
		a.findViewById(R.id.hosselect_tv).performClick();
		pick("康宁妇幼");
		AppTestSupport.waitFor(() -> rows(list) == 1);
		assertEquals("陈静", name(list, 0));
		a.findViewById(R.id.majorat_tv).performClick();
		pick("产后调理");
		// The specialty pick yields one doctor other than the hospital filter's, so the specialty
		// result is not limited to the chosen hospital.
		AppTestSupport.waitFor(() -> rows(list) == 1 && name(list, 0).equals("王建国"));
		assertEquals("产后调理", ((TextView) a.findViewById(R.id.majorat_tv)).getText().toString());

		// Clicking row 0 opens the tips screen for the filtered doctor, whose id, position and
		// price are passed on to AskActivity after 同意.
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		ConsultationTipsActivity tips = Robolectric.buildActivity(ConsultationTipsActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
		tips.findViewById(R.id.btn_agree).performClick();
		Intent ask = shadowOf(tips).getNextStartedActivity();
		assertEquals(AskActivity.class.getName(), ask.getComponent().getClassName());
		assertEquals("288", ask.getStringExtra("doctorId"));
		assertEquals("主治医师", ask.getStringExtra("position"));
		assertEquals("10.00", ask.getStringExtra("price"));
		assertTrue(tips.isFinishing());
	}

	/** The older DoctorListFragment: its wheels start on the second entry; 确定 reloads by hospital or by specialty. */
	@Test
	public void doctorListFragmentFilters() throws Exception {
		AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
		DoctorListFragment f = new DoctorListFragment();
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
		ListView list = f.getView().findViewById(R.id.listviewd);
		AppTestSupport.waitFor(() -> rows(list) == 4);
		AppTestSupport.settle(); // the hospitals and specialties come in their own requests
		f.getView().findViewById(R.id.hosselectd_tv).performClick();
		// The hospital wheel starts on its second entry, and confirming that default leaves one
		// doctor.
		pick(null);
		AppTestSupport.waitFor(() -> rows(list) == 1 && name(list, 0).equals("陈静"));
		f.getView().findViewById(R.id.majoratd_tv).performClick();
		pick(null);
		AppTestSupport.waitFor(() -> rows(list) == 2);
		assertEquals("李秀兰", name(list, 0));
		// Position 1 is the second of the two specialty rows.
		list.performItemClick(list.getAdapter().getView(1, null, list), 1, 0);
		Intent tips = shadowOf(host).getNextStartedActivity();
		assertEquals(ConsultationTipsActivity.class.getName(), tips.getComponent().getClassName());
	}

	/** DoctorListFragment keeps its filter: a specialty's doctors come whole, so neither the footer nor a restart adds others; a hospital's restart asks for its own next page. */
	@Test
	public void doctorListFragmentKeepsItsFilter() throws Exception {
		// The server's seed array is changed in place, and a copy is kept so finally can put the
		// original entries back.
		JSONArray doctors = AppTestSupport.server().seed().getJSONArray("doctors");
		JSONArray saved = (JSONArray) doctors.clone();
		try {
			// Clones of the first doctor with ids 9200–9207 bring the list to twelve doctors, of
			// which the first load shows ten rows.
			for (int i = 0; i < 8; i++) doctors.add(((JSONObject) saved.getJSONObject(0).clone()).fluentPut("doctorId", String.valueOf(9200 + i)));
			ActivityController<AppCompatActivity> host = Robolectric.buildActivity(AppCompatActivity.class).setup();
			DoctorListFragment f = new DoctorListFragment();
			host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
			ListView list = f.getView().findViewById(R.id.listviewd);
			AppTestSupport.waitFor(() -> rows(list) == 10);
			AppTestSupport.settle();
			f.getView().findViewById(R.id.hosselectd_tv).performClick();
			pick(null);
			AppTestSupport.waitFor(() -> rows(list) == 1);
			// A stop and restart must not reload the unfiltered list; the single hospital row
			// stays.
			host.pause().stop().start().resume();
			AppTestSupport.settle();
			assertEquals(1, rows(list));

			f.getView().findViewById(R.id.majoratd_tv).performClick();
			pick(null);
			AppTestSupport.waitFor(() -> rows(list) == 2);
			((ViewGroup) list.getAdapter().getView(2, null, list)).getChildAt(0).performClick();
			host.pause().stop().start().resume();
			AppTestSupport.settle();
			assertEquals(2, rows(list));
		} finally {
			// The array is refilled in place because the stub server keeps serving this same
			// object.
			doctors.clear();
			doctors.addAll(saved);
		}
	}
}
