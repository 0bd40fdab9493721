/*
 * Pages through feed entries one per screen, starting from the list and position the caller
 * passed. The next server page is appended when the user reaches the last entry. The caller
 * assigns the static dynamicBeanList before starting this activity. Its contents are copied into
 * dynamics at creation, so adding to or removing from the static list later does not change the
 * pager. pageIndex tracks the last page already held, while hasNext and loading prevent duplicate
 * or pointless requests.
 */
package com.ralvovo.zhongyi.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.TypeReference;
import com.ralvovo.zhongyi.R;
import com.ralvovo.zhongyi.bean.BaseBean;
import com.ralvovo.zhongyi.bean.DynamicBean;
import com.ralvovo.zhongyi.bean.ListBaseBean;
import com.ralvovo.zhongyi.http.JDHttpClient;
import com.ralvovo.zhongyi.http.JDHttpResponseHandler;
import com.ralvovo.zhongyi.utils.JDUtils;
import com.ralvovo.zhongyi.utils.imageloader.ImageLoaderUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 动态详情：pages through dynamicBeanList from "KEY_DYNAMIC_INDEX"; the next list page
 * (after "KEY_DYNAMIC_PAGE_INDEX") is loaded when the last one is reached.
 */
public class DynamicDetailActivity extends BaseActivity {

    /**
     * 由列表页在 startActivity 之前赋值
     */
    public static List<DynamicBean> dynamicBeanList;

    @BindView(R.id.viewpager)
    ViewPager viewPager;

    private final List<DynamicBean> dynamics = new ArrayList<>();
    private DynamicPagerAdapter adapter;
    /**
     * Last list page already present; the next request asks for pageIndex + 1.
     */
    private int pageIndex;
    /**
     * Becomes false once the server reports no more pages or returns an empty page.
     */
    private boolean hasNext = true;
    /**
     * Blocks a second request while one is in flight, since both the page listener and onCreate
     * can trigger loading.
     */
    private boolean loading = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dynamic_detail);
        ButterKnife.bind(this);
        showCustomView("TOPTITLE", "动态详情", true, false);
        if (dynamicBeanList != null) {
            dynamics.addAll(dynamicBeanList);
        }
        // Defaults to page 1 when the caller gives no page index.
        pageIndex = getIntent().getIntExtra("KEY_DYNAMIC_PAGE_INDEX", 1);
        adapter = new DynamicPagerAdapter();
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Loading starts when the last entry is shown; with 20 entries, selecting position
                // 19 asks for the next page.
                if (position == dynamics.size() - 1) {
                    loadNextPage();
                }
            }
        });
        int index = getIntent().getIntExtra("KEY_DYNAMIC_INDEX", 0);
        viewPager.setCurrentItem(index, false);
        // Checked directly because the listener may not report the starting page. If it already
        // did, the loading flag makes this call return at once. With no entries, size - 1 is -1,
        // so nothing loads.
        if (index == dynamics.size() - 1) {
            loadNextPage();
        }
    }

    private void loadNextPage() {
        if (!hasNext || loading) {
            return;
        }
        loading = true;
        JDHttpClient.getInstance().reqDynamicList(this, pageIndex + 1, new JDHttpResponseHandler<ListBaseBean<List<DynamicBean>>>(
                new TypeReference<BaseBean<ListBaseBean<List<DynamicBean>>>>() {
                }) {
            @Override
            public void onRequestCallback(BaseBean<ListBaseBean<List<DynamicBean>>> response) {
                super.onRequestCallback(response);
                // Cleared before the checks so that a failed reply still allows a later retry.
                loading = false;
                if (!response.isSuccess() || response.getData() == null) {
                    return;
                }
                List<DynamicBean> result = response.getData().getResult();
                // An empty page also ends paging, even if the server says more exist.
                hasNext = response.getData().isHasNext() && result != null && !result.isEmpty();
                if (result != null && !result.isEmpty()) {
                    pageIndex++;
                    dynamics.addAll(result);
                    // The pager picks up the new count, and pages already built keep their views.
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    private class DynamicPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return dynamics.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page object is its inflated root view, exactly as instantiateItem returns it.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Pages are built fresh for each position and removed in destroyItem, so nothing is
            // reused between visits.
            View page = LayoutInflater.from(DynamicDetailActivity.this).inflate(R.layout.item_dynamic_index, container, false);
            DynamicBean dynamic = dynamics.get(position);
            ImageLoaderUtils.displayImageForDefaultHead((ImageView) page.findViewById(R.id.iv_head), JDUtils.getRemoteImagePath(dynamic.getIcon()));
            ((TextView) page.findViewById(R.id.tv_name)).setText(dynamic.getName());
            ((TextView) page.findViewById(R.id.consult_price_tv)).setText(JDUtils.formatDate(dynamic.getCreateTime(), "yyyy-MM-dd HH:mm"));
            ((TextView) page.findViewById(R.id.tv_content)).setText(dynamic.getContent());
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
