/*
 * Connects DoctorActivity to its layout by looking up the review list and the consult text view by
 * id and storing them in the activity's public fields. unbind clears both and throws if it is
 * called a second time.
 */
package com.ralvovo.zhongyi.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralvovo.zhongyi.R;
import com.ralvovo.zhongyi.widget.FanrRefreshListView;

public class DoctorActivity_ViewBinding implements Unbinder {
  private DoctorActivity target;

  public DoctorActivity_ViewBinding(DoctorActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public DoctorActivity_ViewBinding(DoctorActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view has another type, and names
    // the field in the message.
    target.reviewLv = Utils.findRequiredViewAsType(source, R.id.review_lv, "field 'reviewLv'", FanrRefreshListView.class);
    target.tvConsult = Utils.findRequiredViewAsType(source, R.id.tv_consult, "field 'tvConsult'", TextView.class);
  }

  @Override
  public void unbind() {
    DoctorActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.reviewLv = null;
    target.tvConsult = null;
  }
}
