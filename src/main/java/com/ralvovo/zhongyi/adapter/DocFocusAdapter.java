/*
 * Binds followed doctors to rows showing the doctor's name, role name and a head image. The image
 * path is appended to the base URL, passed through MyApplication.host and loaded by
 * GlideImageLoader.
 */
package com.ralvovo.zhongyi.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralvovo.zhongyi.R;
import com.ralvovo.zhongyi.bean.FocusEntity;
import com.ralvovo.zhongyi.http.HttpConstants;
import com.ralvovo.zhongyi.loader.GlideImageLoader;

import java.util.List;

/**
 * Desc 医生关注列表
 */
public class DocFocusAdapter extends BaseQuickAdapter<FocusEntity, BaseViewHolder> {
    private Context context;

    public DocFocusAdapter(Context c, List<FocusEntity> mData) {
        super(R.layout.item_focus_user, mData);
        this.context = c;
    }

    @Override
    protected void convert(BaseViewHolder helper, FocusEntity item) {
        helper.setText(R.id.name, item.getDoctorName());
        helper.setText(R.id.title, item.getDoctorRoleName());
        // The error image is the network-error tip and the placeholder is the default image, so a
        // failed load is shown differently from one still in progress.
        GlideImageLoader.glideLoader(context, com.ralvovo.zhongyi.MyApplication.host(HttpConstants.HTTP_BASE_URL_http.concat(item.getImgUrl())), R.mipmap.netwrok_error_tips, R.mipmap.default_img, helper.getView(R.id.head_img), GlideImageLoader.TYPE_PLAIN);
    }

}
