/*
 * Binds and releases the webView field of HospitalPageActivity in ButterKnife's pattern. The
 * one-argument constructor uses the window's decor view as the lookup root, and the lookup fails
 * if R.id.webview is absent. unbind clears the field and throws if it is called a second time.
 */
package com.ralvovo.zhongyi.activity;

import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralvovo.zhongyi.R;

public class HospitalPageActivity_ViewBinding implements Unbinder {
  private HospitalPageActivity target;

  public HospitalPageActivity_ViewBinding(HospitalPageActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public HospitalPageActivity_ViewBinding(HospitalPageActivity target, View source) {
    this.target = target;

    target.webView = Utils.findRequiredViewAsType(source, R.id.webview, "field 'webView'", WebView.class);
  }

  @Override
  public void unbind() {
    HospitalPageActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webView = null;
  }
}
