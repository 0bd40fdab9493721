/*
 * Binds the fragment's webview field to the WebView with id treatfrag inside the given root view,
 * and sets that field back to null on unbind.
 */
package com.ralvovo.zhongyi.fragment.group;

import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralvovo.zhongyi.R;

public class FocusFragment_ViewBinding implements Unbinder {
  private FocusFragment target;

  public FocusFragment_ViewBinding(FocusFragment target, View source) {
    this.target = target;

    target.webview = Utils.findRequiredViewAsType(source, R.id.treatfrag, "field 'webview'", WebView.class);
  }

  @Override
  public void unbind() {
    FocusFragment target = this.target;
    // Once target is cleared, any further unbind throws, so unbinding happens only once per
    // binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webview = null;
  }
}
