/*
 * Shows the signed-in user's followed doctors as a paged list, with pull-to-refresh and load-more.
 * Both triggers adjust the shared curPage and isLoadMore fields and then call initDataSource. That
 * method asks JDHttpClient for page curPage of pageSize rows for the current user's id. Its
 * callback parses the reply, stores totalPage, and either appends the rows or replaces the
 * adapter's data. On failure it rolls curPage back and shows a toast.
 */
package com.ralvovo.zhongyi.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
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
import com.ralvovo.zhongyi.adapter.DocFocusAdapter;
import com.ralvovo.zhongyi.bean.BaseBean;
import com.ralvovo.zhongyi.bean.FocusDao;
import com.ralvovo.zhongyi.bean.FocusEntity;
import com.ralvovo.zhongyi.http.JDHttpClient;
import com.ralvovo.zhongyi.http.JDHttpResponseHandler;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 关注医生列表
 */
public class AttentDoctorListActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {

    @BindView(R.id.attendDoc_rv)
    RecyclerView recyclerView;

    @BindView(R.id.attendDoc_sl)
    SwipeRefreshLayout swipeRefreshLayout;

    private DocFocusAdapter mAdapter;

    /**
     * Row count of the last page received; it is compared with pageSize to tell whether that page
     * was the final one.
     */
    private int mCurrentCounter = 0;
    /**
     * Makes the loading view show for the first request only; later requests rely on the refresh
     * spinner or the load-more footer.
     */
    private boolean isFirstTime = true;

    /**
     * Tells the reply callback whether to append the page (true) or replace all rows (false).
     */
    private boolean isLoadMore = false;

    /**
     * Page count reported by the server; it starts at 0, so load-more stops at once until a reply
     * has arrived.
     */
    private int totalPage = 0;

    private int pageSize = 20;

    /**
     * One-based page index sent with each request.
     */
    private int curPage = 1;

    private int delayMillis = 1000;

    private FocusDao mFocusDao;


    private List<FocusEntity> list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attent_doctor_list);
        ButterKnife.bind(this);

        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setColorSchemeColors(Color.rgb(47, 223, 189));
        initViews();
        initDataSource();
        showCustomView("TOPTITLE", "我的关注", true, true);
    }

    @Override
    public void onLoadMoreRequested()
    {
        // The next page is requested while curPage is below totalPage. Otherwise load-more is
        // switched off.
        if (curPage < totalPage) {
            isLoadMore = true;
            curPage += 1;
            // Pull-to-refresh stays off while a further page loads, so a refresh cannot reset
            // curPage mid-request. It is turned back on once the page's reply arrives.
            swipeRefreshLayout.setEnabled(false);
            initDataSource();
        } else {
            mAdapter.setEnableLoadMore(false);
        }
    }

    @Override
    public void onRefresh() {
        // Load-more stays off while the delayed reload is pending, so the footer cannot start a
        // page request meanwhile. It is switched back on right after initDataSource is called.
        mAdapter.setEnableLoadMore(false);
        curPage = 1;
        // Makes the coming reply replace the rows rather than append to them.
        isLoadMore = false;
        // The reload waits delayMillis (1000 ms). The spinner is cleared when its reply arrives.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                initDataSource();
                mAdapter.setEnableLoadMore(true);
            }
        }, delayMillis);
    }
    private void initViews() {

        list = new ArrayList<>();
        // The adapter starts with this empty list; each reply later reassigns the list field to
        // its own page list.
        mAdapter = new DocFocusAdapter(this, list);

        //添加加载更多的触发
        mAdapter.setOnLoadMoreListener(this, recyclerView);

        mAdapter.openLoadAnimation(1);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);

        recyclerView.setLayoutManager(linearLayoutManager);

        recyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void initDataSource() {
        // Only the first call, made from onCreate, shows the loading view; onRefresh and
        // onLoadMoreRequested calls skip it.
        if (isFirstTime) {
            showLoadingView();
            isFirstTime = false;
        }
        // The handler parses only the outer envelope and leaves data as a JSON string, which the
        // callback parses again into FocusDao.
        JDHttpClient.getInstance().requestAttDoc(AttentDoctorListActivity.this,MyApplication.getInstance().userManager.getUserBean().getId(), curPage, pageSize, new JDHttpResponseHandler<String>(new TypeReference<BaseBean<String>>(){}) {
            @Override
            public void onRequestCallback(BaseBean<String> bean) {
                if (bean.isSuccess())
                {
                    // A parse failure, or a null list, is caught and logged here, and a load-more
                    // fails. The loading view is still dismissed below.
                    try
                    {
                        mFocusDao = JSONObject.parseObject(bean.getData(), FocusDao.class);
                        list = mFocusDao.getList();
                        totalPage = mFocusDao.getPages();
                        mCurrentCounter = list.size();

                        if (mCurrentCounter != 0)
                        {
                            if (isLoadMore)
                            {
                                mAdapter.addData(list);
                                mAdapter.loadMoreComplete();
                                swipeRefreshLayout.setEnabled(true);
                                // With pageSize 20, a full page of 20 rows keeps load-more open,
                                // but a page of 12 rows ends it.
                                if (mCurrentCounter < pageSize)
                                {
                                    //已加载全部数据
                                    mAdapter.loadMoreEnd(true);
                                }
                            }
                            else
                            {
                                // A refresh or first load swaps in the new page as the complete
                                // row set.
                                mAdapter.setNewData(list);
                            }
                        }
                        else
                        {
                            mAdapter.setEmptyView(R.layout.empty_view);
                            // An empty page ends a load-more; on a refresh it empties the list.
                            if (isLoadMore)
                            {
                                mAdapter.loadMoreEnd(true);
                                swipeRefreshLayout.setEnabled(true);
                            }
                            else
                            {
                                mAdapter.setNewData(list);
                            }
                        }
                    }
                    catch (Exception e)
                    {
                        Log.i("PARSEERROR",e.toString());
                        mAdapter.loadMoreFail();
                        swipeRefreshLayout.setEnabled(true);
                    }

                } else {
                    // Steps curPage back one page but never below 1, so the next load-more asks
                    // for the failed page again. For example, a failed page 3 leaves 2, which the
                    // next onLoadMoreRequested raises back to 3; a failed page 1 or 2 leaves 1.
                    curPage = curPage -1 <= 1?1:(curPage-1);
                    Toast.makeText(AttentDoctorListActivity.this, R.string.error_tip_no_network, Toast.LENGTH_LONG).show();
                    mAdapter.loadMoreFail();
                    swipeRefreshLayout.setEnabled(true);
                }
                // Runs after every reply, successful or not, so the loading view and the refresh
                // spinner are always cleared.
                dismissLoadingView();
                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }
    @Override
    public void onResume()
    {
        super.onResume();
        // Begins page and duration tracking with Umeng; onPause ends both.
        MobclickAgent.onPageStart("关注医生"); //统计页面
        MobclickAgent.onResume(this); //统计时长
    }

    @Override
    public void onPause()
    {
        super.onPause();
        // The page name must match the one passed to onPageStart so that the two calls pair up.
        MobclickAgent.onPageEnd("关注医生");
        MobclickAgent.onPause(this);
    }
}
