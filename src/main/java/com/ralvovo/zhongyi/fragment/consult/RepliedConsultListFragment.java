/*
 * Shows a paged list of consultations for the status given to newInstance, with feedback as the
 * only row action. getContentView reads the status, builds the adapter and fetches page 1; the
 * load-more listener advances pageNum and sets isLoadMore so the callback appends, and a failed
 * following page steps pageNum back. pageNum, totalPage and isLoadMore are shared between that
 * listener and the response callback. Result code 200 from the feedback screen, started with
 * request code 200, reloads from page 1.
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
import com.ralvovo.zhongyi.activity.FeedBackActivity;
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

/**
 * 仅仅显示已回复得问题列表
 */

public class RepliedConsultListFragment extends BaseFragment {

    private RecyclerView recyclerView;

    private List<CourseEntity> dataList;
    private ConsultQuickAdapter adapter;

    /**
     * 1-based page to request next; reset to 1 by every full reload.
     */
    private int pageNum = 1;
    /**
     * Sent with each request and used as the threshold: an appended page with fewer rows ends
     * load-more.
     */
    private int pageSize = 5;
    /**
     * Page count from "pages" in the last successful response; while it is 0 the load-more
     * listener stops at once.
     */
    private int totalPage = 0;

    /**
     * Chooses append over replace in the callback; set only by the load-more listener, cleared by
     * each full reload.
     */
    private boolean isLoadMore = false;
    private String currentStatus; // 当前页面状态

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause so the analytics SDK measures the time this list is
        // shown.
        MobclickAgent.onPageStart("已回复资讯列表");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("已回复资讯列表");
    }

    /**
     * The status travels in the arguments bundle under "currentStatus", which getContentView reads
     * and which is kept when the system re-creates the fragment.
     */
    public static RepliedConsultListFragment newInstance(String state) {
        RepliedConsultListFragment fragment = new RepliedConsultListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("currentStatus", state);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View getContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.lv_consult, container, false);
        recyclerView = view.findViewById(R.id.consult_list_recycler);
        // Read before initDataSource, which sends it with the request; the adapter is built next
        // because the callback writes into it.
        currentStatus = getArguments().getString("currentStatus");
        initAdapter();
        initDataSource();
        return view;
    }

    /**
     * Bound to the Looper of the creating thread; only message code 11 opens an image preview for
     * the path in obj, other codes such as the 0 sent after a download have no effect.
     */
    Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 11) {
                String path = (String) msg.obj;
                Intent intent = new Intent(getActivity(), ImagePreviewActivity.class);
                intent.putExtra("path", path);
                startActivity(intent);
            }

        }
    };
    public static int duration;
    private String downloadPath;

    /**
     * Runs HttpDownload.downloadFiles on a new thread with downloadPath, "myvoice" and a file name
     * from downloadPath, then posts empty message 0 to mHandler; started after each successful
     * page load.
     */
    private void downLoadVoice() {
        new Thread(new Runnable() {

            @Override
            public void run() {
                HttpDownload download = new HttpDownload();
                download.downloadFiles(downloadPath, "myvoice",
                        FileUtils.getFileName(downloadPath));
                mHandler.sendEmptyMessage(0);
            }
        }).start();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Matches the request code used to open the feedback screen; a result of 200 reloads from
        // page 1 and drops appended rows.
        if (requestCode == 200 && resultCode == 200) {
            isLoadMore = false;
            pageNum = 1;
            initDataSource();
        }
    }

    @Override
    public boolean onBackPress() {
        return false;
    }

    @Override
    protected void initDataSource() {
        // Shown for every request, load-more included; the callback dismisses it first.
        showLoadingView();
        // 获取问题请求，去请求问题列表
        JDHttpClient.getInstance().reqNewConList(getActivity(), pageNum, pageSize, currentStatus, new JDHttpResponseHandler<String>(new TypeReference<BaseBean<String>>() {
        }) {

            @Override
            public void onRequestCallback(BaseBean<String> bean) {
                super.onRequestCallback(bean);
                dismissLoadingView();
                if (bean.isSuccess() && bean.getData() != null) {
                    // The data field is a JSON string holding the rows in "list" and the total
                    // page count in "pages".
                    JSONObject object = JSONObject.parseObject(bean.getData());
                    JSONArray array = object.getJSONArray("list");
                    totalPage = object.getIntValue("pages");
                    List<CourseEntity> data = new ArrayList<>();
                    for (int i = 0; i < array.size(); i++) {
                        CourseEntity course = new CourseEntity();
                        JSONObject jsonObject = array.getJSONObject(i);
                        // Only content, createTime and imageList are copied for each reply in the
                        // row's "replyList".
                        JSONArray replyArray = jsonObject.getJSONArray("replyList");
                        List<CourseReplyEntity> replies = new ArrayList<>();
                        for (int j = 0; j < replyArray.size(); j++) {
                            JSONObject replyObject = replyArray.getJSONObject(j);
                            CourseReplyEntity replyEntity = new CourseReplyEntity();
                            replyEntity.setContent(replyObject.getString("content"));
                            replyEntity.setCreateTime(replyObject.getString("createTime"));
                            replyEntity.setImageList(replyObject.getString("imageList"));
                            replies.add(replyEntity);
                        }
                        course.setReplyList(replies);
                        course.setCurrentStatus(jsonObject.getString("currentStatus"));
                        course.setDoctorName(jsonObject.getString("doctorName"));
                        course.setDoctorId(jsonObject.getString("doctorId"));
                        course.setCreateTime(jsonObject.getString("createTime"));
                        course.setContent(jsonObject.getString("content"));
                        course.setFee(jsonObject.getString("fee"));
                        // A missing feeStatus becomes "0" and a missing reviewStatus becomes 0.
                        course.setFeeStatus(jsonObject.getString("feeStatus") == null ? "0" : jsonObject.getString("feeStatus"));
                        course.setImageList(jsonObject.getString("imageList"));
                        course.setDocPrice(jsonObject.getString("docPrice"));
                        course.setReviewStatus(jsonObject.getInteger("reviewStatus") == null ? 0 : jsonObject.getInteger("reviewStatus"));
                        course.setId(jsonObject.getString("Id"));
                        data.add(course);
                    }
                    // Example with pageSize 5: a following page of 3 rows is appended, the footer
                    // is reset and then load-more ends since 3 < 5.
                    if (isLoadMore) {
                        adapter.addData(data);
                        adapter.loadMoreComplete();
                        if (data.size() < pageSize) {
                            adapter.loadMoreEnd(true);
                        }
                    } else {
                        // A first or reset load replaces every row shown.
                        adapter.setNewData(data);
                    }
                    downLoadVoice();
                } else if (isLoadMore) {
                    // A failed next page: back to the last page shown, and the footer offers to ask again.
                    pageNum--;
                    adapter.loadMoreFail();
                } else if (bean.getInfoCode() == 412) {
                    setLoadingState(JDLoadingView.STATE_EMPTY);
                } else {
                    setLoadingState(JDLoadingView.STATE_FAILED);
                }
            }
        });
    }

    @Override
    public void initAdapter() {
        dataList = new ArrayList<>();
        adapter = new ConsultQuickAdapter(getContext(), dataList);
        LinearLayoutManager layout = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layout);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.consult_comment_comment:
                        // 评价
                        Intent intent = new Intent(getActivity(), FeedBackActivity.class);
                        // The whole entity goes into the intent, so CourseEntity must be
                        // Serializable or Parcelable for this putExtra call to compile.
                        intent.putExtra("data", (CourseEntity) adapter.getData().get(position));
                        // Request code 200 links the return to the reload in onActivityResult.
                        startActivityForResult(intent, 200);
                        break;
                }
            }
        });
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            }
        });
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Examples: totalPage 0 or 1 with pageNum 1 stops loading, and so does pageNum 2
                // with totalPage 2. pageNum 1 with totalPage 2 loads page 2.
                if (pageNum >= totalPage) {
                    adapter.setEnableLoadMore(false);
                } else {
                    // Advanced before the request so the callback knows which page it is on; a
                    // failure steps it back.
                    pageNum = pageNum + 1;
                    isLoadMore = true;
                    initDataSource();
                }
            }
        }, recyclerView);
        recyclerView.setAdapter(adapter);
    }
}
