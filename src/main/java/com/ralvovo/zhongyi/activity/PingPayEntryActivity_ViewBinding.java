/*
 * Binds PingPayEntryActivity's result views and finish button, and sends taps on the button to
 * finishOnClick through ButterKnife's DebouncingOnClickListener, which drops rapid repeat taps.
 * The button is also kept in btnPayFinishView so unbind can detach its listener.
 */
package com.ralvovo.zhongyi.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralvovo.zhongyi.R;

public class PingPayEntryActivity_ViewBinding implements Unbinder {
  private PingPayEntryActivity target;

  private View btnPayFinishView;

  public PingPayEntryActivity_ViewBinding(PingPayEntryActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PingPayEntryActivity_ViewBinding(final PingPayEntryActivity target, View source) {
    this.target = target;

    target.tvResult = Utils.findRequiredViewAsType(source, R.id.tv_pay_result, "field 'tvResult'", TextView.class);
    target.tvHint = Utils.findRequiredViewAsType(source, R.id.tv_pay_hint, "field 'tvHint'", TextView.class);
    target.ivPayResult = Utils.findRequiredViewAsType(source, R.id.iv_pay_result, "field 'ivPayResult'", ImageView.class);
    // The view is looked up once and cast separately because it is both the bound field and the
    // click target.
    View view = Utils.findRequiredView(source, R.id.btn_pay_finish, "field 'btnPayFinish' and method 'finishOnClick'");
    target.btnPayFinish = Utils.castView(view, R.id.btn_pay_finish, "field 'btnPayFinish'", Button.class);
    btnPayFinishView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.finishOnClick();
      }
    });
  }

  @Override
  public void unbind() {
    PingPayEntryActivity target = this.target;
    // target is cleared first, so a second unbind throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvResult = null;
    target.tvHint = null;
    target.ivPayResult = null;
    target.btnPayFinish = null;

    // Removing the listener keeps the button from calling finishOnClick on an activity whose
    // bindings are gone.
    btnPayFinishView.setOnClickListener(null);
    btnPayFinishView = null;
  }
}
