/*
 * A single-layout adapter that inflates visit_history_item for each VisitEntity. Its convert only
 * logs the item, so no views are set from the data.
 */
package com.ralvovo.zhongyi.adapter;

import android.util.Log;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralvovo.zhongyi.R;
import com.ralvovo.zhongyi.bean.VisitEntity;

import java.util.List;

public class VisitAdapter extends BaseQuickAdapter<VisitEntity, BaseViewHolder> {

    public VisitAdapter(List<VisitEntity> list) {
        super(R.layout.visit_history_item,list);
    }

    @Override
    protected void convert(BaseViewHolder helper, VisitEntity item) {

        Log.i("item",""+item);
    }
}
