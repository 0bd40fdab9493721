/*
 * Shows a paged list of doctors and, in place of it, a list of search matches for the text typed
 * in the host toolbar's search box. getContentView binds the views, builds one DoctorListAdapter
 * per list, registers this fragment for load-more and swipe-refresh, and fetches the first page.
 * getAdvisedDoctor requests page mPage; isLoadMore picks between appending the result and
 * replacing the data, and the returned page count caps onLoadMoreRequested. Search text changes
 * swap which list is visible and request the first page of matches. generateToolBar puts the
 * records button and the search view into MainActivity's toolbar, both on view creation and on
 * every hide or show.
 */
package com.ralvovo.zhongyi.fragment.index;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ralvovo.zhongyi.MyApplication;
import com.ralvovo.zhongyi.R;
import com.ralvovo.zhongyi.activity.ConsultListActivity;
import com.ralvovo.zhongyi.activity.DoctorActivity;
import com.ralvovo.zhongyi.activity.MainActivity;
import com.ralvovo.zhongyi.adapter.DoctorListAdapter;
import com.ralvovo.zhongyi.bean.BaseBean;
import com.ralvovo.zhongyi.bean.DoctorEntity;
import com.ralvovo.zhongyi.bean.DoctorListDao;
import com.ralvovo.zhongyi.bean.UserBean;
import com.ralvovo.zhongyi.fragment.BaseFragment;
import com.ralvovo.zhongyi.http.JDHttpClient;
import com.ralvovo.zhongyi.http.JDHttpResponseHandler;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * One instance serves as the list's load-more listener, the refresh layout's listener and the
 * search box's text watcher.
 */
public class ConsultFragment extends BaseFragment implements BaseQuickAdapter.RequestLoadMoreListener,
        SwipeRefreshLayout.OnRefreshListener, TextWatcher {
    @BindView(R.id.gv_doctors)
    RecyclerView mRecycleView;

    @BindView(R.id.search_rv)
    RecyclerView mSearchRecycleView;

    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    //分页
    private int mPage = 1;
    /**
     * Sent as the page size with every request; a returned page shorter than this is taken as the
     * last one.
     */
    private int mPageSize = 10;
    /**
     * 是否加载更多,下载下拉刷新
     */
    private boolean isLoadMore = false;
    /**
     * Chooses append or replace for search responses, as isLoadMore does for the main list.
     */
    private boolean isLoadMoreSearch = false;

    /**
     * Backs mAdapter; created in getContentView, so the callbacks that touch it rely on the view
     * having been created.
     */
    private List<DoctorEntity> doctorList;
    private DoctorListAdapter mAdapter;
    /**
     * Backs mSearchAdapter and is cleared by the text watcher before every edit.
     */
    private List<DoctorEntity> searchDoctorList;
    private DoctorListAdapter mSearchAdapter;

    private UserBean userBean;

    private EditText searchText;

    /**
     * Limits the loading view to the first fetch; later pages and refreshes show only the adapter
     * footer or refresh spinner.
     */
    private boolean isFirstTime = true;

    /**
     * Page count from the latest main-list response; it is 0 until one arrives, so an early
     * load-more request only turns load-more off.
     */
    private int totalPage = 0;
    private int totalSearchPage = 0;

    public static ConsultFragment newInstance(String args) {
        return new ConsultFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        // The cast means the app's Application must be MyApplication, and getActivity() must be
        // non-null, so the fragment must be attached here.
        userBean = ((MyApplication) getActivity().getApplication()).userManager.getUserBean();
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Runs on both hiding and showing, so the shared MainActivity toolbar is rebuilt for this
        // fragment each time.
        generateToolBar();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause so the analytics page is timed only while it is
        // resumed.
        MobclickAgent.onPageStart("咨询首页");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("咨询首页");
    }

    public void generateToolBar() {
        // The cast ties this fragment to MainActivity as its host.
        MainActivity customActivity = (MainActivity) getActivity();
        customActivity.setRightTvFunc("问诊记录", R.color.white, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickMyConsult();
            }
        });
        customActivity.showCustomView("TOPSEARCH", " 搜索医生", false, true);
        searchText = (EditText) customActivity.getSearchView();
        // Each call registers this fragment as the search view's watcher, only once.
        searchText.removeTextChangedListener(this);
        searchText.addTextChangedListener(this);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // Empties the search results before each edit is applied, so old matches do not stay
        // behind when the text changes.
        searchDoctorList.clear();
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Cleared text brings back the main list and hides the search list; any other text hides
        // the main list and asks for page 1 of matches using the trimmed text.
        if (TextUtils.isEmpty(s.toString())) {
            searchDoctorList.clear();
            mSwipeRefreshLayout.setVisibility(View.VISIBLE);
            mSearchRecycleView.setVisibility(View.GONE);
        } else {
            mSwipeRefreshLayout.setVisibility(View.GONE);
            mSearchRecycleView.setVisibility(View.VISIBLE);
            // A request is sent on each non-empty change with the same first argument as
            // getAdvisedDoctor and a fixed page of 1.
            JDHttpClient.getInstance().requestDocList(getActivity(), String.valueOf(17),
                    s.toString().trim(), 1, mPageSize, null, new JDHttpResponseHandler<String>(new TypeReference<BaseBean<String>>() {}) {
                        @Override
                        public void onRequestCallback(BaseBean<String> result) {
                            super.onRequestCallback(result);
                            dismissLoadingView();
                            if (result.isSuccess()) {
                                DoctorListDao doctorListDao = JSONObject.parseObject(result.getData(), DoctorListDao.class);
                                List<DoctorEntity> lists = doctorListDao.getList();
                                totalSearchPage = doctorListDao.getPages();
                                int size = lists.size();
                                if (isLoadMoreSearch) {
                                    mSearchAdapter.addData(lists);
                                    // data 设置之后需要调用此方法open load more
                                    mSearchAdapter.loadMoreComplete();
                                    mSwipeRefreshLayout.setEnabled(true);
                                    if (size < mPageSize) {
                                        // 如果不足每页数目说明没有更多数据了，设置无更多数据并隐藏上拉加载更多
                                        mSearchAdapter.loadMoreEnd(true);
                                    }
                                } else {
                                    mSearchAdapter.setNewData(lists);
                                }
                            } else {
                                // mPage回滚
                                mPage = mPage - 1 > 1 ? mPage - 1 : 1;
                                Toast.makeText(getActivity(), R.string.error_tip_no_network, Toast.LENGTH_LONG).show();
                                mAdapter.loadMoreFail();
                            }
                        }
                    });

        }
    }

    /**
     * Loads the next page while mPage is below totalPage. At mPage equal to totalPage, such as
     * page 3 of 3 or a single page, it only turns load-more off.
     */
    @Override
    public void onLoadMoreRequested() {
        //到底部自动开始加载
        if (mPage < totalPage) {
            // The swipe refresh is disabled while a page loads and turned back on in the response
            // callback on success or failure.
            mPage++;
            isLoadMore = true;
            mSwipeRefreshLayout.setEnabled(false);
            getAdvisedDoctor();
        } else {
            mAdapter.setEnableLoadMore(false);
        }
    }

    @Override
    public void onRefresh() {
        // 下拉刷新，去掉FooterView
        mPage = 1;
        // Resetting isLoadMore makes the next response replace the data instead of appending to
        // it.
        isLoadMore = false;
        mAdapter.setEnableLoadMore(false);

        // After a one-second delay page 1 is requested; the spinner stops and load-more is
        // re-enabled right after the request is sent, before its response arrives.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                getAdvisedDoctor();
                mSwipeRefreshLayout.setRefreshing(false);
                mAdapter.setEnableLoadMore(true);
            }
        }, 1000);
    }

    @Override
    public boolean onBackPress() {
        return false;
    }

    @Override
    public View getContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_consult, container, false);
        // Must come before any use of the bound RecyclerViews and refresh layout below.
        ButterKnife.bind(this, contentView);
        // Runs before the lists exist, so the watcher it registers depends on no text change
        // arriving until the lists are created.
        generateToolBar();

        doctorList = new ArrayList<>();
        searchDoctorList = new ArrayList<>();
        mAdapter = new DoctorListAdapter(getActivity(), doctorList);
        mSearchAdapter = new DoctorListAdapter(getActivity(), searchDoctorList);
        mRecycleView.setAdapter(mAdapter);
        mSearchRecycleView.setAdapter(mSearchAdapter);

        LinearLayoutManager mLayoutManager =
                new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        LinearLayoutManager mSearchLayoutManager =
                new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        mRecycleView.setLayoutManager(mLayoutManager);
        mSearchRecycleView.setLayoutManager(mSearchLayoutManager);
        mRecycleView.setAdapter(mAdapter);
        mSearchRecycleView.setAdapter(mSearchAdapter);

        //上滑刷新
        mAdapter.setOnLoadMoreListener(this, mRecycleView);
        //下拉刷新
        mSwipeRefreshLayout.setOnRefreshListener(this);

        // Both lists open DoctorActivity with the tapped DoctorEntity read from the adapter's
        // current data under the extra key "KEY_CURRENT_DOCTOR".
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(getActivity(), DoctorActivity.class);
                intent.putExtra("KEY_CURRENT_DOCTOR", (DoctorEntity) adapter.getData().get(position));
                startActivity(intent);
            }
        });
        mSearchAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(getActivity(), DoctorActivity.class);
                intent.putExtra("KEY_CURRENT_DOCTOR", (DoctorEntity) adapter.getData().get(position));
                startActivity(intent);
            }
        });
        // First fetch: mPage is 1 and isLoadMore is false, so the result replaces the empty list.
        getAdvisedDoctor();
        return contentView;
    }

    /**
     * Requests page mPage of mPageSize doctors with no search text; the callback appends, replaces
     * or shows the empty view depending on isLoadMore and the page size.
     */
    private void getAdvisedDoctor() {
        if (isFirstTime) {
            showLoadingView();
            isFirstTime = false;
        }
        JDHttpClient.getInstance().requestDocList(getActivity(), String.valueOf(17),
                null, mPage, mPageSize, null, new JDHttpResponseHandler<String>(new TypeReference<BaseBean<String>>() {}) {
                    @Override
                    public void onRequestCallback(BaseBean<String> result) {
                        super.onRequestCallback(result);
                        dismissLoadingView();
                        // On failure mPage steps back one, floored at 1 (3 gives 2, 2 gives 1, 1
                        // stays 1), so the next load-more asks for the same page again.
                        if (result.isSuccess()) {
                            DoctorListDao doctorListDao = JSONObject.parseObject(result.getData(), DoctorListDao.class);
                            List<DoctorEntity> lists = doctorListDao.getList();
                            // Updated on every successful response, so onLoadMoreRequested always
                            // compares against the latest page count.
                            totalPage = doctorListDao.getPages();
                            int size = lists.size();
                            // An empty first page leaves the adapter's data as it is and only sets
                            // the empty view. An empty next page ends load-more.
                            if (size != 0 || isLoadMore) {
                                if (isLoadMore) {
                                    mAdapter.addData(lists);
                                    // data 设置之后需要调用此方法open load more
                                    mAdapter.loadMoreComplete();
                                    mSwipeRefreshLayout.setEnabled(true);
                                    // With mPageSize 10, a page of 7 doctors marks the end and
                                    // hides the load-more footer; a page of exactly 10 leaves it
                                    // open until totalPage stops it.
                                    if (size < mPageSize) {
                                        // 如果不足每页数目说明没有更多数据了，设置无更多数据并隐藏上拉加载更多
                                        mAdapter.loadMoreEnd(true);
                                    }
                                } else {
                                    mAdapter.setNewData(lists);
                                }
                            } else {
                                mAdapter.setEmptyView(R.layout.empty_view);
                            }
                        } else {
                            // mPage回滚
                            mPage = mPage - 1 > 1 ? mPage - 1 : 1;
                            Toast.makeText(getActivity(), R.string.error_tip_no_network, Toast.LENGTH_LONG).show();
                            mAdapter.loadMoreFail();
                            // Re-enables the refresh that onLoadMoreRequested disabled, since the
                            // success path that would do so is skipped.
                            mSwipeRefreshLayout.setEnabled(true);
                        }
                    }
                });
    }

    /**
     * Opens the consultation records screen; it is the toolbar's right-hand text action.
     */
    void clickMyConsult() {
        //问诊记录
        Intent intent = new Intent(getActivity(), ConsultListActivity.class);
        startActivity(intent);
    }
}
