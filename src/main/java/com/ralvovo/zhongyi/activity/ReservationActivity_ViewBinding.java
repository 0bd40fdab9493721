/*
 * Binds ReservationActivity's detail rows, its department and category layouts, and its four check
 * boxes to views in its layout, and wires the submit button's click to submit(). Every lookup goes
 * through the given root view and throws if the id is missing or the view has another type.
 * submitView is the only view this object holds, so unbind can drop its listener; unbind also
 * nulls each bound field and refuses a second call.
 */
package com.ralvovo.zhongyi.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralvovo.zhongyi.R;
import com.ralvovo.zhongyi.widget.PreferenceRightDetailView;

public class ReservationActivity_ViewBinding implements Unbinder {
  private ReservationActivity target;

  private View submitView;

  /**
   * Takes the decor view as the root, so the layout must be set before this binding is created.
   */
  public ReservationActivity_ViewBinding(ReservationActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ReservationActivity_ViewBinding(final ReservationActivity target, View source) {
    this.target = target;

    View view;
    target.itemDoctor = Utils.findRequiredViewAsType(source, R.id.item_reservation_doctor, "field 'itemDoctor'", PreferenceRightDetailView.class);
    target.itemReservationType = Utils.findRequiredViewAsType(source, R.id.item_reservation_type, "field 'itemReservationType'", PreferenceRightDetailView.class);
    // Department and category are bound as plain RelativeLayout, while the other rows use
    // PreferenceRightDetailView. Each type must match the layout or the cast fails.
    target.itemReservationDepartment = Utils.findRequiredViewAsType(source, R.id.item_reservation_department, "field 'itemReservationDepartment'", RelativeLayout.class);
    target.itemReservationCategory = Utils.findRequiredViewAsType(source, R.id.item_reservation_category, "field 'itemReservationCategory'", RelativeLayout.class);
    target.itemReservationTime = Utils.findRequiredViewAsType(source, R.id.item_reservation_time, "field 'itemReservationTime'", PreferenceRightDetailView.class);
    target.itemReservationProgram = Utils.findRequiredViewAsType(source, R.id.item_reservation_program, "field 'itemReservationProgram'", PreferenceRightDetailView.class);
    target.itemReservationHospital = Utils.findRequiredViewAsType(source, R.id.item_reservation_hospital, "field 'itemReservationHospital'", PreferenceRightDetailView.class);
    target.cbMale = Utils.findRequiredViewAsType(source, R.id.cb_sex_male, "field 'cbMale'", CheckBox.class);
    target.cbFemale = Utils.findRequiredViewAsType(source, R.id.cb_sex_female, "field 'cbFemale'", CheckBox.class);
    target.cbNormal = Utils.findRequiredViewAsType(source, R.id.cb_normal, "field 'cbNormal'", CheckBox.class);
    target.cbInnormal = Utils.findRequiredViewAsType(source, R.id.cb_innormal, "field 'cbInnormal'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.btn_submit, "method 'submit'");
    submitView = view;
    // The debouncing listener collapses rapid repeated taps on submit into a single call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.submit();
      }
    });
  }

  @Override
  public void unbind() {
    ReservationActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target before anything else makes any later unbind throw.
    this.target = null;

    target.itemDoctor = null;
    target.itemReservationType = null;
    target.itemReservationDepartment = null;
    target.itemReservationCategory = null;
    target.itemReservationTime = null;
    target.itemReservationProgram = null;
    target.itemReservationHospital = null;
    target.cbMale = null;
    target.cbFemale = null;
    target.cbNormal = null;
    target.cbInnormal = null;

    // Detaching the listener removes the view's path back to the activity.
    submitView.setOnClickListener(null);
    submitView = null;
  }
}
