/*
 * Shows each home-screen function as a label plus an icon loaded by Glide from the entity's path.
 * MultipleItemQuickAdapter places these rows in a four-column grid and handles their clicks.
 */
package com.ralvovo.zhongyi.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralvovo.zhongyi.R;
import com.ralvovo.zhongyi.bean.FunctionListEntity;

import java.util.List;

public class MainFuncListAdapter extends BaseQuickAdapter<FunctionListEntity, BaseViewHolder> {
    private Context context;
    /**
     * Keeps the same list that was handed to the superclass, so it reflects any change made to
     * that list.
     */
    private List<FunctionListEntity> functionListEntities;
    public static final String CLASS_ONLINE = "CLASS_ONLINE";

    public MainFuncListAdapter(Context context, List<FunctionListEntity> data) {
        super(R.layout.item_main_func, data);
        this.functionListEntities = data;
        this.context = context;

    }

    @Override
    protected void convert(BaseViewHolder helper, final FunctionListEntity item) {
        helper.setText(R.id.func_name, item.getName());
        // The placeholder stays visible until the icon loads; both source and result are cached on
        // disk.
        Glide.with(context)
                .load(item.getPath())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.mipmap.bdjg)
                .into((ImageView) helper.getView(R.id.func_icon));
    }


}
