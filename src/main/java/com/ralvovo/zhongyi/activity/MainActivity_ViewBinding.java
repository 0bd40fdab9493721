/*
 * Connects MainActivity's annotated fields and click methods to views found under a root view. The
 * constructor assigns each required view and attaches debounced click listeners to the scan and
 * notification buttons. unbind later clears those fields and listeners.
 */
package com.ralvovo.zhongyi.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralvovo.zhongyi.R;
import com.ralvovo.zhongyi.view.MarqueeView;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  private View viewScanBtn;

  private View viewRlAction;

  /**
   * With no root given, the window's decor view is searched.
   */
  public MainActivity_ViewBinding(MainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    // The description string names the field in the exception raised when the view is missing or
    // has the wrong type.
    target.searchPannel = Utils.findRequiredViewAsType(source, R.id.search_pannel, "field 'searchPannel'", RelativeLayout.class);
    target.mqv = Utils.findRequiredViewAsType(source, R.id.mqv, "field 'mqv'", MarqueeView.class);
    target.maqview = Utils.findRequiredViewAsType(source, R.id.ll_maqview, "field 'maqview'", LinearLayout.class);
    target.rlClose = Utils.findRequiredViewAsType(source, R.id.close_btn, "field 'rlClose'", RelativeLayout.class);
    target.unRead = Utils.findRequiredViewAsType(source, R.id.tv_unreply_count, "field 'unRead'", TextView.class);
    view = Utils.findRequiredView(source, R.id.scan_btn, "method 'scanBtnClick'");
    viewScanBtn = view;
    // The debouncing listener drops rapid repeat clicks before they reach the activity method.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.scanBtnClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_action, "method 'notificationClick'");
    viewRlAction = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.notificationClick();
      }
    });
  }

  /**
   * A second call throws. Clearing the fields and listeners leaves no view pointing back at the
   * activity.
   */
  @Override
  public void unbind() {
    MainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.searchPannel = null;
    target.mqv = null;
    target.maqview = null;
    target.rlClose = null;
    target.unRead = null;

    viewScanBtn.setOnClickListener(null);
    viewScanBtn = null;
    viewRlAction.setOnClickListener(null);
    viewRlAction = null;
  }
}
