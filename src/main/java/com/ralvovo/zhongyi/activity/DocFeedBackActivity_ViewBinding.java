/*
 * Connects DocFeedBackActivity to its layout. It looks up the text field and the rating bar by id,
 * stores them in the activity's fields, and routes clicks on the send button to sendmsg. unbind
 * reverses all of this and throws if it is called a second time.
 */
package com.ralvovo.zhongyi.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralvovo.zhongyi.R;

public class DocFeedBackActivity_ViewBinding implements Unbinder {
  private DocFeedBackActivity target;

  private View view2131296399;

  public DocFeedBackActivity_ViewBinding(DocFeedBackActivity target) {
    // Uses the window's decor view as the root to search for the views.
    this(target, target.getWindow().getDecorView());
  }

  public DocFeedBackActivity_ViewBinding(final DocFeedBackActivity target, View source) {
    this.target = target;

    View view;
    target.content = Utils.findRequiredViewAsType(source, R.id.content_et, "field 'content'", EditText.class);
    target.ratingBar = Utils.findRequiredViewAsType(source, R.id.ratingBar1, "field 'ratingBar'", RatingBar.class);
    view = Utils.findRequiredView(source, R.id.btn_sendMsg, "method 'sendmsg'");
    view2131296399 = view;
    // DebouncingOnClickListener ignores clicks that arrive in quick succession, so a rapid double
    // tap triggers sendmsg once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.sendmsg();
      }
    });
  }

  @Override
  public void unbind() {
    DocFeedBackActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.content = null;
    target.ratingBar = null;

    view2131296399.setOnClickListener(null);
    view2131296399 = null;
  }
}
