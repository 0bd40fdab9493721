/*
 * Connects the five row views of UserInforActivity to its fields by id, and clears them again on
 * unbind. The one-argument constructor searches the activity's window decor view, and
 * Utils.findRequiredViewAsType fails if a view is missing or has another type.
 */
package com.ralvovo.zhongyi.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralvovo.zhongyi.R;
import com.ralvovo.zhongyi.widget.PreferenceRightDetailView;

public class UserInforActivity_ViewBinding implements Unbinder {
  private UserInforActivity target;

  public UserInforActivity_ViewBinding(UserInforActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public UserInforActivity_ViewBinding(UserInforActivity target, View source) {
    this.target = target;

    target.tvUserImg = Utils.findRequiredViewAsType(source, R.id.tv_user_img, "field 'tvUserImg'", PreferenceRightDetailView.class);
    target.tvNickName = Utils.findRequiredViewAsType(source, R.id.tv_nick_name, "field 'tvNickName'", PreferenceRightDetailView.class);
    target.tvGender = Utils.findRequiredViewAsType(source, R.id.tv_gender, "field 'tvGender'", PreferenceRightDetailView.class);
    target.tvBirthday = Utils.findRequiredViewAsType(source, R.id.tv_birthday, "field 'tvBirthday'", PreferenceRightDetailView.class);
    target.tvSign = Utils.findRequiredViewAsType(source, R.id.tv_sign, "field 'tvSign'", PreferenceRightDetailView.class);
  }

  @Override
  public void unbind() {
    UserInforActivity target = this.target;
    // A second unbind throws, because the first call clears the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvUserImg = null;
    target.tvNickName = null;
    target.tvGender = null;
    target.tvBirthday = null;
    target.tvSign = null;
  }
}
