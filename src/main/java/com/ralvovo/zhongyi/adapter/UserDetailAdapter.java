/*
 * A multi-type list adapter that maps both USER_TOPIC and USER_COURSE items to the same
 * head_view_social_item layout. Its convert sets no views, so each row shows the inflated layout
 * unchanged.
 */
package com.ralvovo.zhongyi.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralvovo.zhongyi.R;
import com.ralvovo.zhongyi.bean.MultipleItem;

import java.util.List;

public class UserDetailAdapter extends BaseMultiItemQuickAdapter<MultipleItem, BaseViewHolder> {
    private Context context;

    public UserDetailAdapter(Context context,List data) {
        super(data);
        this.context=context;
        // Both item types are registered to the same layout resource, so rows of either type look
        // alike.
        addItemType(MultipleItem.USER_TOPIC, R.layout.head_view_social_item);
        addItemType(MultipleItem.USER_COURSE, R.layout.head_view_social_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, MultipleItem item) {
    }
}
