/*
 * Supplies comment rows using item_service_detail_comment for a service detail list. Binding only
 * logs the comment, so the row shows whatever the layout holds by default.
 */
package com.ralvovo.zhongyi.adapter;

import android.util.Log;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralvovo.zhongyi.R;
import com.ralvovo.zhongyi.bean.CommentEntity;

import java.util.List;

public class ServiceDetailQuickAdapter extends BaseQuickAdapter<CommentEntity, BaseViewHolder> {

    public ServiceDetailQuickAdapter(List<CommentEntity> data) {
        super(R.layout.item_service_detail_comment, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CommentEntity item) {
        Log.i("item",""+item);
    }


}
