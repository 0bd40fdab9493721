/*
 * Binds course entries to rows of the course layout. convert sets no view from the item, so every
 * row shows the layout as inflated.
 */
package com.ralvovo.zhongyi.adapter;

import android.util.Log;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralvovo.zhongyi.R;
import com.ralvovo.zhongyi.bean.CourseEntity;

import java.util.List;

/**
 * Desc 课程适配类
 */
public class CourseAdapter extends BaseQuickAdapter<CourseEntity, BaseViewHolder> {

    public CourseAdapter(List<CourseEntity> mList) {
        super(R.layout.item_course_layout, mList);
    }

    @Override
    protected void convert(BaseViewHolder helper, final CourseEntity item) {
        // Each bind only writes the entry to the log.
        Log.i("item",item+"");
    }

}
