/*
 * Finds three views of a MyHospitalActivity by id under a root view and stores them in its fields,
 * failing if a view is missing or has the wrong type. unbind clears those fields again. The
 * one-argument constructor searches from the activity window's decor view.
 */
package com.ralvovo.zhongyi.activity;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralvovo.zhongyi.R;
import com.ralvovo.zhongyi.widget.PreferenceRightDetailView;

public class MyHospitalActivity_ViewBinding implements Unbinder {
  private MyHospitalActivity target;

  public MyHospitalActivity_ViewBinding(MyHospitalActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MyHospitalActivity_ViewBinding(MyHospitalActivity target, View source) {
    this.target = target;

    target.item_my_hospital = Utils.findRequiredViewAsType(source, R.id.item_my_hospital, "field 'item_my_hospital'", PreferenceRightDetailView.class);
    target.tvMyHospital = Utils.findRequiredViewAsType(source, R.id.tv_my_hospital_title, "field 'tvMyHospital'", TextView.class);
    target.btnBind = Utils.findRequiredViewAsType(source, R.id.btn_bind, "field 'btnBind'", Button.class);
  }

  @Override
  public void unbind() {
    MyHospitalActivity target = this.target;
    // A second unbind throws, because the first call nulls target before it clears the fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.item_my_hospital = null;
    target.tvMyHospital = null;
    target.btnBind = null;
  }
}
