/*
 * Looks up the detail screen's views by id under a root view, stores them in the activity's
 * fields, and routes clicks on the cancel and history buttons to the activity's
 * `cancelReservation` and `showHistory`. The constructor does all lookups and listener wiring at
 * once. It keeps the two clickable views in its own fields so `unbind` can detach their listeners
 * later. `unbind` then clears every field it set, and it may be called only once per binding.
 */
package com.ralvovo.zhongyi.activity;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralvovo.zhongyi.R;

public class OutReservationDetailActivity_ViewBinding implements Unbinder {
  private OutReservationDetailActivity target;

  private View btnCancelView;
  private View btnHistoryView;

  /**
   * Uses the window's decor view as the root, so the activity's content view must already be set
   * or the required lookups fail.
   */
  public OutReservationDetailActivity_ViewBinding(OutReservationDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public OutReservationDetailActivity_ViewBinding(final OutReservationDetailActivity target,
      View source) {
    this.target = target;

    View view;
    // Throws if the id is missing or the view is not a `TextView`; the quoted description is used
    // in that error message.
    target.tvReservationStatus = Utils.findRequiredViewAsType(source, R.id.tv_reservation_status, "field 'tvReservationStatus'", TextView.class);
    // Panels are kept as plain `View`, so no type check is done on them.
    target.panelDoctorArea = Utils.findRequiredView(source, R.id.panel_doctor, "field 'panelDoctorArea'");
    target.tvDoctorName = Utils.findRequiredViewAsType(source, R.id.tv_reservation_doctor, "field 'tvDoctorName'", TextView.class);
    target.tvState = Utils.findRequiredViewAsType(source, R.id.tv_reservation_state, "field 'tvState'", TextView.class);
    target.tvType = Utils.findRequiredViewAsType(source, R.id.tv_reservation_type, "field 'tvType'", TextView.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_reservation_date, "field 'tvDate'", TextView.class);
    target.tvPlace = Utils.findRequiredViewAsType(source, R.id.tv_reservation_place, "field 'tvPlace'", TextView.class);
    target.tvTransportation = Utils.findRequiredViewAsType(source, R.id.tv_reservation_transportation, "field 'tvTransportation'", TextView.class);
    target.tvMoney = Utils.findRequiredViewAsType(source, R.id.tv_reservation_money, "field 'tvMoney'", TextView.class);
    target.tvBalance = Utils.findRequiredViewAsType(source, R.id.tv_reservation_balance, "field 'tvBalance'", TextView.class);
    target.panelBalance = Utils.findRequiredView(source, R.id.panel_balance, "field 'panelBalance'");
    // One lookup serves both the `btnCancel` field and the click handler, so the view is cast only
    // after it has been found.
    view = Utils.findRequiredView(source, R.id.btn_cancel, "field 'btnCancel' and method 'cancelReservation'");
    target.btnCancel = Utils.castView(view, R.id.btn_cancel, "field 'btnCancel'", Button.class);
    btnCancelView = view;
    // The debouncing listener drops rapid repeat clicks, so one tap runs `cancelReservation` once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancelReservation();
      }
    });
    // The history button has no activity field; `btnHistoryView` is the only reference used to
    // detach it later.
    view = Utils.findRequiredView(source, R.id.btn_history, "method 'showHistory'");
    btnHistoryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showHistory();
      }
    });
  }

  @Override
  public void unbind() {
    OutReservationDetailActivity target = this.target;
    // A second `unbind` call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvReservationStatus = null;
    target.panelDoctorArea = null;
    target.tvDoctorName = null;
    target.tvState = null;
    target.tvType = null;
    target.tvDate = null;
    target.tvPlace = null;
    target.tvTransportation = null;
    target.tvMoney = null;
    target.tvBalance = null;
    target.panelBalance = null;
    target.btnCancel = null;

    // Removing the listeners stops the views from keeping the anonymous listeners, and with them
    // the activity, reachable after unbinding.
    btnCancelView.setOnClickListener(null);
    btnCancelView = null;
    btnHistoryView.setOnClickListener(null);
    btnHistoryView = null;
  }
}
