/*
 * Connects LoginActivity to its layout. The constructor looks up each required view in the source
 * view, assigns it to the activity's field and attaches click listeners that call the activity's
 * handler methods. unbind reverses this by clearing the fields, detaching the listeners and
 * dropping the stored views.
 */
package com.ralvovo.zhongyi.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralvovo.zhongyi.R;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  /**
   * Each view that gets a click listener is kept here so unbind can remove that listener later.
   */
  private View view2131296448;

  private View view2131296449;

  private View view2131296964;

  private View view2131297269;

  private View view2131297284;

  public LoginActivity_ViewBinding(LoginActivity target) {
    // Uses the window's decor view, so the content view must already be set, as LoginActivity does
    // before calling ButterKnife.bind.
    this(target, target.getWindow().getDecorView());
  }

  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent or the view has another type, so the
    // layout must contain every bound view.
    target.etLogin = Utils.findRequiredViewAsType(source, R.id.et_login_phone, "field 'etLogin'", EditText.class);
    target.etPsw = Utils.findRequiredViewAsType(source, R.id.et_login_pwd, "field 'etPsw'", EditText.class);
    target.llQqLogin = Utils.findRequiredViewAsType(source, R.id.qq_login, "field 'llQqLogin'", LinearLayout.class);
    target.llWechatLogin = Utils.findRequiredViewAsType(source, R.id.wechat_login, "field 'llWechatLogin'", LinearLayout.class);
    // clear_btn1 is both a field and a click target, so a single lookup serves both.
    view = Utils.findRequiredView(source, R.id.clear_btn1, "field 'rlClearLogin' and method 'cleanUserName'");
    target.rlClearLogin = Utils.castView(view, R.id.clear_btn1, "field 'rlClearLogin'", RelativeLayout.class);
    view2131296448 = view;
    // Clicks pass through ButterKnife's debouncing listener, which drops rapid repeat clicks
    // before they reach cleanUserName.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cleanUserName();
      }
    });
    view = Utils.findRequiredView(source, R.id.clear_btn2, "field 'rlClearPsw' and method 'cleanPsw'");
    target.rlClearPsw = Utils.castView(view, R.id.clear_btn2, "field 'rlClearPsw'", RelativeLayout.class);
    view2131296449 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cleanPsw();
      }
    });
    target.mServiceTv = Utils.findRequiredViewAsType(source, R.id.service_protocol, "field 'mServiceTv'", TextView.class);
    target.mPrivateTv = Utils.findRequiredViewAsType(source, R.id.private_protocol, "field 'mPrivateTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.register_action, "method 'toRegisterPage'");
    view2131296964 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toRegisterPage();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_forget_pwd, "method 'toForgetPage'");
    view2131297269 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toForgetPage();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_login_btn, "method 'toMainPage'");
    view2131297284 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toMainPage();
      }
    });
  }

  @Override
  public void unbind() {
    LoginActivity target = this.target;
    // target is cleared on the first call, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etLogin = null;
    target.etPsw = null;
    target.llQqLogin = null;
    target.llWechatLogin = null;
    target.rlClearLogin = null;
    target.rlClearPsw = null;
    target.mServiceTv = null;
    target.mPrivateTv = null;

    // Listeners are detached before the references are dropped, so the views stop calling back
    // into the activity.
    view2131296448.setOnClickListener(null);
    view2131296448 = null;
    view2131296449.setOnClickListener(null);
    view2131296449 = null;
    view2131296964.setOnClickListener(null);
    view2131296964 = null;
    view2131297269.setOnClickListener(null);
    view2131297269 = null;
    view2131297284.setOnClickListener(null);
    view2131297284 = null;
  }
}
