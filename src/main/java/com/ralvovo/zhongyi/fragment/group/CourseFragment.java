/*
 * Shows a vertical list of courses: getContentView inflates the layout, binds rv_course, then
 * initAdapter fills the list and attaches the adapter.
 */
package com.ralvovo.zhongyi.fragment.group;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralvovo.zhongyi.R;
import com.ralvovo.zhongyi.adapter.CourseAdapter;
import com.ralvovo.zhongyi.bean.CourseEntity;
import com.ralvovo.zhongyi.fragment.BaseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 课程列表界面
 */

public class CourseFragment extends BaseFragment {
    private List<CourseEntity> list;
    private CourseAdapter courseAdapter;
    @BindView(R.id.rv_course)
    RecyclerView recyclerView;

    @Override
    public View getContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_course, container, false);
        ButterKnife.bind(this, view);
        initAdapter();
        return view;
    }


    @Override
    public void initAdapter() {

        list = new ArrayList<>();
        // Fills the list with five default CourseEntity objects, so the adapter always shows five
        // rows here.
        for (int i = 0; i < 5; i++) {
            CourseEntity courseEntity = new CourseEntity();
            list.add(courseEntity);
        }
        // A vertical, non-reversed linear layout stacks the rows top to bottom.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        courseAdapter = new CourseAdapter(list);
        recyclerView.setAdapter(courseAdapter);

    }

    @Override
    public boolean onBackPress() {
        return false;
    }
}
