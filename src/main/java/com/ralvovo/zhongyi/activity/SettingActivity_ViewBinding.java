/*
 * Looks up the five views of the settings screen in the activity's window and stores them in its
 * fields; unbind clears those fields again and may run only once. No click listeners are set here,
 * because the activity attaches them itself in onCreate.
 */
package com.ralvovo.zhongyi.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralvovo.zhongyi.R;
import com.ralvovo.zhongyi.widget.PreferenceRightDetailView;

public class SettingActivity_ViewBinding implements Unbinder {
  private SettingActivity target;

  public SettingActivity_ViewBinding(SettingActivity target) {
    // Searches the whole window from the decor view down, so the layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public SettingActivity_ViewBinding(SettingActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view has another type, so a layout
    // change shows up at bind time instead of as a later null.
    target.tvUpdatePsw = Utils.findRequiredViewAsType(source, R.id.tv_update_psw, "field 'tvUpdatePsw'", PreferenceRightDetailView.class);
    target.tvUpdatePhone = Utils.findRequiredViewAsType(source, R.id.tv_update_phone, "field 'tvUpdatePhone'", PreferenceRightDetailView.class);
    target.tvThirdParty = Utils.findRequiredViewAsType(source, R.id.tv_third_party, "field 'tvThirdParty'", PreferenceRightDetailView.class);
    target.logout = Utils.findRequiredViewAsType(source, R.id.logout, "field 'logout'", TextView.class);
    target.version = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'version'", TextView.class);
  }

  @Override
  public void unbind() {
    SettingActivity target = this.target;
    // A second unbind call fails here because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvUpdatePsw = null;
    target.tvUpdatePhone = null;
    target.tvThirdParty = null;
    target.logout = null;
    target.version = null;
  }
}
