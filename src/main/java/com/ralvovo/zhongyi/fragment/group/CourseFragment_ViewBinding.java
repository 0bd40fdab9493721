/*
 * Butter Knife binding that assigns the rv_course recycler view to CourseFragment.recyclerView and
 * clears it on unbind; a missing view fails at bind time and a second unbind throws.
 */
package com.ralvovo.zhongyi.fragment.group;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralvovo.zhongyi.R;

public class CourseFragment_ViewBinding implements Unbinder {
  private CourseFragment target;

  public CourseFragment_ViewBinding(CourseFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv_course, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    CourseFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared first, so any later unbind sees the binding as already released.
    this.target = null;

    target.recyclerView = null;
  }
}
