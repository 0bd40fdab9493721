/*
 * Lists services with two filter tabs above them. onCreate wires the tabs and a drop-down ListView
 * to this activity, fills the tab option lists, then fills the RecyclerView with ten identical
 * sample services whose rows open the detail screen. Clicking a tab sets chooseListOne, shows the
 * drop-down and gives it a new adapter over that tab's options and its last chosen position.
 * Picking an item hides the drop-down, stores the position and writes the option into the tab.
 * Back closes an open drop-down before it finishes the activity.
 */
package com.ralvovo.zhongyi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ralvovo.zhongyi.R;
import com.ralvovo.zhongyi.adapter.BuyServiceAdapter;
import com.ralvovo.zhongyi.adapter.ServiceSortListAdapter;
import com.ralvovo.zhongyi.bean.BuyServiceEntity;

import java.util.ArrayList;
import java.util.List;

public class ServiceListActivity extends BaseActivity implements
        View.OnClickListener, AdapterView.OnItemClickListener {

	private ArrayList<String> categoryItems = new ArrayList<String>();
	private ArrayList<String> sortItems = new ArrayList<String>();
	private ListView list;
	private TextView tvCategory;
	private TextView tvSort;
	/**
	 * Stays null until tvCategory or tvSort is clicked. onItemClick unboxes it, so the list must only be
	 * shown through one of those clicks.
	 */
	private Boolean chooseListOne;
	private ServiceSortListAdapter adapter;
	/**
	 * -1 means nothing chosen yet; the value is passed to a new adapter each time the drop-down
	 * opens.
	 */
	private int categoryPosition = -1;
	private int sortPosition = -1;
	private RecyclerView recyclerView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_service_list);
		showCustomView("TOPSEARCH", "",true,false);
		tvCategory = findViewById(R.id.buy_service_sp1);
		tvSort = findViewById(R.id.buy_service_sp2);
		list = findViewById(R.id.buy_service_list);
		recyclerView = findViewById(R.id.buy_service_recyclerview);
		tvCategory.setOnClickListener(this);
		tvSort.setOnClickListener(this);
		list.setOnItemClickListener(this);
		initListData();
		initAdapter();
	}

	private void initListData() {
		categoryItems.add("全部");
		categoryItems.add("推荐");
		categoryItems.add("热门");
		sortItems.add("离我最近");
		sortItems.add("最近访问");
		// Labels repeat, so only the position tells the two "离我最近" entries apart.
		sortItems.add("离我最近");
		sortItems.add("最近访问");
	}

	public void initAdapter(){
		List<BuyServiceEntity> services = new ArrayList<BuyServiceEntity>();

		// Ten copies of the same sample values; the row count comes only from this loop bound.
		for (int i = 0;i<10;i++){
			BuyServiceEntity entity = new BuyServiceEntity();
			entity.setServiceName("四维彩超");
			entity.setServiceDetail("未出生宝宝的实时动态活动图像");
			entity.setServiceNowPrice("199");
			entity.setServiceOldPrice("999");
			entity.setDistance("9.9");
			entity.setSold("99");
			services.add(entity);
		}
		// This local adapter shadows the field, which only ever holds the drop-down's
		// ServiceSortListAdapter.
		BuyServiceAdapter adapter = new BuyServiceAdapter(services);
		LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL,false);
		recyclerView.setLayoutManager(layoutManager);
		recyclerView.setAdapter(adapter);
		//点击跳转
		adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
				Intent intent = new Intent(ServiceListActivity.this,ServiceDetailActivity.class);
				startActivity(intent);
			}
		});
	}

	/**
	 * Passed to each ServiceSortListAdapter; every message reaches only the default case, so none
	 * has an effect here.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {

			default:
				break;
			}
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.buy_service_sp1:
			chooseListOne = true;
			list.setVisibility(View.VISIBLE);
			adapter = new ServiceSortListAdapter(ServiceListActivity.this, categoryItems,categoryPosition, mHandler);
			list.setAdapter(adapter);
			break;
		case R.id.buy_service_sp2:
			chooseListOne = false;
			list.setVisibility(View.VISIBLE);
			adapter = new ServiceSortListAdapter(ServiceListActivity.this, sortItems,sortPosition, mHandler);
			list.setAdapter(adapter);
			break;

		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		list.setVisibility(View.GONE);
		// position indexes whichever list the open adapter shows, so the flag picks the same list:
		// position 2 after the category tab gives "热门".
		if(chooseListOne){
			categoryPosition = position;
			tvCategory.setText(categoryItems.get(position));
			// Alpha byte ff makes this colour fully opaque.
			tvCategory.setTextColor(0xffff7c85);
		}
		else{
			sortPosition = position;
			tvSort.setText(sortItems.get(position));
			tvSort.setTextColor(0xffff7c85);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if(list.getVisibility() == View.VISIBLE){
				list.setVisibility(View.GONE);
			}
			else{
				finish();
			}
		}
		// False reports every key, Back included, as not consumed, and super.onKeyDown is never
		// called.
		return false;
	}
}
