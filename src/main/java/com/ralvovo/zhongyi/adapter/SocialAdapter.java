/*
 * Fills each row of a social feed list from a SocialEntity: an avatar, text fields for title,
 * author name, time, summary and the view, reply and like counts, an optional first label, and up
 * to three picture slots. The avatar loads through GlideImageLoader with default_img as both
 * placeholder and error image, and the slot pictures load directly with Glide. Because the list
 * reuses rows, each bind sets or hides every view a row may show, so nothing from a previous item
 * remains.
 */
package com.ralvovo.zhongyi.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralvovo.zhongyi.R;
import com.ralvovo.zhongyi.bean.SocialEntity;
import com.ralvovo.zhongyi.loader.GlideImageLoader;

import java.util.List;

public class SocialAdapter extends BaseQuickAdapter<SocialEntity, BaseViewHolder> {
    private Context context;

    public SocialAdapter(Context context, List<SocialEntity> data) {
        // The base adapter inflates the head_view_social_item layout for each holder and calls
        // convert once per item.
        super(R.layout.head_view_social_item, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder holder, SocialEntity item) {

        Log.i("item", "" + item);

        GlideImageLoader.glideLoader(context,
                item.getHeadPhoto(),
                R.mipmap.default_img,
                R.mipmap.default_img,
                holder.getView(R.id.imageView_qz), GlideImageLoader.TYPE_PLAIN);
        holder.setText(R.id.title_qz, item.getTitle());
        holder.setText(R.id.nickname_qz, item.getNickName());
        holder.setText(R.id.time_qz, item.getCreateTime());
        holder.setText(R.id.content_qz, item.getBrief());
        holder.setText(R.id.tv_view_count, item.getViewCount());
        holder.setText(R.id.tv_reply_count, item.getReplayCount());
        holder.setText(R.id.tv_like_count, String.valueOf(item.getLikeCount()));

        // Only the first label is shown. If the label array is null or empty, the label view is
        // hidden so a reused row shows no old label.
        if (item.getLabelNames() != null && item.getLabelNames().length > 0) {
            holder.setText(R.id.tv_label,item.getLabelNames()[0]);
            holder.setVisible(R.id.tv_label,true);
        }else{
            holder.setVisible(R.id.tv_label,false);
        }

        // All three image slots start hidden, so a null URL array or a short one shows no slot
        // of a previous item.
        holder.setGone(R.id.img_social_1,false).setGone(R.id.img_social_2,false).setGone(R.id.img_social_3,false);
        if(item.getImgUrls() != null){
            // Index i picks the slot, with 0, 1 and 2 mapping to the three image views. Any URL
            // after the third matches no case and is skipped. For URLs {"a", "", "c"}, slots one
            // and three show pictures and slot two stays hidden.
            for(int i = 0;i < item.getImgUrls().length;i++){
                if(!TextUtils.isEmpty(item.getImgUrls()[i])){
                    switch (i){
                        case 0:
                            holder.setVisible(R.id.img_social_1,true);
                            // Each picture is cropped to fill its slot, and zhaopian is shown
                            // while it loads and if the load fails.
                            Glide.with(context)
                                    .load(item.getImgUrls()[i]).centerCrop()
                                    .placeholder(R.mipmap.zhaopian)
                                    .error(R.mipmap.zhaopian)
                                    .into((ImageView) holder.getView(R.id.img_social_1));
                            break;
                        case 1:
                            holder.setVisible(R.id.img_social_2,true);
                            Glide.with(context)
                                    .load(item.getImgUrls()[i]).centerCrop()
                                    .placeholder(R.mipmap.zhaopian)
                                    .error(R.mipmap.zhaopian)
                                    .into((ImageView) holder.getView(R.id.img_social_2));
                            break;
                        case 2:
                            holder.setVisible(R.id.img_social_3,true);
                            Glide.with(context)
                                    .load(item.getImgUrls()[i]).centerCrop()
                                    .placeholder(R.mipmap.zhaopian)
                                    .error(R.mipmap.zhaopian)
                                    .into((ImageView) holder.getView(R.id.img_social_3));
                            break;
                    }
                }else{
                    switch (i){
                        case 0:
                            holder.setVisible(R.id.img_social_1,false);
                            break;
                        case 1:
                            holder.setVisible(R.id.img_social_2,false);
                            break;
                        case 2:
                            holder.setVisible(R.id.img_social_3,false);
                            break;
                    }
                }

            }

        }


    }
}
