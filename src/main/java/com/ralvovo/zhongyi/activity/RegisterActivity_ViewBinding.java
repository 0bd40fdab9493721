/*
 * Connects RegisterActivity's view fields and click handlers to views in its layout, and undoes
 * that in unbind. The constructor finds each view by id under a root view and casts it into the
 * activity's field. For the four clickable ids, it keeps the view and installs a
 * DebouncingOnClickListener that calls the matching activity method. unbind nulls the fields and
 * listeners, and the nulled target guards against a second run.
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

public class RegisterActivity_ViewBinding implements Unbinder {
  private RegisterActivity target;

  private View registerBtnView;
  private View tvCodeView;
  private View rlShowPswView;
  private View tvXieyiView;

  /**
   * Uses the window's decor view as the root, so the activity's content view must already be set.
   */
  public RegisterActivity_ViewBinding(RegisterActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public RegisterActivity_ViewBinding(final RegisterActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from the layout, and the description string
    // names the field and method in that error.
    view = Utils.findRequiredView(source, R.id.tv_register_btn, "field 'registerBtn' and method 'clickRegister'");
    target.registerBtn = Utils.castView(view, R.id.tv_register_btn, "field 'registerBtn'", TextView.class);
    // Kept so unbind can detach the listener later, separately from the activity field it fills.
    registerBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickRegister();
      }
    });
    // findRequiredViewAsType finds and casts in one step, for fields that have no click handler.
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_register_phone, "field 'etPhone'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_request_code, "field 'tvCode' and method 'clickVerifyCode'");
    target.tvCode = Utils.castView(view, R.id.tv_request_code, "field 'tvCode'", TextView.class);
    tvCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickVerifyCode();
      }
    });
    target.checkBox = Utils.findRequiredViewAsType(source, R.id.cb_show_hide_psw, "field 'checkBox'", CheckBox.class);
    target.etVerifyCode = Utils.findRequiredViewAsType(source, R.id.et_verify_code, "field 'etVerifyCode'", EditText.class);
    target.etPwd = Utils.findRequiredViewAsType(source, R.id.et_register_pwd, "field 'etPwd'", EditText.class);
    target.tvAnnouncement = Utils.findRequiredViewAsType(source, R.id.tv_announcement, "field 'tvAnnouncement'", TextView.class);
    // Only a click handler is bound for this id; the activity keeps no field for it.
    view = Utils.findRequiredView(source, R.id.rl_showPsw, "method 'clickShowPsw'");
    rlShowPswView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickShowPsw();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_xieyi, "method 'toInfo'");
    tvXieyiView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toInfo();
      }
    });
  }

  @Override
  public void unbind() {
    RegisterActivity target = this.target;
    // On a second call target is already null, so this throws instead of touching cleared views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.registerBtn = null;
    target.etPhone = null;
    target.tvCode = null;
    target.checkBox = null;
    target.etVerifyCode = null;
    target.etPwd = null;
    target.tvAnnouncement = null;

    // Removing each listener drops the anonymous class's reference to the activity.
    registerBtnView.setOnClickListener(null);
    registerBtnView = null;
    tvCodeView.setOnClickListener(null);
    tvCodeView = null;
    rlShowPswView.setOnClickListener(null);
    rlShowPswView = null;
    tvXieyiView.setOnClickListener(null);
    tvXieyiView = null;
  }
}
