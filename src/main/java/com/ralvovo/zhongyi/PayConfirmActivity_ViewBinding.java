/*
 * Connects PayConfirmActivity's annotated fields and submit handler to views found by ID, and
 * disconnects them again. The constructor looks up each required view under the given root and
 * assigns it to the activity's package-visible fields. It then wires the submit button to
 * payMoney. unbind clears the fields and the listener and may succeed only once.
 */
package com.ralvovo.zhongyi;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralvovo.zhongyi.widget.PreferenceRightDetailView;

public class PayConfirmActivity_ViewBinding implements Unbinder {
  private PayConfirmActivity target;

  private View viewSubmit;

  public PayConfirmActivity_ViewBinding(PayConfirmActivity target) {
    // Using the decor view as the root lets the lookups search the whole window.
    this(target, target.getWindow().getDecorView());
  }

  public PayConfirmActivity_ViewBinding(final PayConfirmActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails when the ID is missing or has the wrong type, and its message
    // names the field.
    target.tvMoney = Utils.findRequiredViewAsType(source, R.id.tv_pay_money, "field 'tvMoney'", TextView.class);
    target.tvReservationStatus = Utils.findRequiredViewAsType(source, R.id.tv_reservation_status, "field 'tvReservationStatus'", TextView.class);
    target.itemDoctor = Utils.findRequiredViewAsType(source, R.id.item_reservation_doctor, "field 'itemDoctor'", PreferenceRightDetailView.class);
    target.itemCategory = Utils.findRequiredViewAsType(source, R.id.item_reservation_category, "field 'itemCategory'", PreferenceRightDetailView.class);
    target.itemTime = Utils.findRequiredViewAsType(source, R.id.item_reservation_time, "field 'itemTime'", PreferenceRightDetailView.class);
    view = Utils.findRequiredView(source, R.id.btn_submit, "method 'payMoney'");
    viewSubmit = view;
    // The debouncing listener drops rapid repeat clicks, so one tap leads to one payMoney call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.payMoney();
      }
    });
  }

  @Override
  public void unbind() {
    PayConfirmActivity target = this.target;
    // A second unbind throws because the first one already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvMoney = null;
    target.tvReservationStatus = null;
    target.itemDoctor = null;
    target.itemCategory = null;
    target.itemTime = null;

    // The stored button reference lets the listener be removed, so the button no longer points
    // back to the activity.
    viewSubmit.setOnClickListener(null);
    viewSubmit = null;
  }
}
