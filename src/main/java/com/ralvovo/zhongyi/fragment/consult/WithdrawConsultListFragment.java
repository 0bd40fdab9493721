/*
 * Shows a paged list of consult entries for one status string, fetched from the server and parsed
 * by hand from JSON into CourseEntity objects, each with its replies. getContentView reads the
 * status from the arguments, builds the adapter and sends the first request. The adapter's
 * load-more listener advances pageNum, sets isLoadMore and calls initDataSource again, and the
 * response callback appends or replaces the list depending on that flag. pageNum, totalPage and
 * isLoadMore are shared by the listener, the callback and onActivityResult, which restarts from
 * page one. Page views are reported to the analytics agent between onResume and onPause.
 */
package com.ralvovo.zhongyi.fragment.consult;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jiadao.corelibs.utils.FileUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ralvovo.zhongyi.R;
import com.ralvovo.zhongyi.activity.ImagePreviewActivity;
import com.ralvovo.zhongyi.adapter.ConsultQuickAdapter;
import com.ralvovo.zhongyi.bean.BaseBean;
import com.ralvovo.zhongyi.bean.CourseEntity;
import com.ralvovo.zhongyi.bean.CourseReplyEntity;
import com.ralvovo.zhongyi.fragment.BaseFragment;
import com.ralvovo.zhongyi.http.JDHttpClient;
import com.ralvovo.zhongyi.http.JDHttpResponseHandler;
import com.ralvovo.zhongyi.utils.HttpDownload;
import com.ralvovo.zhongyi.widget.JDLoadingView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class WithdrawConsultListFragment extends BaseFragment {
    private RecyclerView recyclerView;
    private List<CourseEntity> dataList;
    private ConsultQuickAdapter adapter;
    /**
     * One-based page to request next; the callback lowers it again when a load-more page fails.
     */
    private int pageNum = 1;
    /**
     * Items per page; a load-more page with fewer items than this ends loading, e.g. 3 items with
     * pageSize 5.
     */
    private int pageSize = 5;
    /**
     * Page count from the "pages" field of the last successful response; it stays 0 until a
     * response arrives.
     */
    private int totalPage = 0;
    public static int duration;
    /**
     * Tells the callback to append (true) or replace (false); the load-more listener sets it and
     * onActivityResult clears it.
     */
    private boolean isLoadMore = false;
    /**
     * Status filter from the arguments, sent with every list request.
     */
    private String currentStatus;

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause so the analytics agent can time the page.
        MobclickAgent.onPageStart("已退回资讯列表");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("已退回资讯列表");
    }

    /**
     * getContentView reads the status back from the "currentStatus" argument stored here, so the
     * fragment needs to be created through this method.
     */
    public static WithdrawConsultListFragment newInstance(String currentStatus) {
        WithdrawConsultListFragment fragment = new WithdrawConsultListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("currentStatus", currentStatus);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View getContentView(LayoutInflater inflater, ViewGroup
            container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.lv_consult, container, false);
        recyclerView = view.findViewById(R.id.consult_list_recycler);
        // Must be read before initDataSource, which sends it with the request.
        currentStatus = getArguments().getString("currentStatus");
        // The adapter must exist before the first request, because the callback writes into it.
        initAdapter();
        initDataSource();
        return view;
    }

    private String downloadPath;

    /**
     * Runs the download on a new thread so the network call stays off the calling thread, then
     * posts an empty message with what 0 to mHandler.
     */
    private void downLoadVoice() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                new HttpDownload()
                        .downloadFiles(downloadPath, "myvoice", FileUtils.getFileName(downloadPath));
                mHandler.sendEmptyMessage(0);
            }
        }).start();
    }

    /**
     * The no-argument Handler uses the Looper of the thread that builds the fragment; for what 11
     * it takes msg.obj as a path String and opens ImagePreviewActivity with it.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 11) {
                String pathString = (String) msg.obj;
                Intent intent = new Intent(getActivity(), ImagePreviewActivity.class);
                intent.putExtra("path", pathString);
                startActivity(intent);
            }
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 200 with result code 200 reloads; every other pair is ignored.
        switch (requestCode) {
            case 200:
                switch (resultCode) {
                    case 200:
                        // Clearing the flag and going back to page 1 makes the callback replace
                        // the list instead of appending to it.
                        isLoadMore = false;
                        pageNum = 1;
                        initDataSource();
                        break;
                }
                break;
        }
    }

    @Override
    protected void initDataSource() {
        // The callback dismisses the loading view first, whatever the outcome.
        showLoadingView();
        JDHttpClient.getInstance().reqNewConList(getActivity(), pageNum, pageSize, currentStatus,
                new JDHttpResponseHandler<String>(new TypeReference<BaseBean<String>>() {
        }) {
            @Override
            public void onRequestCallback(BaseBean<String> baseBean) {
                super.onRequestCallback(baseBean);
                dismissLoadingView();
                // On success, data is a JSON string holding a "list" array of items and a "pages"
                // count.
                if (baseBean.isSuccess() && baseBean.getData() != null) {
                    JSONObject jsonObject = JSONObject.parseObject(baseBean.getData());
                    JSONArray jsonArray = jsonObject.getJSONArray("list");
                    // Refreshed on each successful page, so the load-more check uses the latest
                    // count.
                    totalPage = jsonObject.getIntValue("pages");
                    List<CourseEntity> list = new ArrayList<>();
                    for (int i = 0; i < jsonArray.size(); i++) {
                        CourseEntity courseEntity = new CourseEntity();
                        JSONObject objectItem = jsonArray.getJSONObject(i);
                        // Each item's "replyList" array becomes a list of CourseReplyEntity
                        // objects.
                        JSONArray replyArray = objectItem.getJSONArray("replyList");
                        List<CourseReplyEntity> replies = new ArrayList<>();
                        for (int j = 0; j < replyArray.size(); j++) {
                            JSONObject replyObject = replyArray.getJSONObject(j);
                            CourseReplyEntity reply = new CourseReplyEntity();
                            reply.setContent(replyObject.getString("content"));
                            reply.setCreateTime(replyObject.getString("createTime"));
                            reply.setImageList(replyObject.getString("imageList"));
                            replies.add(reply);
                        }
                        courseEntity.setReplyList(replies);
                        courseEntity.setCurrentStatus(objectItem.getString("currentStatus"));
                        courseEntity.setDoctorName(objectItem.getString("doctorName"));
                        courseEntity.setDoctorId(objectItem.getString("doctorId"));
                        courseEntity.setCreateTime(objectItem.getString("createTime"));
                        courseEntity.setContent(objectItem.getString("content"));
                        courseEntity.setFee(objectItem.getString("fee"));
                        // A missing "feeStatus" becomes "0".
                        courseEntity.setFeeStatus(objectItem.getString("feeStatus") == null ? "0" :
                                objectItem.getString("feeStatus"));
                        courseEntity.setImageList(objectItem.getString("imageList"));
                        courseEntity.setDocPrice(objectItem.getString("docPrice"));
                        // A missing "reviewStatus" becomes 0.
                        courseEntity.setReviewStatus(objectItem.getInteger("reviewStatus") == null ? 0 :
                                objectItem.getInteger("reviewStatus"));
                        // The id is read from the key "Id" with a capital I.
                        courseEntity.setId(objectItem.getString("Id"));
                        list.add(courseEntity);
                    }
                    // Load-more pages are appended and close the footer's loading state; otherwise
                    // the new page replaces everything shown.
                    if (isLoadMore) {
                        adapter.addData(list);
                        adapter.loadMoreComplete();
                        if (list.size() < pageSize) {
                            adapter.loadMoreEnd(true);
                        }
                    } else {
                        adapter.setNewData(list);
                    }
                    // Starts a download after every successful page.
                    downLoadVoice();
                } else if (isLoadMore) {
                    // A failed next page: back to the last page shown, and the footer offers to ask again.
                    pageNum--;
                    adapter.loadMoreFail();
                } else {
                    // 412: no data -> empty view, otherwise error view
                    if (baseBean.getInfoCode() == 412) {
                        setLoadingState(JDLoadingView.STATE_EMPTY);
                    } else {
                        setLoadingState(JDLoadingView.STATE_FAILED);
                    }
                }
            }
        });
    }

    @Override
    public void initAdapter() {
        // Starts empty; the first response fills it through setNewData.
        dataList = new ArrayList<>();
        adapter = new ConsultQuickAdapter(getContext(), dataList);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(),
                LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // Binding to recyclerView lets the adapter call this listener when the list is scrolled to
        // its end.
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Disables load-more once pageNum reaches totalPage (totalPage 0 or 1 on page 1,
                // or page 3 of 3). Otherwise it requests the next page. For example,
                // totalPage 3 and pageNum 2 requests page 3.
                if (pageNum >= totalPage) {
                    adapter.setEnableLoadMore(false);
                } else {
                    pageNum++;
                    // Set before initDataSource so the callback appends the page.
                    isLoadMore = true;
                    initDataSource();
                }
            }
        }, recyclerView);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public boolean onBackPress() {
        return false;
    }
}
