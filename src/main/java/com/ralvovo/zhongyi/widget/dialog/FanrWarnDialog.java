/*
 * Single-button dialog with a title: it fills the base fields, hides cancel and shows through
 * showDialog. onConfirm runs before the close, and onDismiss is called from the base onDismiss.
 */
package com.ralvovo.zhongyi.widget.dialog;

import android.view.View;

import androidx.fragment.app.FragmentManager;

/**
 * A titled notice with one 确定 button that runs onConfirm and closes it.
 */
public class FanrWarnDialog extends FanrDialog {

    public static FanrWarnDialog getInstance() {
        return new FanrWarnDialog();
    }

    public void showTipsContent(FragmentManager fm, String title, String content,
                                OnFanrDismissListener onDismiss, View.OnClickListener onConfirm) {
        this.title = title;
        this.content = content;
        this.showCancel = false;
        this.dismissListener = onDismiss;
        this.confirmListener = onConfirm;
        showDialog(fm);
    }
}
