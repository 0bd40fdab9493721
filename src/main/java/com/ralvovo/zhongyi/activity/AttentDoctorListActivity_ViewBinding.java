/*
 * Binds the activity's recyclerView and swipeRefreshLayout fields to the views with ids
 * attendDoc_rv and attendDoc_sl. They are found under the window's decor view unless another root
 * view is passed. unbind nulls both fields and the target reference, and a second call throws
 * IllegalStateException.
 */
package com.ralvovo.zhongyi.activity;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralvovo.zhongyi.R;

public class AttentDoctorListActivity_ViewBinding implements Unbinder {
  private AttentDoctorListActivity target;

  public AttentDoctorListActivity_ViewBinding(AttentDoctorListActivity target) {
    // The lookup starts from the decor view, so the content view must already be set, as onCreate
    // does before ButterKnife.bind.
    this(target, target.getWindow().getDecorView());
  }

  public AttentDoctorListActivity_ViewBinding(AttentDoctorListActivity target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.attendDoc_rv, "field 'recyclerView'", RecyclerView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.attendDoc_sl, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    AttentDoctorListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.swipeRefreshLayout = null;
  }
}
