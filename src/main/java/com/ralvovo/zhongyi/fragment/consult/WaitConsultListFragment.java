/*
 * Shows a paged list of consultations filtered by the status string given to newInstance, with no
 * item actions. getContentView reads the status, builds the adapter and requests the first page.
 * initDataSource parses each JSON record into a CourseEntity and replaces or appends rows
 * depending on isLoadMore. The load-more listener sets isLoadMore and advances pageNum, and an
 * accepted result with codes 200 reloads page 1. Page views are reported to the analytics agent on
 * resume and pause.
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

/**
 * 待回复资讯列表
 */

public class WaitConsultListFragment extends BaseFragment {
	private RecyclerView recyclerView;
	private ConsultQuickAdapter adapter;
	private List<CourseEntity> dataList;
	/**
	 * Read from the arguments bundle and sent with each list request.
	 */
	private String currentStatus;
	/**
	 * The 1-based page to fetch. Load-more raises it, a failed load-more lowers it again, and a
	 * refresh resets it to 1.
	 */
	private int pageNum = 1;//页数
	private int pageSize = 5;//请求条数
	/**
	 * Set from the reply's "pages" field; 0 when that field is absent.
	 */
	private int totalPage = 0;//总页数
	/**
	 * True only while a load-more request is in flight. It makes the callback append rows instead
	 * of replacing them.
	 */
	private boolean isLoadMore = false;
	private String downloadPath;
	public static int duration;  //音频播放时长

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("待回复资讯列表");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("待回复资讯列表");
	}

	public static WaitConsultListFragment newInstance(String currentStatus) {
		WaitConsultListFragment frg = new WaitConsultListFragment();
		Bundle mBundle = new Bundle();
		mBundle.putString("currentStatus", currentStatus);
		frg.setArguments(mBundle);
		return frg;
	}

	@Override
	public View getContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.lv_consult, container, false);
		recyclerView = root.findViewById(R.id.consult_list_recycler);
		// Needs the arguments set by newInstance; without them there is nothing to read.
		currentStatus = getArguments().getString("currentStatus");
		// Must come before initDataSource, whose callback fills this adapter.
		initAdapter();
		initDataSource();
		return root;
	}

	/**
	 * Only messages with what 11 act: obj must be the image path to preview.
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
		};
	};

	/**
	 * Downloads on a background thread, then sends mHandler an empty message with what 0.
	 */
	private void downLoadVoice() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				HttpDownload http = new HttpDownload();
				http.downloadFiles(downloadPath, "myvoice", FileUtils.getFileName(downloadPath));
				mHandler.sendEmptyMessage(0);
			}

		}).start();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Both codes must be 200. The list then restarts at page 1 and is replaced, not appended.
		if (requestCode == 200 && resultCode == 200) {
			isLoadMore = false;
			pageNum = 1;
			initDataSource();
		}
	}

	@Override
	protected void initDataSource() {
		// Dismissed again at the start of the request callback, on success or failure.
		showLoadingView();
		JDHttpClient.getInstance().reqNewConList(getActivity(), pageNum, pageSize, currentStatus,
		new JDHttpResponseHandler<String>(new TypeReference<BaseBean<String>>() {
		}) {
			@Override
			public void onRequestCallback(BaseBean<String> baseBean) {
				super.onRequestCallback(baseBean);
				dismissLoadingView();
				if (baseBean.isSuccess() && baseBean.getData() != null) {

					JSONObject jsonObject = JSONObject.parseObject(baseBean.getData());
					JSONArray jsonArray = jsonObject.getJSONArray("list");
					// getIntValue returns 0 when "pages" is missing, which makes the next
					// load-more request stop paging.
					totalPage = jsonObject.getIntValue("pages");
					List<CourseEntity> list = new ArrayList<>();
					for (int i = 0; i < jsonArray.size(); i++) {
						CourseEntity courseEntity = new CourseEntity();
						JSONObject object = jsonArray.getJSONObject(i);
						JSONArray replyList = object.getJSONArray("replyList");
						List<CourseReplyEntity> courseReplyEntities = new ArrayList<>();
						for (int j = 0; j < replyList.size(); j++) {
							JSONObject replyObject = replyList.getJSONObject(j);
							CourseReplyEntity courseReplyEntity = new CourseReplyEntity();
							courseReplyEntity.setContent(replyObject.getString("content"));
							courseReplyEntity.setCreateTime(replyObject.getString("createTime"));
							courseReplyEntity.setImageList(replyObject.getString("imageList"));
							courseReplyEntities.add(courseReplyEntity);
						}
						courseEntity.setReplyList(courseReplyEntities);
						courseEntity.setCurrentStatus(object.getString("currentStatus"));
						courseEntity.setDoctorName(object.getString("doctorName"));
						courseEntity.setDoctorId(object.getString("doctorId"));
						courseEntity.setCreateTime(object.getString("createTime"));
						courseEntity.setContent(object.getString("content"));
						courseEntity.setFee(object.getString("fee"));
						// Missing feeStatus defaults to "0" and missing reviewStatus to 0.
						courseEntity.setFeeStatus(object.getString("feeStatus") == null ? "0" : object.getString("feeStatus"));
						courseEntity.setImageList(object.getString("imageList"));
						courseEntity.setDocPrice(object.getString("docPrice"));
						courseEntity.setReviewStatus(object.getInteger("reviewStatus") == null ? 0 : object.getInteger("reviewStatus"));
						courseEntity.setId(object.getString("Id"));
						list.add(courseEntity);
					}
					// A short page, such as 2 rows when pageSize is 5, also calls
					// loadMoreEnd(true) after loadMoreComplete.
					if (isLoadMore) {
						adapter.addData(list);
						adapter.loadMoreComplete();
						if (list.size() < pageSize) {
							adapter.loadMoreEnd(true);
						}
					} else {
						// A first load or refresh replaces every row.
						adapter.setNewData(list);
					}

					downLoadVoice();
				} else if (isLoadMore) {
				    // A failed next page: back to the last page shown, and the footer offers to ask again.
				    pageNum--;
				    adapter.loadMoreFail();
				} else {
					// Info code 412 shows the empty state; any other failure shows the failed
					// state.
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
		dataList = new ArrayList<>();
		// No item click listeners are set, so rows here have no tap actions.
		adapter = new ConsultQuickAdapter(getContext(), dataList);
		LinearLayoutManager manager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
		recyclerView.setLayoutManager(manager);
		adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
			@Override
			public void onLoadMoreRequested() {
				// True once pageNum reaches totalPage, such as 3 of 3. With pageNum 2 and
				// totalPage 3, page 3 is requested.
				if (pageNum >= totalPage) { //结束状态   加载完了  就不会继续调用加载更多
					adapter.setEnableLoadMore(false);
				} else {
					pageNum++;
					isLoadMore = true;
					initDataSource();
				}
			}
		}, recyclerView);
		// Set after the load-more listener so paging is active from the first layout.
		recyclerView.setAdapter(adapter);
	}

	@Override
	public boolean onBackPress() {
		return false;
	}
}
