/*
 * Shows a non-cancelable tips dialog that reports a network error and asks the user to log in
 * again. When the dialog is dismissed, LoginActivity is started. Page start and end are reported
 * to the analytics agent.
 */
package com.ralvovo.zhongyi.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.ralvovo.zhongyi.R;
import com.ralvovo.zhongyi.widget.dialog.FanrDialog;
import com.ralvovo.zhongyi.widget.dialog.FanrTipsDialog;
import com.umeng.analytics.MobclickAgent;

public class ExitDialogActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exit_dialog);
        final FanrTipsDialog dialog = FanrTipsDialog.getInstance();
        // Not cancelable, so the back key or an outside tap cannot close it, and the dismiss
        // listener is the only route onward to login.
        dialog.setCancelable(false);
        dialog.showTipsContent(getSupportFragmentManager(), "网络异常，请重新登录", new FanrDialog.OnFanrDismissListener() {
            @Override
            public void onDismiss(DialogFragment dialogFragment) {
                dialog.dismiss();
                Intent it = new Intent(ExitDialogActivity.this, LoginActivity.class);
                startActivity(it);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("退出");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("退出");
        MobclickAgent.onPause(this);
    }
}
