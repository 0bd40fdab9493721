/*
 * Finds the history screen's refreshable list view under the decor view or a given root, stores it
 * in `target.listView`, and clears that field on `unbind`.
 */
package com.ralvovo.zhongyi.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralvovo.zhongyi.R;
import com.ralvovo.zhongyi.widget.FanrRefreshListView;

public class OutReservationHistoryActivity_ViewBinding implements Unbinder {
  private OutReservationHistoryActivity target;

  public OutReservationHistoryActivity_ViewBinding(OutReservationHistoryActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public OutReservationHistoryActivity_ViewBinding(OutReservationHistoryActivity target,
      View source) {
    this.target = target;

    // Throws if `R.id.listview` is absent or is not a `FanrRefreshListView`.
    target.listView = Utils.findRequiredViewAsType(source, R.id.listview, "field 'listView'", FanrRefreshListView.class);
  }

  @Override
  public void unbind() {
    OutReservationHistoryActivity target = this.target;
    // Clearing `target` first makes any repeated `unbind` call throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;
  }
}
