/*
 * Connects the password-reset activity to its layout: it looks up the input fields, checkbox and
 * request button by id and stores them in the activity's fields. It also attaches click listeners
 * that call the activity's request-code, show-password and reset methods. unbind undoes all of it
 * and can run only once.
 */
package com.ralvovo.zhongyi.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralvovo.zhongyi.R;

public class ForgetPswActivity_ViewBinding implements Unbinder {
  private ForgetPswActivity target;

  private View view7f09041b;

  private View view7f0902e5;

  private View view7f090427;

  /**
   * Uses the window's decor view as the root, so every id is searched across the whole activity
   * layout.
   */
  public ForgetPswActivity_ViewBinding(ForgetPswActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ForgetPswActivity_ViewBinding(final ForgetPswActivity target, View source) {
    this.target = target;

    View view;
    target.et_search_phone = Utils.findRequiredViewAsType(source, R.id.et_search_phone, "field 'et_search_phone'", EditText.class);
    target.et_verify_code = Utils.findRequiredViewAsType(source, R.id.et_verify_code, "field 'et_verify_code'", TextView.class);
    // One lookup serves both the field and the click handler; each required lookup throws if the
    // id is missing from the layout.
    view = Utils.findRequiredView(source, R.id.tv_request_code, "field 'tv_request_code' and method 'clickVerifyCode'");
    target.tv_request_code = Utils.castView(view, R.id.tv_request_code, "field 'tv_request_code'", TextView.class);
    view7f09041b = view;
    // The debouncing listener filters out clicks that arrive too close together before calling the
    // activity method.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickVerifyCode();
      }
    });
    target.et_forget_pwd = Utils.findRequiredViewAsType(source, R.id.et_forget_pwd, "field 'et_forget_pwd'", EditText.class);
    target.checkBox = Utils.findRequiredViewAsType(source, R.id.cb_show_hide_psw, "field 'checkBox'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.rl_showPsw, "method 'clickShowPsw'");
    view7f0902e5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickShowPsw();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_reset_btn, "method 'updatePsw'");
    view7f090427 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.updatePsw();
      }
    });
  }

  @Override
  public void unbind() {
    ForgetPswActivity target = this.target;
    // Throws on a second call because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.et_search_phone = null;
    target.et_verify_code = null;
    target.tv_request_code = null;
    target.et_forget_pwd = null;
    target.checkBox = null;

    // The views are kept in these fields only so their listeners can be removed here, dropping the
    // references back to the activity.
    view7f09041b.setOnClickListener(null);
    view7f09041b = null;
    view7f0902e5.setOnClickListener(null);
    view7f0902e5 = null;
    view7f090427.setOnClickListener(null);
    view7f090427 = null;
  }
}
