/*
 * Binds the share screen's QR image field and puts debounced click listeners on the QQ, QQ Zone,
 * WeChat and Moments views, each calling the matching click method of the activity. The four views
 * are kept so that unbind can remove their listeners. unbind also clears the image field and
 * refuses a second call.
 */
package com.ralvovo.zhongyi.activity;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralvovo.zhongyi.R;

public class ShareActivity_ViewBinding implements Unbinder {
  private ShareActivity target;

  private View qqView;

  private View qqZoneView;

  private View wechatView;

  private View wechatCycleView;

  public ShareActivity_ViewBinding(ShareActivity target) {
    // Uses the window's decor view as the lookup root, so setContentView must run first, as it
    // does in onCreate before ButterKnife.bind.
    this(target, target.getWindow().getDecorView());
  }

  public ShareActivity_ViewBinding(final ShareActivity target, View source) {
    this.target = target;

    View view;
    target.qrIv = Utils.findRequiredViewAsType(source, R.id.qr_code, "field 'qrIv'", ImageView.class);
    // These four views have no field on the activity, so findRequiredView is used without a cast;
    // a missing id throws at bind time.
    view = Utils.findRequiredView(source, R.id.qq, "method 'qqClick'");
    qqView = view;
    // Repeated taps in quick succession start the share method only once, because the listener
    // drops clicks until the first has been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.qqClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.qqzone, "method 'qqZoneClick'");
    qqZoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.qqZoneClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.wechat, "method 'wechatClick'");
    wechatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.wechatClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.wechat_cycle, "method 'wechatCycleClick'");
    wechatCycleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.wechatCycleClick();
      }
    });
  }

  @Override
  public void unbind() {
    ShareActivity target = this.target;
    // This check makes unbind a one-time call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.qrIv = null;

    // Removing the listeners drops the references back to the activity held by the anonymous
    // classes.
    qqView.setOnClickListener(null);
    qqView = null;
    qqZoneView.setOnClickListener(null);
    qqZoneView = null;
    wechatView.setOnClickListener(null);
    wechatView = null;
    wechatCycleView.setOnClickListener(null);
    wechatCycleView = null;
  }
}
