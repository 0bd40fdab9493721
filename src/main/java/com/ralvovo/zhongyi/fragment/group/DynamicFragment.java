/*
 * Paged list of hospital updates with pull-to-refresh and load-more. The initial load and a
 * refresh both reset pageNo to 1, while load-more requests the current pageNo. Each response
 * replaces the rows on page 1 or appends them otherwise, advances pageNo only when rows arrived,
 * and updates the footer and the loading view. A tap opens the detail screen on a copy of the
 * rows.
 */
package com.ralvovo.zhongyi.fragment.group;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.TypeReference;
import com.ralvovo.zhongyi.R;
import com.ralvovo.zhongyi.activity.DynamicDetailActivity;
import com.ralvovo.zhongyi.bean.BaseBean;
import com.ralvovo.zhongyi.bean.DynamicBean;
import com.ralvovo.zhongyi.bean.ListBaseBean;
import com.ralvovo.zhongyi.fragment.BaseFragment;
import com.ralvovo.zhongyi.http.JDHttpClient;
import com.ralvovo.zhongyi.http.JDHttpResponseHandler;
import com.ralvovo.zhongyi.utils.JDUtils;
import com.ralvovo.zhongyi.utils.imageloader.ImageLoaderUtils;
import com.ralvovo.zhongyi.widget.FanrRefreshListView;
import com.ralvovo.zhongyi.widget.JDLoadingView;

import java.util.ArrayList;
import java.util.List;

/**
 * 医院动态列表，点击进入动态详情
 */
public class DynamicFragment extends BaseFragment {

    @BindView(R.id.listview)
    FanrRefreshListView dynamicLv;

    private final List<DynamicBean> dynamics = new ArrayList<>();
    private DynamicAdapter adapter;
    /** the next page to request */
    private int pageNo = 1;

    @Override
    public View getContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dynamic, container, false);
        // Binding must come first because initAdapter uses dynamicLv; the adapter is set before
        // the first request so the callback always has one to notify.
        ButterKnife.bind(this, view);
        initAdapter();
        initDataSource();
        return view;
    }

    @Override
    public void initAdapter() {
        adapter = new DynamicAdapter();
        dynamicLv.setAdapter(adapter);
        dynamicLv.setCanLoadMore(true);
        dynamicLv.setOnPullRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Restarts at page 1 without showing the loading view; the pull spinner is stopped
                // when the response arrives.
                pageNo = 1;
                loadDynamics();
            }
        });
        dynamicLv.setOnLoadMoreListener(new FanrRefreshListView.OnLoadMoreListener() {
            @Override
            public void loadMore() {
                loadDynamics();
            }
        });
        dynamicLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions include header views, so those are subtracted; taps that fall outside
                // the loaded rows are ignored.
                int index = position - dynamicLv.getHeaderViewsCount();
                if (index < 0 || index >= dynamics.size()) {
                    return;
                }
                // The detail screen reads this static list; passing a new ArrayList means later
                // loads here do not change what it shows.
                DynamicDetailActivity.dynamicBeanList = new ArrayList<>(dynamics);
                Intent intent = new Intent(getActivity(), DynamicDetailActivity.class);
                intent.putExtra("KEY_DYNAMIC_INDEX", index);
                // pageNo - 1 is the last page that returned rows: after pages 1 and 2 load, pageNo
                // is 3 and this extra is 2.
                intent.putExtra("KEY_DYNAMIC_PAGE_INDEX", pageNo - 1);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void initDataSource() {
        pageNo = 1;
        showLoadingView();
        loadDynamics();
    }

    private void loadDynamics() {
        // Captures the requested page so the callback decides clearing, error handling and the
        // next pageNo from it, even if pageNo changes in the meantime.
        final int page = pageNo;
        JDHttpClient.getInstance().reqDynamicList(getActivity(), page, new JDHttpResponseHandler<ListBaseBean<List<DynamicBean>>>(
                new TypeReference<BaseBean<ListBaseBean<List<DynamicBean>>>>() {
                }) {
            @Override
            public void onRequestCallback(BaseBean<ListBaseBean<List<DynamicBean>>> response) {
                super.onRequestCallback(response);
                // The dismiss is posted before any setLoadingState below, and both run in order on
                // the main Handler, so a failed or empty state set afterwards stays visible.
                dismissLoadingView();
                dynamicLv.setPullRefreshing(false);
                if (!response.isSuccess() || response.getData() == null) {
                    // On page 1 the failed view appears and a tap on it retries through
                    // initDataSource; on later pages the rows are kept, and only a toast and a
                    // footer reset happen.
                    if (page == 1) {
                        setLoadingState(JDLoadingView.STATE_FAILED);
                    } else {
                        showToast(response.getMessage());
                        dynamicLv.onLoadComplete();
                    }
                    return;
                }
                List<DynamicBean> result = response.getData().getResult();
                if (page == 1) {
                    dynamics.clear();
                }
                // A null or empty page leaves pageNo unchanged, so the next load-more asks for the
                // same page again.
                if (result != null && !result.isEmpty()) {
                    dynamics.addAll(result);
                    pageNo = page + 1;
                }
                adapter.notifyDataSetChanged();
                if (dynamics.isEmpty()) {
                    setLoadingState(JDLoadingView.STATE_EMPTY);
                }
                // hasNext keeps load-more enabled; otherwise the list is told there is no more and
                // not to show its footer.
                if (response.getData().isHasNext()) {
                    dynamicLv.onLoadComplete();
                } else {
                    dynamicLv.onLoadCompleteNoMore(FanrRefreshListView.NoMoreHandler.NO_MORE_LOAD_NOT_SHOW_FOOTER_VIEW);
                }
            }
        });
    }

    @Override
    public boolean onBackPress() {
        // Never consumes the back press, leaving it to the host.
        return false;
    }

    private class DynamicAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return dynamics.size();
        }

        @Override
        public Object getItem(int position) {
            return dynamics.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View item = convertView != null ? convertView
                    : LayoutInflater.from(parent.getContext()).inflate(R.layout.item_dynamic_index, parent, false);
            DynamicBean dynamic = dynamics.get(position);
            ImageLoaderUtils.displayImageForDefaultHead(item.findViewById(R.id.iv_head), JDUtils.getRemoteImagePath(dynamic.getIcon()));
            ((TextView) item.findViewById(R.id.tv_name)).setText(dynamic.getName());
            ((TextView) item.findViewById(R.id.consult_price_tv)).setText(JDUtils.formatDate(dynamic.getCreateTime(), "yyyy-MM-dd HH:mm"));
            ((TextView) item.findViewById(R.id.tv_content)).setText(dynamic.getContent());
            return item;
        }
    }
}
