/*
 * Binds the settings activity's checkbox and password item, and attaches debounced click listeners
 * to three views that call modPwd, setNotify and logout. The clicked views are kept in fields so
 * that unbind can detach their listeners and clear the activity's fields. unbind refuses a second
 * call.
 */
package com.ralvovo.zhongyi.activity;

import android.view.View;
import android.widget.CheckBox;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralvovo.zhongyi.R;
import com.ralvovo.zhongyi.widget.PreferenceRightDetailView;

public class SettingsActivity_ViewBinding implements Unbinder {
  private SettingsActivity target;

  private View itemModPwdView;

  private View panelNotNotifyView;

  private View btnLogoutView;

  public SettingsActivity_ViewBinding(SettingsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SettingsActivity_ViewBinding(final SettingsActivity target, View source) {
    this.target = target;

    View view;
    target.cbNotNotify = Utils.findRequiredViewAsType(source, R.id.cb_not_notify, "field 'cbNotNotify'", CheckBox.class);
    // This view is both stored in a field and given a click handler, so it is looked up untyped
    // first and cast afterwards.
    view = Utils.findRequiredView(source, R.id.item_mod_pwd, "field 'itemModPwd' and method 'modPwd'");
    target.itemModPwd = Utils.castView(view, R.id.item_mod_pwd, "field 'itemModPwd'", PreferenceRightDetailView.class);
    itemModPwdView = view;
    // DebouncingOnClickListener drops further clicks until the main thread has moved on from the
    // first, so a quick double tap opens the password screen only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.modPwd();
      }
    });
    // The panel has no field on the activity; only its click handler is needed.
    view = Utils.findRequiredView(source, R.id.panel_not_notify, "method 'setNotify'");
    panelNotNotifyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setNotify();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_logout, "method 'logout'");
    btnLogoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.logout();
      }
    });
  }

  @Override
  public void unbind() {
    SettingsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cbNotNotify = null;
    target.itemModPwd = null;

    // Removing the listeners drops the references back to the activity held by the anonymous
    // classes.
    itemModPwdView.setOnClickListener(null);
    itemModPwdView = null;
    panelNotNotifyView.setOnClickListener(null);
    panelNotNotifyView = null;
    btnLogoutView.setOnClickListener(null);
    btnLogoutView = null;
  }
}
