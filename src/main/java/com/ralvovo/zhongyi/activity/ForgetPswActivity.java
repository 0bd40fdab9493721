/*
 * Lets a user reset the password by phone number: one button asks the server for a verification
 * code, and another sends the phone, new password and code to the reset endpoint, opening the
 * login screen on success. A successful code request disables the request button and starts a
 * two-minute countdown on its label. Failed requests are counted, and after the third the button
 * stays disabled. The countdown timer is shared state: it is replaced on each start and cancelled
 * in onDestroy, and analytics page tracking is paired between onResume and onPause.
 */
package com.ralvovo.zhongyi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jiadao.corelibs.utils.ToastUtils;

import com.alibaba.fastjson.TypeReference;
import com.ralvovo.zhongyi.R;
import com.ralvovo.zhongyi.bean.BaseBean;
import com.ralvovo.zhongyi.http.JDHttpClient;
import com.ralvovo.zhongyi.http.JDHttpResponseHandler;
import com.ralvovo.zhongyi.utils.JDUtils;
import com.umeng.analytics.MobclickAgent;

/**
 * 重置密码
 */

public class ForgetPswActivity extends BaseActivity {

    @BindView(R.id.et_search_phone)
    EditText et_search_phone;
    @BindView(R.id.et_verify_code)
    TextView et_verify_code;
    @BindView(R.id.tv_request_code)
    TextView tv_request_code;
    @BindView(R.id.et_forget_pwd)
    EditText et_forget_pwd;
    @BindView(R.id.cb_show_hide_psw)
    CheckBox checkBox;

    /**
     * Current countdown for the request button; replaced on each successful code request and
     * cancelled when the activity is destroyed.
     */
    private DelaySender mDelaySender;
    private boolean isSendVarifySuccess = false;

    /**
     * Failed code requests over the life of this activity; it is only ever incremented, so a
     * success does not reset it.
     */
    private int failCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_psw);
        ButterKnife.bind(this);

        showCustomView("TOPTITLE", "忘记密码", true, false);
    }

    /**
     * The row click, not the checkbox itself, drives the toggle: it flips the checkbox and
     * switches the password field between masked and plain text, so checked means the password is
     * visible.
     */
    @OnClick(R.id.rl_showPsw)
    public void clickShowPsw(){
        if (checkBox.isChecked()){
            checkBox.setChecked(false);
            et_forget_pwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }else{
            checkBox.setChecked(true);
            et_forget_pwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        }
    }

    @OnClick(R.id.tv_reset_btn)
    public void updatePsw(){
        if (TextUtils.isEmpty(et_search_phone.getText().toString())){
            ToastUtils.show(this,"请输入手机号");
            return;
        }
        if (TextUtils.isEmpty(et_forget_pwd.getText().toString())){
            ToastUtils.show(this,"请输入密码");
            return;
        }

        if (TextUtils.isEmpty(et_verify_code.getText().toString())){
            ToastUtils.show(this,"请输入验证码");
            return;
        }
        showLoadingView();
        JDHttpClient.getInstance().requestPswReset(ForgetPswActivity.this,
                et_search_phone.getText().toString().trim(),et_forget_pwd.getText().toString(),et_verify_code.getText().toString(),
                new JDHttpResponseHandler<String>(new TypeReference<BaseBean<String>>() {}) {
            @Override
            public void onRequestCallback(BaseBean<String> bean) {
                super.onRequestCallback(bean);
                // Either way the server message is shown; only success hides the keyboard and
                // opens the login screen, and the loading view is dismissed after both branches.
                if (bean.isSuccess()){
                    JDUtils.hideIME(ForgetPswActivity.this);
                    ToastUtils.show(ForgetPswActivity.this, bean.getMessage());
                    Intent intent = new Intent(ForgetPswActivity.this, LoginActivity.class);
                    startActivity(intent);
                }
                else{
                    ToastUtils.show(ForgetPswActivity.this, bean.getMessage());
                }
                dismissLoadingView();
            }
        });
    }

    @OnClick(R.id.tv_request_code)
    public void clickVerifyCode() {
        if (TextUtils.isEmpty(et_search_phone.getText().toString().trim())) {
            ToastUtils.show(this, "请输入手机号");
            return;
        }

        showLoadingView();
        JDHttpClient.getInstance().requestVerifyCode(ForgetPswActivity.this,
                et_search_phone.getText().toString().trim(), new JDHttpResponseHandler<String>(new TypeReference<BaseBean<String>>() {
                }) {
                    @Override
                    public void onRequestCallback(BaseBean<String> bean) {
                        super.onRequestCallback(bean);

                        // On success the label shows the waiting text until the countdown's ticks
                        // overwrite it with the seconds left.
                        if (bean.isSuccess()) {
                            JDUtils.hideIME(ForgetPswActivity.this);
                            tv_request_code.setText(R.string.waiting_for_send_varify);
                            isSendVarifySuccess = true;
                            showToast(getString(R.string.get_valify_code_success));
                            startCountTime();
                        } else {
                            failCount++;
                            // Example: failures one and two leave the button enabled; the third
                            // sets failCount to 3 and disables it, and it then stays disabled
                            // because no countdown is running to re-enable it.
                            if (failCount >= 3) {
                                tv_request_code.setEnabled(false);
                            } else {
                                tv_request_code.setEnabled(true);
                            }
                            isSendVarifySuccess = false;
                            ToastUtils.show(ForgetPswActivity.this, bean.getMessage());
                        }

                        dismissLoadingView();
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling the timer stops ticks from writing to the label after the activity is gone.
        stopCountTime();
    }

    private void startCountTime() {
        // Disabled for the whole countdown so no second request starts while a code is pending;
        // onFinish enables it again.
        tv_request_code.setEnabled(false);

        // An older timer is cancelled first so two countdowns never write to the same label; the
        // new one runs 2 * 60 * 1000 = 120000 ms, ticking every 1000 ms.
        if (mDelaySender != null) {
            mDelaySender.cancel();
            mDelaySender = null;
        }
        mDelaySender = new DelaySender(2 * 60 * 1000, 1000);
        mDelaySender.start();
    }

    private void stopCountTime() {
        if (mDelaySender != null) {
            mDelaySender.cancel();
            mDelaySender = null;
        }
    }

    private class DelaySender extends CountDownTimer {

        public DelaySender(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Shows whole seconds left, truncated: 59500 ms remaining displays as 59.
            tv_request_code.setText(getString(R.string.re_send_valify_code_delay, millisUntilFinished / 1000));
        }

        @Override
        public void onFinish() {
            tv_request_code.setText(getString(R.string.re_send_valify_code));
            tv_request_code.setEnabled(true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page start and end use the same name so analytics can pair them into one visit.
        MobclickAgent.onPageStart("忘记密码");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("忘记密码");
        MobclickAgent.onPause(this);
    }
}
