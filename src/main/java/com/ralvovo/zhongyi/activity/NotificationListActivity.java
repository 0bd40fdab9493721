/*
 * Shows the user's messages as a paged list. Pulling down refreshes it, and scrolling to the end
 * loads the next page. Messages can be ticked and then marked read or deleted. initDataSource asks
 * for page curPage of one message type. Its reply replaces the list on a first load or refresh and
 * appends on a load-more, with isLoadMore telling which. It also stores the page count in
 * totalPage, which onLoadMoreRequested checks before asking for more. The adapter draws from
 * notificationList, so item flag changes followed by notifyDataSetChanged redraw the rows.
 */
package com.ralvovo.zhongyi.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.jiadao.corelibs.utils.ToastUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ralvovo.zhongyi.MyApplication;
import com.ralvovo.zhongyi.R;
import com.ralvovo.zhongyi.adapter.NotificationListAdapter;
import com.ralvovo.zhongyi.bean.BaseBean;
import com.ralvovo.zhongyi.bean.Notificationhistory;
import com.ralvovo.zhongyi.http.JDHttpClient;
import com.ralvovo.zhongyi.http.JDHttpResponseHandler;
import com.ralvovo.zhongyi.listener.OnBackPressListener;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * One onClick serves the edit toggle in the title bar and the read and delete buttons of the edit
 * panel.
 */
public class NotificationListActivity extends BaseActivity implements
        SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener, View.OnClickListener {

    @BindView(R.id.rv_notification)
    RecyclerView notification_rv;

    private NotificationListAdapter mAdapter;

    @BindView(R.id.swipe_layout)
    SwipeRefreshLayout mSwipeRefreshLayout;

    /**
     * Items per page; a load-more reply shorter than this marks the last page.
     */
    private int pageSize = 10;
    /**
     * Page last asked for, counted from 1. Refresh resets it to 1, and a failed reply steps it
     * back.
     */
    private int curPage = 1;
    /**
     * Number of items in the latest page reply.
     */
    private int mCurrentCounter = 0;
    /**
     * Pause in milliseconds before a pull-down refresh sends its request.
     */
    private int delayMillis = 1000;

    /**
     * Lets the full-screen loading view appear only on the first fetch. Later fetches show only
     * the refresh spinner or the load-more footer.
     */
    private boolean isFirstTime = true;
    private TextView tvEdit;
    /**
     * Tells the reply handler whether to append the page (true) or replace the list (false).
     */
    private boolean isLoadMore = false;
    /**
     * True while checkboxes and the edit panel are hidden. The title bar's right button flips it.
     */
    private boolean notEditing = true;
    private List<Notificationhistory> notificationList;
    /**
     * Message type from the launching intent's "type" extra, 0 if absent. It is sent with both
     * requests in initDataSource.
     */
    private int type;
    /**
     * Page count from the last good reply. Until one arrives it is 0, so a load-more asked for
     * before then turns load-more off.
     */
    private int totalPage = 0;

    @BindView(R.id.edit_pannel)
    LinearLayout editPannel;

    @Override
    public void onLoadMoreRequested() {

        // Only pages up to totalPage are asked for; past the last one load-more is switched off.
        if (curPage < totalPage) {
            isLoadMore = true;
            // Example: with totalPage 3, curPage goes from 1 to 2 to 3. The next request finds 3 <
            // 3 false and turns load-more off.
            curPage++;
            // Swiping is blocked while a page is appended. It is re-enabled once the page's reply
            // arrives.
            mSwipeRefreshLayout.setEnabled(false);
            initDataSource();

        } else {
            mAdapter.setEnableLoadMore(false);
        }

    }

    @Override
    public void onRefresh() {
        mAdapter.setEnableLoadMore(false);//这里的作用是防止下拉刷新的时候还可以上拉加载
        // A refresh starts again at page 1 and replaces the list rather than appending to it.
        curPage = 1;
        isLoadMore = false;
        // onRefresh runs on the UI thread, so this Handler posts the delayed fetch back to that
        // thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                initDataSource();
                mAdapter.setEnableLoadMore(true);//数据设置之后，可以加载的时候置为true
            }
        }, delayMillis);


    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_list);
        // Must exist before initViews, which hands it to the adapter.
        notificationList = new ArrayList<>();
        // Needs the layout set above. The bound swipe layout, list and panel buttons are used just
        // below.
        ButterKnife.bind(this);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setColorSchemeColors(Color.rgb(47, 223, 189));

        showCustomView("TOPTITLE", "消息", true, true);
        setRightTvFunc("编辑", R.color.white);
        leftBarPressed(new OnBackPressListener() {
            @Override
            public void onBackNavClick() {
                // Returns RESULT_OK with the launching intent, the same as the system back key
                // below.
                NotificationListActivity.this.setResult(RESULT_OK, NotificationListActivity.this.getIntent());
                NotificationListActivity.this.finish();
            }
        });
        // The title bar's right text acts as the edit toggle. It is looked up here because it is
        // not a bound field.
        tvEdit = findViewById(R.id.right_text_tv);
        tvEdit.setOnClickListener(this);
        itemRead.setOnClickListener(this);
        itemDelet.setOnClickListener(this);
        initViews();
        // Read before initDataSource, which sends it with the first request.
        type = getIntent().getIntExtra("type", 0);
        initDataSource();
    }

    @Override
    public void onBackPressed() {
        setResult(RESULT_OK, getIntent());
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The page name must match the one passed to onPageEnd in onPause so the analytics can
        // pair start and end.
        MobclickAgent.onPageStart("消息列表");
        MobclickAgent.onResume(this);          //统计时长
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("消息列表");
        MobclickAgent.onPause(this);
    }

    private void initViews() {
        // The adapter is built on notificationList, and this activity is registered as its
        // load-more listener for this RecyclerView.
        mAdapter = new NotificationListAdapter(notificationList);

        mAdapter.setOnLoadMoreListener(this, notification_rv);
        mAdapter.openLoadAnimation(4);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        notification_rv.setLayoutManager(layoutManager);
        notification_rv.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // A tap flips both the item's checked flag and its checkbox. The read and delete
                // actions later gather the items whose flag is set.
                CheckBox checkBox = view.findViewById(R.id.cb_sel);
                if (checkBox.isChecked()) {
                    notificationList.get(position).setChecked(false);
                    checkBox.setChecked(false);
                } else {
                    notificationList.get(position).setChecked(true);
                    checkBox.setChecked(true);
                }
            }
        });


    }


    @Override
    protected void initDataSource() {
        if (isFirstTime) {
            showLoadingView();
            isFirstTime = false;
        }

        JDHttpClient.getInstance().requestMsgList(this, MyApplication.getInstance().userManager.getUserBean().getId(),
                type, curPage, pageSize, null, new JDHttpResponseHandler<String>(new TypeReference<BaseBean<String>>() {
                }) {


                    @Override
                    public void onRequestCallback(BaseBean<String> baseBean) {


                        // Dismissed on every response, success or failure, as is the refresh spinner.
                        dismissLoadingView();
                        mSwipeRefreshLayout.setRefreshing(false);
                        if (baseBean.isSuccess()) {
                            try {
                                // data is a JSON string holding "pages", the total page count, and
                                // "list", this page's items.
                                JSONObject object = JSONObject.parseObject(baseBean.getData());
                                // If "pages" is absent, unboxing the null Integer throws, and the
                                // catch below handles it.
                                totalPage = object.getInteger("pages");
                                List<Notificationhistory> pageList = JSONArray.parseArray(object.get("list").toString(), Notificationhistory.class);
                                mCurrentCounter = pageList.size();
                                if (mCurrentCounter == 0) {
                                    // With an empty page the adapter shows the empty layout in
                                    // place of rows.
                                    mAdapter.setEmptyView(R.layout.empty_view);
                                    // An empty page ends a load-more; on a refresh it empties the list.
                                    if (isLoadMore) {
                                        mAdapter.loadMoreEnd(true);
                                        mSwipeRefreshLayout.setEnabled(true);
                                    } else {
                                        // Replaces the list with the empty page, which clears all
                                        // rows.
                                        notificationList = pageList;
                                        mAdapter.setNewData(notificationList);
                                    }
                                } else {
                                    if (isLoadMore) {
                                        // notificationList is the adapter's list, so it grows with each page
                                        mAdapter.addData(pageList);
                                        mAdapter.loadMoreComplete();
                                        mSwipeRefreshLayout.setEnabled(true);
                                        // Example: a page of 7 items with pageSize 10 means there
                                        // is no further page.
                                        if (mCurrentCounter < pageSize) {
                                            //已经加载完成,继续上拉，显示footerview 没有更多了
                                            mAdapter.loadMoreEnd(true);
                                        }
                                    } else {
                                        notificationList = pageList;
                                        mAdapter.setNewData(notificationList);
                                    }
                                }

                            } catch (Exception e) {
                                // A parse error is only logged. No adapter or paging state is
                                // changed here.
                                Log.i("PARSEERROR", e.getMessage());

                            }
                        } else {
                            // Steps back one page but never below 1, so the failed page is asked
                            // for again next time. For example, 3 becomes 2, and both 2 and 1
                            // become 1.
                            curPage = curPage - 1 <= 1 ? 1 : curPage - 1;
                            Toast.makeText(NotificationListActivity.this, R.string.error_tip_no_network, Toast.LENGTH_LONG).show();
                            // Together with the line below, this undoes the footer and swipe state
                            // set by onLoadMoreRequested.
                            mAdapter.loadMoreFail();
                            mSwipeRefreshLayout.setEnabled(true);
                        }

                    }

                });

        // Sent with every list fetch, including each refresh and load-more. Only its outcome is
        // logged.
        JDHttpClient.getInstance().reqRead(this, type, new JDHttpResponseHandler<String>(new TypeReference<BaseBean<String>>() {
        }) {
            @Override
            public void onRequestCallback(BaseBean<String> baseBean) {
                super.onRequestCallback(baseBean);
                if (baseBean.isSuccess()) {
                    Log.i("changeReadStatus", "done");
                } else {
                    Log.i("changeReadStatus", "failed");
                }
            }
        });

    }

    /**
     * Buttons of the edit panel. Their clicks go to onClick.
     */
    @BindView(R.id.item_read)
    TextView itemRead;
    @BindView(R.id.item_delet)
    TextView itemDelet;


    @Override
    public void onClick(View view) {
        // Filled by the read or delete case. The delete callback keeps this list and removes
        // exactly these items.
        List<Notificationhistory> checkedItems = new ArrayList<>();
        switch (view.getId()) {
            case R.id.item_read:
                // Ids of the checked items, each followed by a comma. For example, items 5 and 9
                // give "5,9,". The request is sent even when nothing is checked.
                StringBuilder mesIds = new StringBuilder();
                for (int i = 0; i < notificationList.size(); i++) {
                    if (notificationList.get(i).isChecked()) {
                        checkedItems.add(notificationList.get(i));
                        mesIds.append(notificationList.get(i).getId() + ",");
                    }

                }

                JDHttpClient.getInstance().requestReadMsg(this, mesIds.toString(), new JDHttpResponseHandler<String>(new TypeReference<BaseBean<String>>() {
                }) {
                    @Override
                    public void onRequestCallback(BaseBean<String> baseBean) {

                        if (baseBean.isSuccess()) {
                            // On success the screen leaves edit mode: the panel is hidden, the
                            // button text is reset and every row's checkbox is hidden and cleared.
                            editPannel.setVisibility(View.GONE);
                            notEditing = true;
                            tvEdit.setText("编辑");

                            for (int i = 0; i < notificationList.size(); i++) {
                                notificationList.get(i).setShowed(false);
                                notificationList.get(i).setChecked(false);
                            }
                            mAdapter.notifyDataSetChanged();
                        } else {
                            ToastUtils.show(NotificationListActivity.this, baseBean.getMessage());
                        }
                    }
                });


                break;

            case R.id.item_delet:
                StringBuilder ids = new StringBuilder();
                for (int i = 0; i < notificationList.size(); i++) {
                    if (notificationList.get(i).isChecked()) {
                        checkedItems.add(notificationList.get(i));
                        ids.append(notificationList.get(i).getId() + ",");
                    }
                }

                JDHttpClient.getInstance().requestDelMsg(this, ids.toString(), new JDHttpResponseHandler<String>(new TypeReference<BaseBean<String>>() {
                }) {
                    @Override
                    public void onRequestCallback(BaseBean<String> baseBean) {
                        super.onRequestCallback(baseBean);
                        if (baseBean.isSuccess()) {
                            // Removes the items that were checked when the button was tapped from
                            // the adapter's list. The activity stays in edit mode.
                            notificationList.removeAll(checkedItems);
                            mAdapter.notifyDataSetChanged();
                        } else {
                            ToastUtils.show(NotificationListActivity.this, baseBean.getMessage());
                        }

                    }
                });
                break;


            case R.id.right_text_tv:

                        // Entering edit mode shows the panel and a checkbox on every row.
                        if (notEditing) {
                tvEdit.setText("完成");
                editPannel.setVisibility(View.VISIBLE);
                notEditing = false;
                for (int i = 0; i < notificationList.size(); i++) {
                    notificationList.get(i).setShowed(true);

                }

            } else {
                // Pressing Done leaves edit mode. For every row it hides and clears the checkbox
                // and sets readstatus to "1" on the device only, with no request.
                tvEdit.setText("编辑");
                editPannel.setVisibility(View.GONE);
                notEditing = true;
        for (int i = 0; i < notificationList.size(); i++) {
        notificationList.get(i).setShowed(false);
        notificationList.get(i).setChecked(false);
        notificationList.get(i).setReadstatus("1");
        }
                mAdapter.notifyDataSetChanged();
            }
                break;
        }

        // Runs after every case, so the rows redraw on any click. The callbacks above redraw again
        // when their replies arrive.
        mAdapter.notifyDataSetChanged();
    }
}
