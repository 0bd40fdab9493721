/*
 * Connects ConsultFragment's three view fields to views in the inflated layout and clears them
 * again. The constructor looks up each id under source and casts it, failing when a view is
 * missing or of another type.
 */
package com.ralvovo.zhongyi.fragment.index;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralvovo.zhongyi.R;

public class ConsultFragment_ViewBinding implements Unbinder {
  private ConsultFragment target;

  public ConsultFragment_ViewBinding(ConsultFragment target, View source) {
    this.target = target;

    target.mRecycleView = Utils.findRequiredViewAsType(source, R.id.gv_doctors, "field 'mRecycleView'", RecyclerView.class);
    target.mSearchRecycleView = Utils.findRequiredViewAsType(source, R.id.search_rv, "field 'mSearchRecycleView'", RecyclerView.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    ConsultFragment target = this.target;
    // A second unbind call throws here instead of silently nulling fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecycleView = null;
    target.mSearchRecycleView = null;
    target.mSwipeRefreshLayout = null;
  }
}
