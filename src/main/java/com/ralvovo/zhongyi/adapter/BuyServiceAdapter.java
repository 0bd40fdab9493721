/*
 * Binds purchasable service entries to list rows. Each field becomes formatted text: name and
 * detail as given, distance in km, the current and old prices with a yuan sign, and the sold count
 * with a label.
 */
package com.ralvovo.zhongyi.adapter;

import android.util.Log;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralvovo.zhongyi.R;
import com.ralvovo.zhongyi.bean.BuyServiceEntity;

import java.util.List;

public class BuyServiceAdapter extends BaseQuickAdapter<BuyServiceEntity, BaseViewHolder> {

    public BuyServiceAdapter(List<BuyServiceEntity> mList) {
        super(R.layout.item_buyservice_list, mList);
    }

    @Override
    protected void convert(BaseViewHolder helper, final BuyServiceEntity item) {
        Log.i("item",item+"");
        helper.setText(R.id.service_name,item.getServiceName());
        helper.setText(R.id.service_detail,item.getServiceDetail());
        // Numbers are joined to fixed text by string concatenation, e.g. a distance of 3.5 shows
        // as 3.5km and a current price of 88 as ¥88.
        helper.setText(R.id.service_distance,item.getDistance()+"km");
        helper.setText(R.id.service_nowprice,"¥"+item.getServiceNowPrice());
        helper.setText(R.id.service_oldprice,"门市价:¥"+item.getServiceOldPrice());
        helper.setText(R.id.service_sold,"已售"+item.getSold());
    }
}
