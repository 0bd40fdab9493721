/*
 * Shows a paged list of consultations filtered by the status string given to newInstance, and lets
 * the user pay for, edit or delete an entry. getContentView reads the status, builds the adapter
 * and starts the first request. initDataSource sends pageNum, pageSize and the status, turns each
 * returned JSON record into a CourseEntity, and replaces or appends the adapter's rows depending
 * on isLoadMore. The load-more listener advances pageNum and sets isLoadMore before calling
 * initDataSource. An accepted edit result or a successful delete resets both and reloads page 1.
 * Page views are reported to the analytics agent on resume and pause.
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
 * 未支付咨询列表页面
 */

public class UnpayFragment extends BaseFragment {
	private RecyclerView recyclerView;
	private ConsultQuickAdapter adapter;
	private List<CourseEntity> dataList;
	/**
	 * Read from the fragment arguments in getContentView and sent with every list request.
	 */
	private String currentStatus;
	/**
	 * The 1-based page to fetch. Load-more raises it, a failed load-more lowers it again, and
	 * refreshes set it back to 1.
	 */
	private int pageNum = 1;//页数
	private int pageSize = 5;//请求条数
	/**
	 * Taken from the "pages" field of the latest successful reply. onLoadMoreRequested compares
	 * pageNum against it.
	 */
	private int totalPage = 0;//总页数
	/**
	 * Chooses between appending to and replacing the list in the request callback. Only the
	 * load-more listener sets it to true; refreshes set it to false.
	 */
	private boolean isLoadMore = false;
	private String downloadPath;
	public static int duration;  //音频播放时长

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("未支付资讯列表");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("未支付资讯列表");
	}

	/**
	 * The status is stored in the arguments bundle under "currentStatus", the key getContentView
	 * reads back, so it is kept when the fragment is recreated.
	 */
	public static UnpayFragment newInstance(String currentStatus) {
		UnpayFragment frg = new UnpayFragment();
		Bundle mBundle = new Bundle();
		mBundle.putString("currentStatus", currentStatus);
		frg.setArguments(mBundle);
		return frg;
	}

	@Override
	public View getContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.lv_consult, container, false);
		recyclerView = root.findViewById(R.id.consult_list_recycler);
		// Requires the fragment to be built through newInstance; otherwise there are no arguments
		// to read.
		currentStatus = getArguments().getString("currentStatus");
		// The adapter must exist before initDataSource, because its callback writes rows and
		// load-more state into it.
		initAdapter();
		initDataSource();
		return root;
	}

	/**
	 * Opens the image preview when a message with what 11 carries a path in obj; other messages
	 * are ignored. The no-argument constructor binds the handler to the creating thread's looper.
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
	 * The download runs on a new thread, off the main thread, and mHandler is then sent an empty
	 * message with what 0.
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
		// Request code 200 is the one the edit branch passes to startActivityForResult. A matching
		// result of 200 reloads from page 1 and replaces the whole list.
		if (resultCode == 200 && requestCode == 200) {
			isLoadMore = false;
			pageNum = 1;
			initDataSource();
		}
	}

	@Override
	protected void initDataSource() {
		// The callback dismisses this loading view before it checks the reply.
		showLoadingView();
		JDHttpClient.getInstance().reqNewConList(getActivity(), pageNum, pageSize, currentStatus,
		new JDHttpResponseHandler<String>(new TypeReference<BaseBean<String>>() {
		}) {
			@Override
			public void onRequestCallback(BaseBean<String> baseBean) {
				super.onRequestCallback(baseBean);
				dismissLoadingView();
				// A usable reply needs a non-null data string holding a JSON object with a "list"
				// array and a "pages" count.
				if (baseBean.isSuccess() && baseBean.getData() != null) {

					JSONObject jsonObject = JSONObject.parseObject(baseBean.getData());
					JSONArray jsonArray = jsonObject.getJSONArray("list");

					// getIntValue yields 0 when "pages" is absent, so the next load-more request
					// turns load-more off, as 1 >= 0.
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
						// A missing feeStatus becomes "0" and a missing reviewStatus becomes 0, so
						// those fields are never null.
						courseEntity.setFeeStatus(object.getString("feeStatus") == null ? "0" : object.getString("feeStatus"));
						courseEntity.setImageList(object.getString("imageList"));
						courseEntity.setDocPrice(object.getString("docPrice"));
						courseEntity.setReviewStatus(object.getInteger("reviewStatus") == null ? 0 : object.getInteger("reviewStatus"));
						courseEntity.setId(object.getString("Id"));
						list.add(courseEntity);
					}
					// When appending, a page shorter than pageSize ends load-more. With pageSize
					// 5, a page of 3 rows calls loadMoreEnd(true), which hides the end footer.
					if (isLoadMore) {
						adapter.addData(list);
						adapter.loadMoreComplete();
						if (list.size() < pageSize) {
							adapter.loadMoreEnd(true);
						}
					} else {
						adapter.setNewData(list);
					}
					downLoadVoice();
				} else if (isLoadMore) {
				    // A failed next page: back to the last page shown, and the footer offers to ask again.
				    pageNum--;
				    adapter.loadMoreFail();
				} else {
					// For a first page or a refresh, info code 412 shows the empty state and any
					// other failure shows the failed state.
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
		adapter = new ConsultQuickAdapter(getContext(), dataList);
		LinearLayoutManager manager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
		recyclerView.setLayoutManager(manager);
		// Each child-view click reads the CourseEntity at the tapped position and acts by view id.
		adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
			@Override
			public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
				switch (view.getId()) {
					case R.id.consult_comment_pay://去支付
						Intent intentPay = new Intent(getActivity(), PaymentSelectionActivity.class);
						// Payment is started without a result request, so returning from it does
						// not reload the list.
						intentPay.putExtra("doctorId", ((CourseEntity) adapter.getData().get(position)).getDoctorId());
						intentPay.putExtra("doctorName", ((CourseEntity) adapter.getData().get(position)).getDoctorName());
						intentPay.putExtra("price", ((CourseEntity) adapter.getData().get(position)).getDocPrice());
						intentPay.putExtra("objectId", ((CourseEntity) adapter.getData().get(position)).getId());
						startActivity(intentPay);
						break;
					case R.id.consult_comment_change: //修改
						Intent intent = new Intent(getActivity(), AskActivity.class);
						intent.putExtra("doctorName", ((CourseEntity) adapter.getData().get(position)).getDoctorName());
						intent.putExtra("doctorId", ((CourseEntity) adapter.getData().get(position)).getDoctorId());
						intent.putExtra("position", "");
						intent.putExtra("price", ((CourseEntity) adapter.getData().get(position)).getDocPrice());
						intent.putExtra("content", ((CourseEntity) adapter.getData().get(position)).getContent());
						intent.putExtra("objectId", ((CourseEntity) adapter.getData().get(position)).getId());
						intent.putExtra("change", true);
						// An absent image list, or one ending in "amr", is never passed on. Otherwise
						// the last character is dropped, so 5 characters become the first 4. A list
						// of 0 or 1 characters is not passed.
						String imageList = ((CourseEntity) adapter.getData().get(position)).getImageList();
						if (imageList != null && !imageList.endsWith("amr")) {
							if (imageList.length() > 1) {
								imageList = imageList.substring(0, imageList.length() - 1);
								intent.putExtra("imageList", imageList);
							}
						}
						// The request code 200 is what onActivityResult checks before reloading.
						startActivityForResult(intent, 200);
						break;
					case R.id.consult_comment_delete: //删除
						// The id is captured before the dialog opens, so confirming deletes the
						// entry that was tapped.
						final String consultId = ((CourseEntity) adapter.getData().get(position)).getId();

						final FanrAlertDialog dialog = FanrAlertDialog.getInstance();
						dialog.showAlertContent(getFragmentManager(), "确定删除这条咨询么？", new OnContinuousClickListener() {
							@Override
							public void onContinuousClick(View v) {
								// The request is sent first, and the dialog closes without waiting
								// for its reply.
								deleteConsult(consultId);
								dialog.dismiss();
							}
						});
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
				// True once pageNum reaches totalPage. With pageNum 1 and totalPage 0 or 1, or
				// pageNum 3 and totalPage 3, load-more is switched off. With pageNum 2 and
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

		// Attached only after every listener is set, so the first layout already has them.
		recyclerView.setAdapter(adapter);
	}

	/**
	 * On a successful reply with non-null data, shows a toast and reloads page 1 in place of the
	 * current rows. Otherwise it only shows a failure toast.
	 */
	private void deleteConsult(String consultId) {
		JDHttpClient.getInstance().reqDelConsult(getActivity(), consultId,
		new JDHttpResponseHandler<String>(new TypeReference<BaseBean<String>>() {
		}) {
			@Override
			public void onRequestCallback(BaseBean<String> baseBean) {
				super.onRequestCallback(baseBean);
				if (baseBean.isSuccess() && baseBean.getData() != null) {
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

	@Override
	public boolean onBackPress() {
		return false;
	}
}
