/*
 * Binds doctor entries to grid cells used when booking a consultation. Each cell shows name, role,
 * price, hospital, specialties, review count and star rating. It also shows a photo loaded through
 * GlideImageLoader from a path resolved by JDUtils, and a marker for doctors already consulted.
 */
package com.ralvovo.zhongyi.adapter;

import android.content.Context;
import android.widget.RatingBar;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralvovo.zhongyi.R;
import com.ralvovo.zhongyi.bean.DoctorEntity;
import com.ralvovo.zhongyi.loader.GlideImageLoader;
import com.ralvovo.zhongyi.utils.JDUtils;

import java.util.List;

/**
 * Desc 医生列表（问诊下单）
 */
public class DoctorListAdapter extends BaseQuickAdapter<DoctorEntity, BaseViewHolder> {
    private Context context;
    private List<DoctorEntity> data;

    public DoctorListAdapter(Context context, List<DoctorEntity> data) {
        super(R.layout.item_consult_doctor_grid, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, DoctorEntity item) {
        helper.setText(R.id.tv_name, item.getRealName());
        helper.setText(R.id.tv_docTitle, item.getDoctorRole());
        helper.setText(R.id.tv_price, item.getDocPrice());
        helper.setText(R.id.tv_hos, item.getHospitalName());
        // The specialty text drops its last character, so "A,B," shows as "A,B"; a null or empty
        // value shows as empty text.
        helper.setText(R.id.tv_goodskills, item.getGoodProject() != null && !"".equals(item.getGoodProject()) ? item.getGoodProject().substring(0, (item.getGoodProject().length()) - 1) : "");
        // The review count gets a fixed suffix, e.g. 12 shows as 12条.
        helper.setText(R.id.tv_judgecount, item.getReviewNum() + "条");
        GlideImageLoader.glideLoader(context, JDUtils.getRemoteImagePath(item.getImgUrl()), R.mipmap.head_error, R.mipmap.default_img, helper.getView(R.id.iv_pic), GlideImageLoader.TYPE_PLAIN);

        RatingBar bar = helper.getView(R.id.rating_view);
        // The star count comes straight from the entry's review star value.
        bar.setRating(item.getReviewStar());//设置星星的个数

        // The marker is set visible or hidden on every bind, so a recycled cell never keeps
        // another doctor's marker.
        if (item.getConsultation() == 1) {//已问诊预约时显示标记
            helper.setVisible(R.id.tv_asked, true);
        } else {
            helper.setVisible(R.id.tv_asked, false);
        }
    }

}
