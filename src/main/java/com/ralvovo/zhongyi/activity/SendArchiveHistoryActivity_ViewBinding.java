/*
 * Binds the history activity's list view and clears it again: the one-argument constructor looks
 * the view up in the window's decor view, the two-argument one in any given root, and unbind nulls
 * the field so each binding is released once.
 */
package com.ralvovo.zhongyi.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralvovo.zhongyi.R;
import com.ralvovo.zhongyi.widget.FanrRefreshListView;

public class SendArchiveHistoryActivity_ViewBinding implements Unbinder {
  private SendArchiveHistoryActivity target;

  public SendArchiveHistoryActivity_ViewBinding(SendArchiveHistoryActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SendArchiveHistoryActivity_ViewBinding(SendArchiveHistoryActivity target, View source) {
    this.target = target;

    target.listView = Utils.findRequiredViewAsType(source, R.id.listview, "field 'listView'", FanrRefreshListView.class);
  }

  @Override
  public void unbind() {
    SendArchiveHistoryActivity target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    } else {
      this.target = null;
    }
    
    target.listView = null;
  }
}
