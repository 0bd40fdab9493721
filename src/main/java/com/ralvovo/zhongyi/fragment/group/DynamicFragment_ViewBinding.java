/*
 * Binds the fragment's dynamicLv field to the FanrRefreshListView with id listview inside the
 * given root view, and sets that field back to null on unbind.
 */
package com.ralvovo.zhongyi.fragment.group;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralvovo.zhongyi.R;
import com.ralvovo.zhongyi.widget.FanrRefreshListView;

public class DynamicFragment_ViewBinding implements Unbinder {
  private DynamicFragment target;

  public DynamicFragment_ViewBinding(DynamicFragment target, View source) {
    this.target = target;

    target.dynamicLv = Utils.findRequiredViewAsType(source, R.id.listview, "field 'dynamicLv'", FanrRefreshListView.class);
  }

  @Override
  public void unbind() {
    DynamicFragment target = this.target;
    // A second unbind finds target already null and throws, so each binding can be unbound only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dynamicLv = null;
  }
}
