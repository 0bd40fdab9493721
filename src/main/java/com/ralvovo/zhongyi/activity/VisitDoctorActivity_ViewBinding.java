/*
 * Binds VisitDoctorActivity's RecyclerView field by id, searching the window decor view when only
 * the activity is given. unbind clears the field and throws if the bindings were already cleared.
 */
package com.ralvovo.zhongyi.activity;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralvovo.zhongyi.R;

public class VisitDoctorActivity_ViewBinding implements Unbinder {
  private VisitDoctorActivity target;

  public VisitDoctorActivity_ViewBinding(VisitDoctorActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public VisitDoctorActivity_ViewBinding(VisitDoctorActivity target, View source) {
    this.target = target;

    // Fails at bind time if no view has this id or the view is not a RecyclerView.
    target.visitRv = Utils.findRequiredViewAsType(source, R.id.visit_recycle, "field 'visitRv'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    VisitDoctorActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.visitRv = null;
  }
}
