/*
 * ButterKnife binding for AskActivity. The constructor finds each bound view by id under the given
 * root and assigns it to the activity field, failing if the view is missing or has another type;
 * unbind sets those fields back to null. It is created by ButterKnife.bind in onCreate, so
 * setContentView has to run first.
 */
package com.ralvovo.zhongyi.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralvovo.zhongyi.R;

public class AskActivity_ViewBinding implements Unbinder {
  private AskActivity target;

  public AskActivity_ViewBinding(AskActivity target) {
    // Uses the window's decor view as the root, so ids anywhere in the content layout are found.
    this(target, target.getWindow().getDecorView());
  }

  public AskActivity_ViewBinding(AskActivity target, View source) {
    this.target = target;

    target.tvDocTitle = Utils.findRequiredViewAsType(source, R.id.tv_docTitle, "field 'tvDocTitle'", TextView.class);
    target.etContent = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'etContent'", EditText.class);
    target.etPatname = Utils.findRequiredViewAsType(source, R.id.et_patname, "field 'etPatname'", EditText.class);
    target.etAge = Utils.findRequiredViewAsType(source, R.id.ask_age, "field 'etAge'", EditText.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.gridView, "field 'recyclerView'", RecyclerView.class);
    target.tv_consult = Utils.findRequiredViewAsType(source, R.id.tv_consult, "field 'tv_consult'", TextView.class);
  }

  @Override
  public void unbind() {
    AskActivity target = this.target;
    // A second unbind throws, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvDocTitle = null;
    target.etContent = null;
    target.etPatname = null;
    target.etAge = null;
    target.recyclerView = null;
    target.tv_consult = null;
  }
}
