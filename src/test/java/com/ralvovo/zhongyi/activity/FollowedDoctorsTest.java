/*
 * Tests the followed-doctors list reached from the Me tab. Follows are added on the stub server,
 * AttentDoctorListActivity loads them twenty a page, and binding the footer position loads the
 * next page. The second part refreshes with forty follows and makes any page 3 request fail, so an
 * extra request after a full last page would break the test.
 */
package com.ralvovo.zhongyi.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ralvovo.zhongyi.AppTestSupport;
import com.ralvovo.zhongyi.R;
import com.ralvovo.zhongyi.server.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class FollowedDoctorsTest {
	/** 我的关注 in Me lists the doctors the server says I follow, 20 a page, the footer loading the rest. */
	@Test
	public void followedDoctorsPaged() throws Exception {
		StubServer server = AppTestSupport.server();
		AppTestSupport.loginAs("13900000608");
		String[] ids = {"286", "287", "288", "301"};
		// The follows cycle through the four ids. i = 20 gives ids[0] again, which is why position
		// 20 shows the same doctor as position 0.
		for (int i = 0; i < 21; i++) server.follow("13900000608", ids[i % 4]);

		ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).create();
		// The Me tab is picked before start and resume, as consultTab does for tab 1.
		c.get().findViewById(R.id.tab_settings).performClick();
		MainActivity main = c.start().postCreate(null).resume().visible().get();
		main.findViewById(R.id.tv_my_focus).performClick();
		AttentDoctorListActivity focus = Robolectric.buildActivity(AttentDoctorListActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
		RecyclerView list = focus.findViewById(R.id.attendDoc_rv);
		BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) list.getAdapter();
		AppTestSupport.waitFor(() -> adapter.getData().size() == 20);
		assertEquals("张明远", DoctorsTest.text(list, 0, R.id.name));
		assertEquals("副主任医师", DoctorsTest.text(list, 1, R.id.title));
		// Position 20 is the footer, and binding it asks for page 2.
		DoctorsTest.row(list, 20);
		AppTestSupport.waitFor(() -> adapter.getData().size() == 21);
		assertEquals("张明远", DoctorsTest.text(list, 20, R.id.name));
		// The item count equals the data size, so no footer remains once the short last page has
		// loaded.
		assertEquals(21, adapter.getItemCount());

		// 40 followed: the second page is full and the last, so scrolling past it asks no third page (it would fail here).
		for (int i = 21; i < 40; i++) server.follow("13900000608", ids[i % 4]);
		AppTestSupport.failRequests("pageNum=3");
		// onRefresh starts again from page 1. idleFor lets main-looper tasks scheduled within the
		// next second run.
		focus.onRefresh();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		AppTestSupport.waitFor(() -> adapter.getData().size() == 20);
		DoctorsTest.row(list, 20);
		AppTestSupport.waitFor(() -> adapter.getData().size() == 40);
		// Binding the last row is where a further page request would be made, and failRequests
		// makes any such request for page 3 fail.
		DoctorsTest.row(list, 39);
		AppTestSupport.settle();
		assertEquals(40, adapter.getItemCount());
	}
}
