/*
 * Finds the ViewPager of a MySocialActivity by id, searching from the window's decor view by
 * default, and fails if it is missing or not a ViewPager. unbind clears the field and throws if it
 * is called a second time.
 */
package com.ralvovo.zhongyi.activity;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralvovo.zhongyi.R;

public class MySocialActivity_ViewBinding implements Unbinder {
  private MySocialActivity target;

  public MySocialActivity_ViewBinding(MySocialActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MySocialActivity_ViewBinding(MySocialActivity target, View source) {
    this.target = target;

    target.pager = Utils.findRequiredViewAsType(source, R.id.social_viewpager, "field 'pager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    MySocialActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pager = null;
  }
}
