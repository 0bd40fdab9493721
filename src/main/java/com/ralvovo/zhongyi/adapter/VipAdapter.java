/*
 * A multi-type list adapter with one registered type, VIPSERVICE, shown with item_vip_layout. Each
 * bind logs the item, then switches on the holder's view type.
 */
package com.ralvovo.zhongyi.adapter;

import android.content.Context;
import android.util.Log;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralvovo.zhongyi.R;
import com.ralvovo.zhongyi.bean.MultipleItem;

import java.util.List;

public class VipAdapter extends BaseMultiItemQuickAdapter<MultipleItem, BaseViewHolder> {
    private Context context;

    public VipAdapter(Context context,List data) {
        super(data);
        this.context=context;
        addItemType(MultipleItem.VIPSERVICE, R.layout.item_vip_layout);
    }

    @Override
    protected void convert(BaseViewHolder helper, MultipleItem item) {

        // Logs every bound item under the tag "item", once per bind, including rebinds while
        // scrolling.
        Log.i("item",""+item);
        // The view type comes from the MultipleItem's getItemType value recorded for this holder.
        switch (helper.getItemViewType()) {
            case MultipleItem.VIPSERVICE:

                break;
        }
    }
}
