/*
 * Binds one notification history row with content, time, a selection checkbox and an unread dot.
 * The checkbox follows the item's shown and checked flags, and the dot follows the read status.
 */
package com.ralvovo.zhongyi.adapter;

import cn.jiadao.corelibs.utils.TimeUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralvovo.zhongyi.R;
import com.ralvovo.zhongyi.bean.Notificationhistory;

import java.util.List;

public class NotificationListAdapter extends BaseQuickAdapter<Notificationhistory,BaseViewHolder> {
    public NotificationListAdapter(List<Notificationhistory> data) {
        super(R.layout.item_notification,data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Notificationhistory item) {
        // The shown flag chooses between the checkbox and the dot, but the read-status check below
        // then sets the dot again. So with isShowed true and readstatus "0", both are visible.
        if (item.isShowed()){
            helper.setVisible(R.id.cb_sel,true);
            helper.setVisible(R.id.un_read_red,false);
        }else{
            helper.setVisible(R.id.cb_sel,false);
            helper.setVisible(R.id.un_read_red,true);
        }
        // Only the string "1" counts as read; any other value, null included, shows the dot.
        if ("1".equals(item.getReadstatus())){
            helper.setVisible(R.id.un_read_red,false);
        }else{
            helper.setVisible(R.id.un_read_red,true);
            helper.setChecked(R.id.un_read_red,true);
        }
        if (item.isChecked()){
            helper.setChecked(R.id.cb_sel,true);
        }else{
            helper.setChecked(R.id.cb_sel,false);
        }
        helper.setText(R.id.tv_notification_content,item.getContent());
        // The push time is stored as a string and parsed with Long.valueOf, so a non-numeric value
        // throws NumberFormatException during binding.
        helper.setText(R.id.tv_notification_time,TimeUtils.getTime(Long.valueOf(item.getPushtime()), TimeUtils.DEFAULT_DATE_FORMAT));
    }
}
