/*
 * Checks the service list screen. Ten services are shown in a RecyclerView, and two filter headers
 * share one ListView of options. Back first closes an open list and only then finishes, and a
 * service row opens ServiceDetailActivity with its comments. There is no setUp; the test fetches
 * the stub server before building the screen.
 */
package com.ralvovo.zhongyi.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralvovo.zhongyi.AppTestSupport;
import com.ralvovo.zhongyi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ServicesTest {
	private static String text(android.app.Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void filtersPickAndAServiceOpensItsDetail() throws Exception {
		AppTestSupport.server();
		ServiceListActivity a = Robolectric.buildActivity(ServiceListActivity.class).setup().get();
		RecyclerView ry = a.findViewById(R.id.buy_service_recyclerview);
		// Measuring and laying out gives the RecyclerView real child views, which getChildAt(0)
		// needs here.
		ry.measure(0, 0);
		ry.layout(0, 0, 480, 2000);
		assertEquals(10, ry.getAdapter().getItemCount());
		assertEquals("四维彩超", ((TextView) ry.getChildAt(0).findViewById(R.id.service_name)).getText().toString());

		ListView list = a.findViewById(R.id.buy_service_list);
		a.findViewById(R.id.buy_service_sp1).performClick();
		assertEquals(View.VISIBLE, list.getVisibility());
		// The first header's list has three options; picking position 2 sets the header to 热门 and
		// hides the list.
		assertEquals(3, list.getAdapter().getCount());
		list.performItemClick(null, 2, 2);
		assertEquals("热门", text(a, R.id.buy_service_sp1));
		assertEquals(View.GONE, list.getVisibility());
		a.findViewById(R.id.buy_service_sp2).performClick();
		// The same ListView is refilled with the second header's four options.
		assertEquals(4, list.getAdapter().getCount());
		list.performItemClick(null, 1, 1);
		assertEquals("最近访问", text(a, R.id.buy_service_sp2));
		// Back first closes an open list, then leaves.
		a.findViewById(R.id.buy_service_sp1).performClick();
		// onKeyDown is called directly, so this checks the activity's own Back handling.
		a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(View.GONE, list.getVisibility());
		assertEquals(false, a.isFinishing());

		ry.getChildAt(0).performClick();
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(ServiceDetailActivity.class.getName(), next.getComponent().getClassName());
		ServiceDetailActivity d = Robolectric.buildActivity(ServiceDetailActivity.class, next).setup().get();
		RecyclerView comments = d.findViewById(R.id.service_detail_recycler);
		assertEquals(7, comments.getAdapter().getItemCount()); // header, five comments, footer
		// With no list open, Back now finishes the activity.
		a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(true, a.isFinishing());
	}
}
