/*
 * Tests the dynamics feed. DynamicListActivity fills a LinearLayout with one row per entry in the
 * stub server's seed array "dynamics". Tapping a row opens DynamicDetailActivity, whose ViewPager
 * starts at that row's index. The empty-feed test swaps in an empty array to reach the
 * placeholder, then puts the original array back in finally.
 */
package com.ralvovo.zhongyi.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSONArray;
import com.ralvovo.zhongyi.AppTestSupport;
import com.ralvovo.zhongyi.R;
import com.ralvovo.zhongyi.server.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DynamicsTest {
	private StubServer server;

	@Before
	public void setUp() throws Exception {
		server = AppTestSupport.server();
		AppTestSupport.loginAs("13900101501");
	}

	@Test
	public void feedListsTheServersDynamicsAndOpensTheOneTapped() throws Exception {
		JSONArray dynamics = server.seed().getJSONArray("dynamics");
		DynamicListActivity list = Robolectric.buildActivity(DynamicListActivity.class).setup().get();
		LinearLayout rows = list.findViewById(R.id.dynamic_list);
		// The row count must equal the seed's size, so every entry is rendered in one go with no
		// paging.
		AppTestSupport.waitFor(() -> rows.getChildCount() == dynamics.size());
		for (int i = 0; i < dynamics.size(); i++) {
			assertEquals(dynamics.getJSONObject(i).getString("name"), ((TextView) rows.getChildAt(i).findViewById(R.id.tv_name)).getText().toString());
			assertEquals(dynamics.getJSONObject(i).getString("content"), ((TextView) rows.getChildAt(i).findViewById(R.id.tv_content)).getText().toString());
		}

		// Tapping index 1 instead of 0 means a current item of 1 can only come from the extra,
		// since a fresh ViewPager starts at 0.
		rows.getChildAt(1).performClick();
		Intent intent = shadowOf(list).getNextStartedActivity();
		assertEquals(DynamicDetailActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(1, intent.getIntExtra("KEY_DYNAMIC_INDEX", -1));
		DynamicDetailActivity detail = Robolectric.buildActivity(DynamicDetailActivity.class, intent).setup().get();
		ViewPager pager = detail.findViewById(R.id.viewpager);
		AppTestSupport.settle();
		assertEquals(1, pager.getCurrentItem());
		assertEquals(dynamics.size(), pager.getAdapter().getCount());
		View page = null;
		// ViewPager holds only some pages as children, and their child order need not follow page
		// order. The page is therefore found by its content text. If no page matches, page stays
		// null and the visibility check throws.
		for (int i = 0; i < pager.getChildCount(); i++) {
			TextView content = pager.getChildAt(i).findViewById(R.id.tv_content);
			if (dynamics.getJSONObject(1).getString("content").equals(content.getText().toString())) page = pager.getChildAt(i);
		}
		assertEquals(View.VISIBLE, page.getVisibility());
		assertEquals(View.GONE, detail.findViewById(R.id.right_text_tv).getVisibility());  // no collect button
	}

	@Test
	public void emptyFeedShowsThePlaceholder() throws Exception {
		JSONArray saved = server.seed().getJSONArray("dynamics");
		// put replaces the array object, so saved still holds the original entries to restore.
		server.seed().put("dynamics", new JSONArray());
		try {
			DynamicListActivity list = Robolectric.buildActivity(DynamicListActivity.class).setup().get();
			View empty = list.findViewById(R.id.emp_imgv);
			// The placeholder becoming visible marks that the empty response has been handled.
			AppTestSupport.waitFor(() -> empty.getVisibility() == View.VISIBLE);
			assertEquals(0, ((LinearLayout) list.findViewById(R.id.dynamic_list)).getChildCount());
		} finally {
			server.seed().put("dynamics", saved);
		}
	}
}
