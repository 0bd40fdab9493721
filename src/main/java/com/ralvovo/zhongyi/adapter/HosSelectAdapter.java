/*
 * Binds hospitals to selectable rows showing name, distance in km, address and a picture. A
 * checkbox reflects whether the hospital is bound.
 */
package com.ralvovo.zhongyi.adapter;

import android.content.Context;
import android.util.Log;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralvovo.zhongyi.R;
import com.ralvovo.zhongyi.bean.HospitalEntity;
import com.ralvovo.zhongyi.http.HttpConstants;
import com.ralvovo.zhongyi.loader.GlideImageLoader;

import java.util.List;

/**
 * Desc 选择医院
 */
public class HosSelectAdapter extends BaseQuickAdapter<HospitalEntity, BaseViewHolder> {
    private Context context;

    public HosSelectAdapter(Context c, List<HospitalEntity> datas) {
        super(R.layout.item_hospital_list, datas);
        this.context = c;
    }

    @Override
    protected void convert(BaseViewHolder helper, final HospitalEntity item) {
        Log.i("item", item + "");
        helper.setText(R.id.tv_hos_name, item.getHosName());
        helper.setText(R.id.tv_distance, item.getDistance() + "km");
        helper.setText(R.id.tv_hos_address, item.getAddress());
        // The bind state is written on every bind, so recycled rows always match their item.
        helper.setChecked(R.id.cb_bind_status, item.isBind());

        // The image path is appended to the base URL and passed through MyApplication.host, with
        // separate error and placeholder images.
        GlideImageLoader.glideLoader(context, com.ralvovo.zhongyi.MyApplication.host(HttpConstants.HTTP_BASE_URL_http + item.getImgUrl()), R.mipmap.img_error, R.mipmap.zhaopian, helper.getView(R.id.hos_img), GlideImageLoader.TYPE_PLAIN);
    }
}
