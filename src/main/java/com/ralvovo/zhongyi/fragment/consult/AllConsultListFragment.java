/*
 * Shows a paged list of consultations filtered by a status string given to newInstance, with row
 * actions to change doctor, leave feedback, delete or pay. getContentView reads the status, builds
 * the adapter and then calls initDataSource, which fetches one page and either replaces the rows
 * or appends to them depending on isLoadMore. pageNum, totalPage and isLoadMore are shared between
 * the load-more listener and the response callback: the listener advances pageNum and sets
 * isLoadMore before requesting, and the callback steps pageNum back when a following page fails. A
 * delete, or result code 200 from a screen started with request code 200, resets to page 1 and
 * reloads the whole list.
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
import com.ralvovo.zhongyi.activity.AskActivity;
import com.ralvovo.zhongyi.activity.FeedBackActivity;
import com.ralvovo.zhongyi.activity.ImagePreviewActivity;
import com.ralvovo.zhongyi.activity.PaymentSelectionActivity;
import com.ralvovo.zhongyi.adapter.ConsultQuickAdapter;
import com.ralvovo.zhongyi.bean.BaseBean;
import com.ralvovo.zhongyi.bean.CourseEntity;
import com.ralvovo.zhongyi.bean.CourseReplyEntity;
import com.ralvovo.zhongyi.fragment.BaseFragment;
import com.ralvovo.zhongyi.http.JDHttpClient;
import com.ralvovo.zhongyi.http.JDHttpResponseHandler;
import com.ralvovo.zhongyi.listener.OnContinuousClickListener;
import com.ralvovo.zhongyi.utils.HttpDownload;
import com.ralvovo.zhongyi.widget.JDLoadingView;
import com.ralvovo.zhongyi.widget.dialog.FanrAlertDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 所有的问题列表
 */

public class AllConsultListFragment extends BaseFragment {

    private RecyclerView recyclerView;

    /**
     * Only used to give the adapter an empty starting list; pages arrive later through the
     * adapter's setNewData and addData.
     */
    private List<CourseEntity> dataList;
    private ConsultQuickAdapter adapter;

    /**
     * 1-based page to request next; every full reload sets it back to 1.
     */
    private int pageNum = 1;
    /**
     * Sent with each request and also used as the threshold: an appended page with fewer rows than
     * this ends load-more.
     */
    private int pageSize = 5;
    /**
     * Page count from "pages" in the last successful response; until one arrives it is 0, so the
     * load-more listener stops at once.
     */
    private int totalPage = 0;

    /**
     * True while the request is for a following page, so the callback appends instead of
     * replacing; the load-more listener sets it and each full reload clears it.
     */
    private boolean isLoadMore = false;

    /**
     * Copied from the arguments in getContentView and sent unchanged with every list request.
     */
    private String currentStatus; // 当前页面状态

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause so the analytics SDK measures the time this list is on
        // screen.
        MobclickAgent.onPageStart("资讯列表");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("资讯列表");
    }

    /**
     * Stores the status in the arguments bundle under "currentStatus", where getContentView reads
     * it; arguments are kept when the system re-creates the fragment.
     */
    public static AllConsultListFragment newInstance(String state) {
        AllConsultListFragment fragment = new AllConsultListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("currentStatus", state);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View getContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.lv_consult, container, false);
        recyclerView = view.findViewById(R.id.consult_list_recycler);

        // Must be read before initDataSource, which sends it with the request.
        currentStatus = getArguments().getString("currentStatus");
        // The adapter has to exist before the request starts, because the response callback writes
        // into it.
        initAdapter();
        initDataSource();
        return view;
    }

    /**
     * Bound to the Looper of the thread that creates the fragment; only message code 11 is acted
     * on, opening an image preview for the path carried in obj, and other codes such as the 0 sent
     * after a download fall through with no effect.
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
     * Runs HttpDownload.downloadFiles on a new background thread with downloadPath, "myvoice" and
     * a file name taken from downloadPath, then posts empty message 0 to mHandler; it is started
     * after each successful page load.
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
        // Request code 200 is used by both the change-doctor and feedback screens; result code 200
        // from either reloads from page 1 and drops the rows appended so far.
        if (resultCode == 200 && requestCode == 200) {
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
        // Shown for load-more pages as well as first loads; the callback dismisses it before
        // checking the outcome.
        showLoadingView();
        // 获取问题请求，去请求问题列表
        JDHttpClient.getInstance().reqNewConList(getActivity(), pageNum, pageSize, currentStatus, new JDHttpResponseHandler<String>(new TypeReference<BaseBean<String>>() {
        }) {

            @Override
            public void onRequestCallback(BaseBean<String> bean) {
                super.onRequestCallback(bean);
                dismissLoadingView();
                if (bean.isSuccess() && bean.getData() != null) {
                    // The data field is itself a JSON string, holding the rows in "list" and the
                    // total page count in "pages".
                    JSONObject object = JSONObject.parseObject(bean.getData());
                    JSONArray array = object.getJSONArray("list");
                    totalPage = object.getIntValue("pages");
                    List<CourseEntity> data = new ArrayList<>();
                    for (int i = 0; i < array.size(); i++) {
                        CourseEntity course = new CourseEntity();
                        JSONObject jsonObject = array.getJSONObject(i);
                        // Each row carries its own "replyList"; only content, createTime and
                        // imageList are copied for each reply.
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
                        // A missing feeStatus becomes "0" and a missing reviewStatus becomes 0, so
                        // the entity never holds null for these two.
                        course.setFeeStatus(jsonObject.getString("feeStatus") == null ? "0" : jsonObject.getString("feeStatus"));
                        course.setImageList(jsonObject.getString("imageList"));
                        course.setDocPrice(jsonObject.getString("docPrice"));
                        course.setReviewStatus(jsonObject.getInteger("reviewStatus") == null ? 0 : jsonObject.getInteger("reviewStatus"));
                        course.setId(jsonObject.getString("Id"));
                        data.add(course);
                    }
                    // Example with pageSize 5: page 3 returns 2 rows, which are appended, the
                    // footer's loading state is cleared, and then load-more ends because 2 < 5; a
                    // full page of 5 leaves the listener to decide with totalPage.
                    if (isLoadMore) {
                        adapter.addData(data);
                        adapter.loadMoreComplete();
                        if (data.size() < pageSize) {
                            adapter.loadMoreEnd(true);
                        }
                    } else {
                        // A first or reset load replaces all rows, including any appended earlier.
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
        // Each branch reads the tapped row from the adapter's current data at the given position.
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.consult_comment_change:
                        // 更换医生
                        Intent changeIntent = new Intent(getActivity(), AskActivity.class);
                        // Opens AskActivity in change mode with the row's doctor, price, content
                        // and id, plus an empty position extra.
                        changeIntent.putExtra("doctorName", ((CourseEntity) adapter.getData().get(position)).getDoctorName());
                        changeIntent.putExtra("doctorId", ((CourseEntity) adapter.getData().get(position)).getDoctorId());
                        changeIntent.putExtra("position", "");
                        changeIntent.putExtra("price", ((CourseEntity) adapter.getData().get(position)).getDocPrice());
                        changeIntent.putExtra("content", ((CourseEntity) adapter.getData().get(position)).getContent());
                        changeIntent.putExtra("objectId", ((CourseEntity) adapter.getData().get(position)).getId());
                        changeIntent.putExtra("change", true);
                        String imgs = ((CourseEntity) adapter.getData().get(position)).getImageList();
                        // 有图片且不是语音时，去掉最后一个字符后传递图片列表
                        if (imgs != null && !imgs.endsWith("amr") && imgs.length() > 1) {
                            // Example: a 10-character list is passed as its first 9 characters; a
                            // list of length 0 or 1, or one ending in "amr", sends no imageList
                            // extra.
                            changeIntent.putExtra("imageList", imgs.substring(0, imgs.length() - 1));
                        }
                        // Request code 200 ties the outcome to the reload in onActivityResult.
                        startActivityForResult(changeIntent, 200);
                        break;
                    case R.id.consult_comment_comment:
                        // 评价
                        Intent intent = new Intent(getActivity(), FeedBackActivity.class);
                        // The whole entity goes into the intent, so CourseEntity must be
                        // Serializable or Parcelable for this putExtra call to compile.
                        intent.putExtra("data", (CourseEntity) adapter.getData().get(position));
                        startActivityForResult(intent, 200);
                        break;
                    case R.id.consult_comment_delete:
                        // 删除此条问题
                        final String consultId = ((CourseEntity) adapter.getData().get(position)).getId();
                        final FanrAlertDialog dialog = FanrAlertDialog.getInstance();
                        // Nothing is deleted unless the user confirms; the dialog closes right
                        // after the request is sent, not when it completes.
                        dialog.showAlertContent(getFragmentManager(), "确定删除这条咨询么？", new OnContinuousClickListener() {
                            @Override
                            public void onContinuousClick(View view) {
                                deleteConsult(consultId);
                                dialog.dismiss();
                            }
                        });
                        break;
                    case R.id.consult_comment_pay:
                        // 支付
                        Intent payIntent = new Intent(getActivity(), PaymentSelectionActivity.class);
                        payIntent.putExtra("doctorId", ((CourseEntity) adapter.getData().get(position)).getDoctorId());
                        payIntent.putExtra("doctorName", ((CourseEntity) adapter.getData().get(position)).getDoctorName());
                        payIntent.putExtra("price", ((CourseEntity) adapter.getData().get(position)).getDocPrice());
                        payIntent.putExtra("objectId", ((CourseEntity) adapter.getData().get(position)).getId());
                        // Started without a request code, so returning from payment does not
                        // reload this list by itself.
                        startActivity(payIntent);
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
                // Examples: totalPage 0 or 1 with pageNum 1 stops loading, and so does pageNum 3
                // with totalPage 3. pageNum 1 with totalPage 3 requests page 2.
                if (pageNum >= totalPage) {
                    adapter.setEnableLoadMore(false);
                } else {
                    pageNum = pageNum + 1;
                    isLoadMore = true;
                    initDataSource();
                }
            }
        }, recyclerView);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Sends a delete for one consultation id; on success it shows a toast and reloads from page 1
     * so the row disappears, on failure it only shows a toast and leaves the list untouched.
     */
    private void deleteConsult(String id) {
        JDHttpClient.getInstance().reqDelConsult(getActivity(), id, new JDHttpResponseHandler<String>(new TypeReference<BaseBean<String>>() {
        }) {
            @Override
            public void onRequestCallback(BaseBean<String> bean) {
                super.onRequestCallback(bean);
                // Success needs both the success flag and a non-null data field.
                if (bean.isSuccess() && bean.getData() != null) {
                    showToast("已删除此咨询");
                    isLoadMore = false;
                    pageNum = 1;
                    initDataSource();
                } else {
                    showToast("删除失败");
                }
            }
        });
    }
}
