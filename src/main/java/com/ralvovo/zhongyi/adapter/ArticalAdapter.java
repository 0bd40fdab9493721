/*
 * Binds article entries to rows of the article layout, using only the row's checkbox. Whether the
 * checkbox shows follows the item's isShow flag, and whether it is ticked follows its isSelect
 * flag.
 */
package com.ralvovo.zhongyi.adapter;

import android.util.Log;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralvovo.zhongyi.R;
import com.ralvovo.zhongyi.bean.ArticalEntity;

import java.util.List;

/**
 * Desc 文章适配类
 */
public class ArticalAdapter extends BaseQuickAdapter<ArticalEntity, BaseViewHolder> {

    public ArticalAdapter(List<ArticalEntity> mList) {
        super(R.layout.item_artical_layout, mList);
    }

    @Override
    protected void convert(BaseViewHolder helper, final ArticalEntity item) {
        Log.i("item",item+"");
        // Both flags are applied in both branches, so a recycled row always takes this item's
        // state instead of keeping the previous one's.
        if(item.isShow()){
            helper.setVisible(R.id.cb_sel,true);
        }else{
            helper.setVisible(R.id.cb_sel,false);
        }
        if(item.isSelect()){
            helper.setChecked(R.id.cb_sel,true);
        }else{
            helper.setChecked(R.id.cb_sel,false);
        }
    }

}
