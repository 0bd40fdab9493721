/*
 * Butter Knife binding for DoctorListFragment. The constructor assigns a FanrRefreshListView and
 * two CheckBoxes from the inflated view to the fragment's fields, and fails at once if an id is
 * missing or of another type. unbind clears those three fields.
 */
package com.ralvovo.zhongyi.fragment.index;

import android.view.View;
import android.widget.CheckBox;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralvovo.zhongyi.R;
import com.ralvovo.zhongyi.widget.FanrRefreshListView;

public class DoctorListFragment_ViewBinding implements Unbinder {
  private DoctorListFragment target;

  public DoctorListFragment_ViewBinding(DoctorListFragment target, View source) {
    this.target = target;

    target.mListView = Utils.findRequiredViewAsType(source, R.id.listviewd, "field 'mListView'", FanrRefreshListView.class);
    target.tv_master = Utils.findRequiredViewAsType(source, R.id.majoratd_tv, "field 'tv_master'", CheckBox.class);
    target.tv_selecthos = Utils.findRequiredViewAsType(source, R.id.hosselectd_tv, "field 'tv_selecthos'", CheckBox.class);
  }

  @Override
  public void unbind() {
    DoctorListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any second unbind throw rather than reach the fields again.
    this.target = null;

    target.mListView = null;
    target.tv_master = null;
    target.tv_selecthos = null;
  }
}
