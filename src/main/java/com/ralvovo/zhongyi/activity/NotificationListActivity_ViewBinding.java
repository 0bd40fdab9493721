/*
 * Fills NotificationListActivity's bound fields with views found under a root view, and clears
 * them again in unbind. The one-argument constructor uses the window's decor view as the root.
 * Each lookup throws if the id is missing or the view has the wrong type, and the message names
 * the field. After unbind, the activity's bound fields are null, and a second unbind throws.
 */
package com.ralvovo.zhongyi.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralvovo.zhongyi.R;

public class NotificationListActivity_ViewBinding implements Unbinder {
  private NotificationListActivity target;

  public NotificationListActivity_ViewBinding(NotificationListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public NotificationListActivity_ViewBinding(NotificationListActivity target, View source) {
    this.target = target;

    target.notification_rv = Utils.findRequiredViewAsType(source, R.id.rv_notification, "field 'notification_rv'", RecyclerView.class);
    target.editPannel = Utils.findRequiredViewAsType(source, R.id.edit_pannel, "field 'editPannel'", LinearLayout.class);
    target.itemRead = Utils.findRequiredViewAsType(source, R.id.item_read, "field 'itemRead'", TextView.class);
    target.itemDelet = Utils.findRequiredViewAsType(source, R.id.item_delet, "field 'itemDelet'", TextView.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_layout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    NotificationListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.notification_rv = null;
    target.editPannel = null;
    target.itemRead = null;
    target.itemDelet = null;
    target.mSwipeRefreshLayout = null;
  }
}
