/*
 * Shows the user's message groups in a pull-to-refresh list and opens a group's message list when
 * a row is tapped. onCreate binds the views, builds the adapter in initViews and sends the first
 * request through initDataSource. onRefresh and onLoadMoreRequested set curPage and isLoadMore
 * before calling it again, and the response callback reads isLoadMore to decide whether to append
 * rows or replace them. A group that returns RESULT_OK has its count set to zero, and both back
 * paths hand RESULT_OK to the caller.
 */
package com.ralvovo.zhongyi.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.ralvovo.zhongyi.MyApplication;
import com.ralvovo.zhongyi.R;
import com.ralvovo.zhongyi.adapter.NotificationAdapter;
import com.ralvovo.zhongyi.bean.BaseBean;
import com.ralvovo.zhongyi.bean.NotificationType;
import com.ralvovo.zhongyi.http.JDHttpClient;
import com.ralvovo.zhongyi.http.JDHttpResponseHandler;
import com.ralvovo.zhongyi.listener.OnBackPressListener;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class MyNotificationActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {

    @BindView(R.id.rv_notification)
    RecyclerView notification_rv;


    @BindView(R.id.swipe_layout)
    SwipeRefreshLayout mSwipeRefreshLayout;


    private NotificationAdapter mAdapter;
    private int pageSize = 5;


    private int curPage = 1;
    /**
     * Holds the size of the most recently parsed group list, and zero selects the empty-view
     * branch.
     */
    private int mCurrentCounter = 0;
    private int delayMillis = 1000;
    private boolean isFirstTime = true;
    private boolean isLoadMore = false;
    private int totalPage = 0;

    private List<NotificationType> typeList = new ArrayList<>();

    @Override
    public void onLoadMoreRequested() {

        // Load-more is turned off when curPage is past totalPage, or equals it while still on page
        // 1. With curPage 1 and totalPage 0 it is turned off. With curPage 2 and totalPage 2, or
        // curPage 3 and totalPage 5, the next page is requested.
        if (curPage >= totalPage && (curPage != totalPage || curPage == 1)) {
            mAdapter.setEnableLoadMore(false);
        } else {
            isLoadMore = true;
            ++curPage;
            // Pull-to-refresh is turned off while a page loads, so a refresh cannot reset curPage
            // mid-load. Only a non-empty load-more response turns it back on.
            mSwipeRefreshLayout.setEnabled(false);
            initDataSource();
        }
    }

    @Override
    public void onRefresh() {
        // Load-more stays off during the delay and is turned back on right after initDataSource
        // returns, which is not the same as when the response arrives.
        mAdapter.setEnableLoadMore(false);
        curPage = 1;
        isLoadMore = false;
        // The Handler is created on the thread running onRefresh, and the request starts
        // delayMillis (1000 ms) later.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                initDataSource();
                mAdapter.setEnableLoadMore(true);
            }
        }, delayMillis);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // The same page name is passed to onPageEnd in onPause, so each start is paired with its
        // end.
        MobclickAgent.onPageStart("消息分组");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("消息分组");
        MobclickAgent.onPause(this);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_sys_notification);
        ButterKnife.bind(this);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        // 设置下拉刷新的颜色
        mSwipeRefreshLayout.setColorSchemeColors(Color.rgb(47, 223, 189));
        initViews();
        initDataSource();
        showCustomView("TOPTITLE", "消息", true, true);
        leftBarPressed(new OnBackPressListener() {
            @Override
            public void onBackNavClick() {
                setResult(RESULT_OK, getIntent());
                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Hardware back gives the same result as the toolbar back button.
        setResult(RESULT_OK, getIntent());
        finish();
    }


    private void initViews() {
        mAdapter = new NotificationAdapter(this, typeList);
        mAdapter.setOnLoadMoreListener(this, notification_rv);
        mAdapter.openLoadAnimation(4);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        notification_rv.setLayoutManager(layoutManager);
        notification_rv.setAdapter(mAdapter);

        notification_rv.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(MyNotificationActivity.this, NotificationListActivity.class);
                // The tapped group's type and its list position go to the next screen.
                intent.putExtra("type", typeList.get(position).getType());
                intent.putExtra("pos", position);
                startActivityForResult(intent, 2023, new PreferenceManager.OnActivityResultListener() {
                    @Override
                    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
                        // Only request 2023 with RESULT_OK zeroes that row's group count. Every
                        // row is then redrawn.
                        if (resultCode == RESULT_OK && requestCode == 2023) {
                            typeList.get(position).setNotifyGroupCount(0);
                            adapter.notifyDataSetChanged();
                        }
                        return false;
                    }
                });
            }
        });

    }

    @Override
    protected void initDataSource() {
        // The loading view is shown only for the first request, but it is dismissed after every
        // response, as is the refresh spinner.
        if (isFirstTime) {
            showLoadingView();
            isFirstTime = false;
        }
        // The request carries only the current user's id, and the reply's data is a JSON array
        // string.
        JDHttpClient.getInstance().requestMsgGroup(this, MyApplication.getInstance().userManager.getUserBean().getId(), new JDHttpResponseHandler<String>(new TypeReference<BaseBean<String>>() {
        }) {

            @Override
            public void onRequestCallback(BaseBean<String> result) {
                super.onRequestCallback(result);
                if (result.isSuccess()) {
                    try {
                        // Replaces the typeList field with the parsed list, so later taps and
                        // results index into the newest response.
                        typeList = JSONObject.parseArray(result.getData(), NotificationType.class);
                        mCurrentCounter = typeList.size();
                        if (mCurrentCounter != 0) {
                            if (isLoadMore) {
                                mAdapter.addData(typeList);
                                mAdapter.loadMoreComplete();
                                mSwipeRefreshLayout.setEnabled(true);
                            } else {
                                mAdapter.setNewData(typeList);
                                // A full load replaces every row and then ends load-more for this
                                // list.
                                mAdapter.loadMoreEnd(false);
                            }
                        } else {
                            // An empty response empties the shown list as well, so the rows match
                            // typeList, and sets the empty view. curPage is left as it is.
                            mAdapter.setNewData(typeList);
                            mAdapter.setEmptyView(R.layout.empty_view);
                        }
                    } catch (Exception e) {
                        // A parse failure is only logged, and control still reaches the dismissal
                        // below.
                        Log.i("PARSEERROR", e.getMessage());
                    }
                } else {
                    // A failed request steps curPage back by one but never below 1: 3 becomes 2, 2
                    // becomes 1, and 1 stays 1.
                    curPage = (curPage - 1) <= 1 ? 1 : (curPage - 1);
                    Toast.makeText(MyNotificationActivity.this, R.string.error_tip_no_network, Toast.LENGTH_LONG).show();
                    mAdapter.loadMoreFail();
                }
                dismissLoadingView();
                mSwipeRefreshLayout.setRefreshing(false);
            }
        });
    }


}
