/*
 * Robolectric tests of the consult tab's doctor list and the doctor profile screen, run against
 * the stub server from AppTestSupport. Each test changes the server's seed collections (doctors,
 * reviews) in place and puts them back in a finally block, so the seed is unchanged for any test
 * that runs afterwards. Rows are read through row, which forces a tall layout so that positions
 * far down the list, including the load-more footer, are bound. Binding the footer is what
 * triggers the next page. consultTab opens MainActivity on tab 1 before its first resume, and
 * other test classes reuse row and text.
 */
package com.ralvovo.zhongyi.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ralvovo.zhongyi.AppTestSupport;
import com.ralvovo.zhongyi.R;
import com.ralvovo.zhongyi.bean.DoctorEntity;
import com.ralvovo.zhongyi.fragment.index.ConsultFragment;
import com.ralvovo.zhongyi.http.JDHttpClient;
import com.ralvovo.zhongyi.server.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.concurrent.ThreadPoolExecutor;

@RunWith(RobolectricTestRunner.class)
public class DoctorsTest {
	/**
	 * Set in setUp. The list screens load what its seed() and reviews() collections hold when each
	 * request arrives.
	 */
	private StubServer server;

	@Before
	public void setUp() throws Exception {
		server = AppTestSupport.server();
		AppTestSupport.loginAs("13900000601");
	}

	/** Lays the list out tall enough for every row (and the load-more footer) to be bound. */
	static View row(RecyclerView rv, int pos) {
		// Exact specs of 1080 by 30000 pixels, followed by layout, make the RecyclerView create
		// and bind holders for positions well past a normal screen. Both measure and layout are
		// needed before findViewHolderForAdapterPosition can see a position.
		rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(30000, View.MeasureSpec.EXACTLY));
		rv.layout(0, 0, 1080, 30000);
		// findViewHolderForAdapterPosition gives null for a position that is not laid out, so a
		// pos past the item count fails here with a NullPointerException rather than an assertion.
		return rv.findViewHolderForAdapterPosition(pos).itemView;
	}

	/**
	 * Lays the list out again on every call, then reads the TextView with the given id from the
	 * row at pos.
	 */
	static String text(RecyclerView rv, int pos, int id) {
		return ((TextView) row(rv, pos).findViewById(id)).getText().toString();
	}

	/** Tab 1 of MainActivity, chosen before the first resume (a resume on tab 0 rebuilds IndexFragment, which registers on EventBus twice). */
	static MainActivity consultTab() {
		// create() alone stops before onStart, so the tab click below is handled while the
		// activity is only created, and the rest of the lifecycle is chained afterwards.
		ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).create();
		c.get().findViewById(R.id.tab_group).performClick();
		return c.start().postCreate(null).resume().visible().get();
	}

	/** A hospital without doctors shows the empty view; pull to refresh loads page 1 and the footer page 2; a search then finds. */
	@Test
	public void doctorListEmptyRefreshAndLoadMore() throws Exception {
		// The array is edited in place. The clone keeps a separate list of its original rows for
		// refilling and for the finally block.
		JSONArray doctors = server.seed().getJSONArray("doctors");
		JSONArray saved = (JSONArray) doctors.clone();
		try {
			doctors.clear();
			MainActivity main = consultTab();
			RecyclerView list = main.findViewById(R.id.gv_doctors);
			// With no doctors, the adapter still counts one item, the empty view, which is why 1
			// is awaited rather than 0.
			AppTestSupport.waitFor(() -> list.getAdapter().getItemCount() == 1);
			AppTestSupport.settle(); // the resume rebuilds the tab's view, so a second first-page request answers too
			// The empty view is a ViewGroup whose first child is the TextView holding the message.
			assertEquals("暂无数据", ((TextView) ((ViewGroup) row(list, 0)).getChildAt(0)).getText().toString());

			// The seed rows plus eight clones make eleven doctors in the test's expectations. Page
			// 1 shows ten, and page 2 brings only the last clone, at position 10.
			doctors.addAll(saved);
			for (int i = 0; i < 8; i++) {
				// Each clone copies the first seed doctor and changes only doctorId (9000 to 9007)
				// and realName.
				JSONObject d = (JSONObject) saved.getJSONObject(0).clone();
				d.put("doctorId", String.valueOf(9000 + i));
				d.put("realName", "医生" + i);
				doctors.add(d);
			}
			((ConsultFragment) main.getCurFragment()).onRefresh();
			// idleFor also runs main-looper tasks scheduled up to one second ahead, which a plain
			// idle would leave pending.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
			AppTestSupport.waitFor(() -> ConsultListTest.count(list) == 10);
			assertEquals("张明远", text(list, 0, R.id.tv_name));
			// Binding position 10, the footer, asks for page 2. The returned view is not needed.
			row(list, 10);
			AppTestSupport.waitFor(() -> ConsultListTest.count(list) == 11);
			assertEquals("医生7", text(list, 10, R.id.tv_name));

			// A search after page 2 asks for its own first page.
			((EditText) main.getSearchView()).setText("医生7");
			// Search results go to a separate RecyclerView, search_rv, not gv_doctors.
			RecyclerView found = main.findViewById(R.id.search_rv);
			AppTestSupport.settle();
			assertEquals(1, found.getAdapter().getItemCount());
			assertEquals("医生7", text(found, 0, R.id.tv_name));
		} finally {
			// Restores the seed even when an assertion above failed.
			doctors.clear();
			doctors.addAll(saved);
		}
	}

	/** A next page that comes back empty (its doctors gone meanwhile) ends load-more and leaves pull-to-refresh on. */
	@Test
	public void emptyNextPageEndsLoadMore() throws Exception {
		JSONArray doctors = server.seed().getJSONArray("doctors");
		JSONArray saved = (JSONArray) doctors.clone();
		try {
			// As in the test above, this gives eleven doctors: ten on page 1 and a footer at
			// position 10.
			for (int i = 0; i < 8; i++) doctors.add(((JSONObject) saved.getJSONObject(0).clone()).fluentPut("doctorId", String.valueOf(9100 + i)));
			MainActivity main = consultTab();
			RecyclerView list = main.findViewById(R.id.gv_doctors);
			AppTestSupport.waitFor(() -> ConsultListTest.count(list) == 10);
			AppTestSupport.settle();
			// Dropping the last doctor leaves exactly ten, so the page 2 request comes back with
			// no rows.
			doctors.remove(doctors.size() - 1);
			// Binding the footer position asks for page 2.
			row(list, 10);
			AppTestSupport.settle();
			assertEquals(10, list.getAdapter().getItemCount()); // no footer
			assertTrue(main.findViewById(R.id.refresh_layout).isEnabled());
		} finally {
			doctors.clear();
			doctors.addAll(saved);
		}
	}

	/** Typing a name searches, a miss shows no rows, clearing restores the list; a tap opens DoctorActivity. */
	@Test
	public void searchAndOpenDoctor() throws Exception {
		MainActivity main = consultTab();
		RecyclerView list = main.findViewById(R.id.gv_doctors);
		// At least three rows are needed, because this test and the profile test read positions 1
		// and 2.
		AppTestSupport.waitFor(() -> list.getAdapter().getItemCount() >= 3);
		assertEquals("免费", text(list, 1, R.id.tv_price));
		main.findViewById(R.id.tab_index_page).performClick(); // hidden and shown again
		main.findViewById(R.id.tab_group).performClick();
		AppTestSupport.settle();

		EditText search = (EditText) main.getSearchView();
		// The HTTP client's pool is cast to ThreadPoolExecutor so that its task count, which grows
		// with each request submitted, can be compared before and after the edit.
		ThreadPoolExecutor requests = (ThreadPoolExecutor) JDHttpClient.getInstance().getHttpClient().getThreadPool();
		long sent = requests.getTaskCount();
		search.setText("李");
		RecyclerView found = main.findViewById(R.id.search_rv);
		AppTestSupport.waitFor(() -> found.getAdapter().getItemCount() == 1);
		AppTestSupport.settle();
		assertEquals(1, requests.getTaskCount() - sent); // one search for one edit
		assertEquals(View.VISIBLE, found.getVisibility());
		assertEquals("李秀兰", text(found, 0, R.id.tv_name));
		row(found, 0).performClick();
		Intent doctor = shadowOf(main).getNextStartedActivity();
		assertEquals(DoctorActivity.class.getName(), doctor.getComponent().getClassName());
		// The tapped doctor travels as a Serializable DoctorEntity under KEY_CURRENT_DOCTOR.
		assertEquals("287", ((DoctorEntity) doctor.getSerializableExtra("KEY_CURRENT_DOCTOR")).getDoctorId());

		search.setText("无此人");
		AppTestSupport.settle();
		assertEquals(0, found.getAdapter().getItemCount());
		// Clearing the text hides search_rv and shows the refresh layout again at once, with no
		// settle before the checks.
		search.setText("");
		assertEquals(View.GONE, found.getVisibility());
		assertEquals(View.VISIBLE, main.findViewById(R.id.refresh_layout).getVisibility());
	}

	/**
	 * Builds the view for pos fresh from the adapter, with no convertView, so the ListView needs
	 * no layout first.
	 */
	private static String listText(android.widget.ListView lv, int pos, int id) {
		return ((TextView) lv.getAdapter().getView(pos, null, lv).findViewById(id)).getText().toString();
	}

	/** The profile header from the doctor tapped, reviews 20 a page with the footer loading the rest; 咨询 opens AskActivity. */
	@Test
	public void doctorProfileReviewsAndAsk() throws Exception {
		java.util.List<JSONObject> added = new java.util.ArrayList<>();
		// 21 reviews for doctor 288 are one more than a page of twenty, so the footer has exactly
		// one left to load. The last digit of patientAccount cycles through i % 10.
		for (int i = 0; i < 21; i++) {
			added.add(JSONObject.parseObject("{\"doctorId\":\"288\",\"patientAccount\":\"138****000" + (i % 10) + "\",\"reviewContent\":\"评价" + i + "\",\"reviewCount\":4}"));
		}
		server.reviews().addAll(added);
		try {
			MainActivity main = consultTab();
			RecyclerView list = main.findViewById(R.id.gv_doctors);
			AppTestSupport.waitFor(() -> list.getAdapter().getItemCount() >= 3);
			// Position 2 is the doctor with id 288, as the AskActivity extras below confirm, so
			// the added reviews belong to it.
			row(list, 2).performClick();
			Intent open = shadowOf(main).getNextStartedActivity();
			DoctorActivity doctor = Robolectric.buildActivity(DoctorActivity.class, open).setup().get();
			android.widget.ListView reviews = doctor.reviewLv;
			assertEquals("王建国", listText(reviews, 0, R.id.tv_docname));
			assertEquals("中山一院生殖医学中心", listText(reviews, 0, R.id.hos_lable));
			assertEquals("备孕调理,产后调理", listText(reviews, 0, R.id.good_skills));
			assertEquals("用户评价：(21)", listText(reviews, 0, R.id.userre_view));
			AppTestSupport.waitFor(() -> reviews.getAdapter().getCount() == 1 + 20 + 1);
			// Position 1 holds the review added last (i = 20). The remaining one, i = 0, is
			// expected at position 21 after the footer click, so reviews arrive in the reverse of
			// the order they were added.
			assertEquals("评价20", listText(reviews, 1, R.id.describe_tv));
			View footer = reviews.getAdapter().getView(21, null, reviews);
			// The footer's label is the second child of its first child. That first child is also
			// the view whose click loads more.
			assertEquals("点击加载更多", ((TextView) ((ViewGroup) ((ViewGroup) footer).getChildAt(0)).getChildAt(1)).getText().toString());
			((ViewGroup) footer).getChildAt(0).performClick();
			AppTestSupport.waitFor(() -> reviews.getAdapter().getCount() == 1 + 21 + 1);
			assertEquals("评价0", listText(reviews, 21, R.id.describe_tv));

			doctor.tvConsult.performClick();
			Intent ask = shadowOf(doctor).getNextStartedActivity();
			assertEquals(AskActivity.class.getName(), ask.getComponent().getClassName());
			assertEquals("288", ask.getStringExtra("doctorId"));
			assertEquals("王建国", ask.getStringExtra("doctorName"));
			assertEquals("主治医师", ask.getStringExtra("position"));
			assertEquals("10.00", ask.getStringExtra("price"));
			// Opening AskActivity also finishes DoctorActivity.
			assertTrue(doctor.isFinishing());

			// A doctor with no skills given (the server's goodProject "") shows the default label.
			DoctorEntity none = (DoctorEntity) open.getSerializableExtra("KEY_CURRENT_DOCTOR");
			none.setGoodProject("");
			// The same intent is reused with the changed entity, and putExtra returns that intent.
			DoctorActivity plain = Robolectric.buildActivity(DoctorActivity.class, open.putExtra("KEY_CURRENT_DOCTOR", none)).setup().get();
			assertEquals("不孕不育", listText(plain.reviewLv, 0, R.id.good_skills));
		} finally {
			// Takes the 21 added reviews back out of the server's shared list.
			server.reviews().removeAll(added);
		}
	}
}
