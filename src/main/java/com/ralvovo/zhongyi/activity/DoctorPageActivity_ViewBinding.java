/*
 * Binds the swipe refresh layout and recycler view of DoctorPageActivity onto its fields and nulls
 * them on unbind, allowing one unbind per binding.
 */
package com.ralvovo.zhongyi.activity;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralvovo.zhongyi.R;

public class DoctorPageActivity_ViewBinding implements Unbinder {
  private DoctorPageActivity target;

  public DoctorPageActivity_ViewBinding(DoctorPageActivity target) {
    // The decor view is the search root, so setContentView must run first.
    this(target, target.getWindow().getDecorView());
  }

  public DoctorPageActivity_ViewBinding(DoctorPageActivity target, View source) {
    this.target = target;

    // Both views are required; a missing id or wrong type throws at bind time.
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_layout_user, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_layout_user, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    DoctorPageActivity target = this.target;
    // Clearing target first makes any later unbind throw here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSwipeRefreshLayout = null;
    target.mRecyclerView = null;
  }
}
