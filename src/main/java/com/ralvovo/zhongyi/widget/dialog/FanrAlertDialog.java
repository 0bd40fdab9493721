/*
 * Two-button confirm dialog built on FanrDialog. Each overload fills in defaults and passes on to
 * the seven-argument showAlertContent. That method stores the texts and listeners in the base
 * fields, which onCreateView reads later, and then shows the dialog. All shorter overloads make
 * the dialog cancelable.
 */
package com.ralvovo.zhongyi.widget.dialog;

import android.view.View;

import androidx.fragment.app.FragmentManager;

/**
 * Confirm / cancel question. Without a cancel listener the cancel button only closes the dialog;
 * an empty cancel text hides that button.
 */
public class FanrAlertDialog extends FanrDialog {

    /** A new dialog each time. */
    public static FanrAlertDialog getInstance() {
        return new FanrAlertDialog();
    }

    public void showAlertContent(FragmentManager fm, String content, View.OnClickListener confirm) {
        showAlertContent(fm, DEFAULT_CONFIRM, DEFAULT_CANCEL, content, true, confirm, null);
    }

    public void showAlertContent(FragmentManager fm, String content, View.OnClickListener confirm,
                                 View.OnClickListener cancel) {
        showAlertContent(fm, DEFAULT_CONFIRM, DEFAULT_CANCEL, content, true, confirm, cancel);
    }

    public void showAlertContent(FragmentManager fm, String confirmText, String cancelText, String content,
                                 View.OnClickListener confirm, View.OnClickListener cancel) {
        showAlertContent(fm, confirmText, cancelText, content, true, confirm, cancel);
    }

    public void showAlertContent(FragmentManager fm, String confirmText, String cancelText, String content,
                                 boolean cancelable, View.OnClickListener confirm, View.OnClickListener cancel) {
        this.content = content;
        // Only null falls back to a default. An empty cancelText is kept, which sets showCancel to
        // false and leaves just the confirm button.
        this.confirmText = orDefault(confirmText, DEFAULT_CONFIRM);
        this.cancelText = orDefault(cancelText, DEFAULT_CANCEL);
        this.showCancel = this.cancelText.length() > 0;
        this.confirmListener = confirm;
        this.cancelListener = cancel;
        // Decides whether the back key or a tap outside can close the dialog.
        setCancelable(cancelable);
        // The fields have to be set before this call, because the view is built from them when the
        // fragment creates its view.
        showDialog(fm);
    }
}
