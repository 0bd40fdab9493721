/*
 * Binds the picture list of a consultation upload form. An item flagged as add shows the local
 * add-picture tile with no delete button. Every other item shows its uploaded image from the
 * server and a delete button whose taps go to the adapter's item-child listener.
 */
package com.ralvovo.zhongyi.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralvovo.zhongyi.R;
import com.ralvovo.zhongyi.bean.ImageEntity;
import com.ralvovo.zhongyi.http.HttpConstants;

import java.util.List;

/**
 * Desc 问诊选择图片（上传图片）
 */
public class ImageSelAdapter extends BaseQuickAdapter<ImageEntity, BaseViewHolder> {
    private Context context;

    public ImageSelAdapter(Context context, List<ImageEntity> data) {
        super(R.layout.item_consult_image, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, ImageEntity item) {
        // The add tile loads a bundled resource, so it needs no error image or disk cache setting.
        if (item.isAdd()) {//添加
            helper.setVisible(R.id.iv_del, false);
            Glide.with(context).load(R.mipmap.zone_add_pic_nor)
                    .placeholder(R.mipmap.zone_add_pic_nor)
                    .override(60, 60)
                    .into((ImageView) helper.getView(R.id.iv_pic));
        } else {
            helper.setVisible(R.id.iv_del, true);
            // Uploaded paths are relative and are appended to the base URL, then passed through
            // MyApplication.host before loading at 60 by 60.
            String imagePath = com.ralvovo.zhongyi.MyApplication.host(HttpConstants.HTTP_BASE_URL_http.concat(item.getPath()));

            Glide.with(context).load(imagePath)
                    .error(R.mipmap.netwrok_error_tips)
                    .placeholder(R.mipmap.zhaopian500)
                    .override(60, 60)
                    .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                    .into((ImageView) helper.getView(R.id.iv_pic));
            // The delete click is registered only on image items, since the add tile keeps its
            // delete button hidden.
            helper.addOnClickListener(R.id.iv_del);
        }
    }

}
