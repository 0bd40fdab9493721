/*
 * Binds and releases SocialFragment's WebView: the constructor assigns the view with id socialfrag
 * to the webview field, and unbind clears it, throwing IllegalStateException if the bindings were
 * already cleared.
 */
package com.ralvovo.zhongyi.fragment.group;

import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralvovo.zhongyi.R;

public class SocialFragment_ViewBinding implements Unbinder {
  private SocialFragment target;

  public SocialFragment_ViewBinding(SocialFragment target, View source) {
    this.target = target;

    target.webview = Utils.findRequiredViewAsType(source, R.id.socialfrag, "field 'webview'", WebView.class);
  }

  @Override
  public void unbind() {
    SocialFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webview = null;
  }
}
