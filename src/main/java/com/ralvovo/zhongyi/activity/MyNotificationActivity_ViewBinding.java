/*
 * Finds the RecyclerView and SwipeRefreshLayout of a MyNotificationActivity by id and assigns them
 * to its fields, failing if either is missing or mistyped. unbind sets both to null.
 * ButterKnife.bind in onCreate fills these fields before the activity uses them.
 */
package com.ralvovo.zhongyi.activity;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralvovo.zhongyi.R;

public class MyNotificationActivity_ViewBinding implements Unbinder {
  private MyNotificationActivity target;

  public MyNotificationActivity_ViewBinding(MyNotificationActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MyNotificationActivity_ViewBinding(MyNotificationActivity target, View source) {
    this.target = target;

    target.notification_rv = Utils.findRequiredViewAsType(source, R.id.rv_notification, "field 'notification_rv'", RecyclerView.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_layout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    MyNotificationActivity target = this.target;
    // Only the first unbind succeeds, because target is nulled before the fields and any later
    // call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.notification_rv = null;
    target.mSwipeRefreshLayout = null;
  }
}
