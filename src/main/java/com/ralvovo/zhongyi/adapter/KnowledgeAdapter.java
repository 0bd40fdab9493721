/*
 * Binds one knowledge article per row: its title and digest go into two text views and its cover
 * picture is loaded by Glide into the row's image view.
 */
package com.ralvovo.zhongyi.adapter;

import android.content.Context;
import android.util.Log;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralvovo.zhongyi.R;
import com.ralvovo.zhongyi.bean.KnowLedgeDetail;

import java.util.List;

public class KnowledgeAdapter extends BaseQuickAdapter<KnowLedgeDetail, BaseViewHolder> {
    private Context context;

    public KnowledgeAdapter(Context context, List<KnowLedgeDetail> data) {
        // Each row inflates item_knowledge_layout; the list passed in becomes the adapter's data,
        // and MultipleItemQuickAdapter swaps it through setNewData when a tab changes.
        super(R.layout.item_knowledge_layout, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, KnowLedgeDetail item) {
        Log.i("item", "" + item);
        helper.setText(R.id.title_zs, item.getTITLE());
        helper.setText(R.id.title_content, item.getDIGEST());
        // Glide shows the placeholder while loading and the error image if the load fails. It
        // decodes to 64 by 64 pixels, center-cropped, and caches both source and result on disk.
        Glide.with(context)
                .load(item.getCOVER_PIC())
                .placeholder(R.mipmap.zhaopian)
                .error(R.mipmap.img_error)
                .skipMemoryCache(false)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .override(64, 64)
                .centerCrop()
                .into((ImageView) helper.getView(R.id.knowledge_img));
    }
}
