/*
 * Looks up four views of the doctor list layout into DoctorListActivity's fields when built and
 * clears them on unbind, so each binding serves one bind–unbind cycle.
 */
package com.ralvovo.zhongyi.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralvovo.zhongyi.R;
import com.ralvovo.zhongyi.widget.FanrRefreshListView;

public class DoctorListActivity_ViewBinding implements Unbinder {
  private DoctorListActivity target;

  /**
   * Searches from the window's decor view, so the activity's content view must already be set.
   */
  public DoctorListActivity_ViewBinding(DoctorListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public DoctorListActivity_ViewBinding(DoctorListActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type; the quoted name only
    // labels that error.
    target.doctorLv = Utils.findRequiredViewAsType(source, R.id.listview, "field 'doctorLv'", FanrRefreshListView.class);
    target.hosselect_tv = Utils.findRequiredViewAsType(source, R.id.hosselect_tv, "field 'hosselect_tv'", TextView.class);
    target.majorat_tv = Utils.findRequiredViewAsType(source, R.id.majorat_tv, "field 'majorat_tv'", TextView.class);
    target.hd_ll = Utils.findRequiredViewAsType(source, R.id.ll_header, "field 'hd_ll'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    DoctorListActivity target = this.target;
    // A second unbind fails here because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.doctorLv = null;
    target.hosselect_tv = null;
    target.majorat_tv = null;
    target.hd_ll = null;
  }
}
