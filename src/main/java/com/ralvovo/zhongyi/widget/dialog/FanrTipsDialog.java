package com.ralvovo.zhongyi.widget.dialog;

import androidx.fragment.app.FragmentManager;

/**
 * A notice with one 确定 button; the dismiss listener runs when it closes.
 */
public class FanrTipsDialog extends FanrDialog {

    public static FanrTipsDialog getInstance() {
        return new FanrTipsDialog();
    }

    public void showTipsContent(FragmentManager fm, String content, OnFanrDismissListener listener) {
        this.content = content;
        this.showCancel = false;
        this.dismissListener = listener;
        showDialog(fm);
    }

    /** Does nothing for a dialog that is not shown (FanrDialog.dismiss checks it). */
    @Override
    public void dismiss() {
        if (isAdded() || isShowing()) {
            super.dismiss();
        }
    }
}
