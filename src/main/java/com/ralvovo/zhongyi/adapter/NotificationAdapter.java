/*
 * Binds a notification group row: content, title, push time and an icon picked from the group's
 * type. It also shows an unread badge when the group has unread notifications.
 */
package com.ralvovo.zhongyi.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import cn.jiadao.corelibs.utils.TimeUtils;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralvovo.zhongyi.R;
import com.ralvovo.zhongyi.bean.NotificationType;

import java.util.List;

public class NotificationAdapter extends BaseQuickAdapter<NotificationType,BaseViewHolder> {
    private Context context ;
    public NotificationAdapter(Context context,List<NotificationType> data) {
        super(R.layout.item_notification_group,data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, NotificationType item) {
        helper.setText(R.id.tv_notification_content,item.getContent());

        Integer resId = 0;
        // Types 0, 21 and 22 each have their own icon; every other type uses the same default
        // icon.
        switch (item.getType()) {
            case 0:
                resId = R.mipmap.xi;
                break;
            case 21:
                resId = R.mipmap.lun;
                break;
            case 22:
                resId = R.mipmap.zi;
                break;
            default:
                resId = R.mipmap.zhen;
        }

        // A count of 3 shows "未读(3)"; a count of zero or less hides the badge, so a recycled row
        // never keeps another group's badge.
        if (item.getNotifyGroupCount() > 0) {
            helper.setText(R.id.unread_tv, "未读(" + item.getNotifyGroupCount() + ")");
            helper.getView(R.id.unread_tv).setVisibility(View.VISIBLE);
        } else {
            helper.getView(R.id.unread_tv).setVisibility(View.GONE);
        }

        helper.setText(R.id.tv_notification_title, item.getTitle());

        Glide.with(context)
                .load(resId)
                .into((ImageView) helper.getView(R.id.title_img));

        // Formats the push time with TimeUtils' default date format.
        helper.setText(R.id.tv_notification_time, TimeUtils.getTime(item.getPushTime(), TimeUtils.DEFAULT_DATE_FORMAT));

    }
}
