/*
 * Shows a doctor detail screen as a horizontal RecyclerView with a header, fed by one
 * MultipleItem, and reports page start, end and time on screen to Umeng analytics from the resume
 * and pause hooks.
 */
package com.ralvovo.zhongyi.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralvovo.zhongyi.R;
import com.ralvovo.zhongyi.adapter.UserDetailAdapter;
import com.ralvovo.zhongyi.bean.MultipleItem;
import com.ralvovo.zhongyi.bean.UserDetailDao;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class DoctorPageActivity extends BaseActivity {

    @BindView(R.id.swipe_layout_user)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.rv_layout_user)
    RecyclerView mRecyclerView;
    List<MultipleItem> list;
    private UserDetailAdapter mAdapter;
    private UserDetailDao mUserDetailDao;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doctor_page);
        // Must follow setContentView and precede initView, which reads mRecyclerView.
        ButterKnife.bind(this);
        showCustomView("TOPTITLE", "医生详情", true,false);
        initView();
    }

    private void initView() {

        list=new ArrayList<>();
        list.add(new MultipleItem(9,1,mUserDetailDao));
        mAdapter=new UserDetailAdapter(this,list);
        // Inflating against the list's parent gives the header proper layout params; attachToRoot
        // is false because the adapter places the view itself.
        View view = LayoutInflater.from(this).inflate(R.layout.head_user_detail, (ViewGroup) mRecyclerView.getParent(), false);
        mAdapter.addHeaderView(view);
        // One span with horizontal orientation lays items out in a single row that scrolls
        // sideways.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 1, GridLayoutManager.HORIZONTAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(mAdapter);
    }
    @Override
    public void onResume() {
        super.onResume();
        // The page name must match the one passed to onPageEnd in onPause so the two calls pair
        // up.
        MobclickAgent.onPageStart("医生详情"); // 统计页面
        MobclickAgent.onResume(this);          // 统计时长
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("医生详情"); // 结束页面统计
        MobclickAgent.onPause(this);
    }
}
