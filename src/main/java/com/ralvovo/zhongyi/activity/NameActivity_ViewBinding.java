/*
 * Ties a NameActivity to its layout through Butter Knife. The constructor looks up the name field
 * and the save button under the given root view, stores the field on the activity and routes
 * button clicks to the activity's save method. unbind later drops the field, the click listener
 * and the stored target.
 */
package com.ralvovo.zhongyi.activity;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralvovo.zhongyi.R;

public class NameActivity_ViewBinding implements Unbinder {
  private NameActivity target;

  /**
   * Kept so unbind can detach the listener set on the save button.
   */
  private View view7f09008e;

  public NameActivity_ViewBinding(NameActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public NameActivity_ViewBinding(final NameActivity target, View source) {
    this.target = target;

    View view;
    target.etName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'etName'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_save, "method 'save'");
    view7f09008e = view;
    // A debouncing listener ignores a second tap that comes in while the first is still being
    // handled, so save is not run twice by a quick double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.save();
      }
    });
  }

  @Override
  public void unbind() {
    NameActivity target = this.target;
    // unbind may run only once: target is nulled below, so a second call lands here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etName = null;

    view7f09008e.setOnClickListener(null);
    view7f09008e = null;
  }
}
