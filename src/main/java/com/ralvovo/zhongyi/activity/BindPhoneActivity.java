/*
 * Links a phone number to a third-party login whose access token and open id arrive as intent
 * extras. The user first requests an SMS code; success starts a two-minute countdown that keeps
 * the request button disabled. Submitting then sends phone, code, token, open id and
 * LoginActivity.loginType together. A successful bind replaces the stored user with the UserBean
 * parsed from the response and opens MainActivity. onDestroy cancels any running countdown.
 */
package com.ralvovo.zhongyi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jiadao.corelibs.utils.ToastUtils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.ralvovo.zhongyi.R;
import com.ralvovo.zhongyi.bean.BaseBean;
import com.ralvovo.zhongyi.bean.UserBean;
import com.ralvovo.zhongyi.http.JDHttpClient;
import com.ralvovo.zhongyi.http.JDHttpResponseHandler;
import com.ralvovo.zhongyi.utils.JDUtils;
import com.umeng.analytics.MobclickAgent;

public class BindPhoneActivity extends BaseActivity {

    @BindView(R.id.tv_bind_btn)
    TextView bindPhoneBtn;

    private DelaySender mDelaySender;

    @BindView(R.id.et_register_phone)
    EditText etPhone;

    @BindView(R.id.tv_request_code)
    TextView tvCode;

    @BindView(R.id.et_verify_code)
    EditText etVerifyCode;

    private boolean isSendVarifySuccess = false;

    /**
     * Counts failed code requests. The failure branch re-enables the button only while fewer than
     * three failures have occurred.
     */
    private int failCount = 0;

    private String accesstoken;
    private String openid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_phone);
        // Read before any click can happen, so clickRegister can send them. Either one is null if
        // its extra is absent.
        accesstoken = getIntent().getStringExtra("accesstoken");
        openid = getIntent().getStringExtra("openid");
        ButterKnife.bind(this);
        showCustomView("TOPTITLE", "绑定手机", true, false);
    }

    @OnClick(R.id.tv_request_code)
    public void clickVerifyCode() {
        // Only emptiness is checked here, not the number's format.
        if (TextUtils.isEmpty(etPhone.getText().toString())) {
            ToastUtils.show(this, "请输入手机号");
        }
        else {
            showLoadingView();
            JDHttpClient.getInstance().requestVerifyCode(this, etPhone.getText().toString(), new JDHttpResponseHandler<String>(new TypeReference<BaseBean<String>>() {
            }) {
                @Override
                public void onRequestCallback(BaseBean<String> data) {
                    super.onRequestCallback(data);
                    // On success the keyboard is hidden, and startCountTime disables the button
                    // for the countdown.
                    if (data.isSuccess()) {
                        JDUtils.hideIME(BindPhoneActivity.this);
                        tvCode.setText(R.string.waiting_for_send_varify);
                        isSendVarifySuccess = true;
                        showToast(getString(R.string.get_valify_code_success));
                        startCountTime();
                    }
                    else {
                        failCount++;
                        if (failCount < 3)
                            tvCode.setEnabled(true);
                        isSendVarifySuccess = false;
                        ToastUtils.show(BindPhoneActivity.this, data.getMessage());
                    }

                    // Dismissed after either branch, because the loading view was shown before the
                    // request.
                    dismissLoadingView();
                }
            });
        }
    }

    @OnClick(R.id.tv_bind_btn)
    public void clickRegister() {
        if (TextUtils.isEmpty(etPhone.getText().toString())) {
            ToastUtils.show(this, "请输入手机号");
        }
        else if (TextUtils.isEmpty(etVerifyCode.getText().toString())) {
            ToastUtils.show(this, "请输入验证码");
        }
        else {
            showLoadingView();
            // LoginActivity.loginType is sent as is, and on success it is also passed to the
            // analytics sign-in.
            JDHttpClient.getInstance().requestOauthBind(this, accesstoken, openid, etVerifyCode.getText().toString(), etPhone.getText().toString(), LoginActivity.loginType,
                    "YOUR_QQ_APP_ID", new JDHttpResponseHandler<String>(new TypeReference<BaseBean<String>>() {
                    }) {

                        @Override
                        public void onRequestCallback(BaseBean<String> data) {
                            super.onRequestCallback(data);
                            if (data.isSuccess()) {
                                // Analytics errors are swallowed so they cannot stop the bind from
                                // completing.
                                try {
                                    MobclickAgent.onProfileSignIn(LoginActivity.loginType, etPhone.getText().toString().trim());
                                } catch (Exception e) {
                                }
                                // The response data becomes the new stored user before
                                // MainActivity opens.
                                UserBean userBean = JSONObject.parseObject(data.getData(), UserBean.class);
                                application.userManager.resetUser(userBean);
                                Intent intent = new Intent(BindPhoneActivity.this, MainActivity.class);
                                startActivity(intent);

                            } else {
                                ToastUtils.show(BindPhoneActivity.this, data.getMessage());
                            }
                            dismissLoadingView();
                        }
                    });

        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the countdown so its ticks stop updating tvCode once the activity is gone.
        stopCountTime();

    }

    /**
     * Each tick shows the whole seconds left, by integer division: 45500 ms remaining shows 45.
     * onFinish restores the resend text and re-enables the button.
     */
    private class DelaySender extends CountDownTimer {

        public DelaySender(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            tvCode.setText(getString(R.string.re_send_valify_code_delay, millisUntilFinished / 1000));
        }

        @Override
        public void onFinish() {
            tvCode.setText(getString(R.string.re_send_valify_code));
            tvCode.setEnabled(true);
        }
    }

    /**
     * Any running timer is cancelled first, so only one countdown drives tvCode at a time. The
     * countdown lasts 120000 ms and ticks every 1000 ms.
     */
    private void startCountTime() {
        tvCode.setEnabled(false);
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

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("绑定手机号");  //统计页面
        MobclickAgent.onResume(this);          //统计时长
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("绑定手机号"); // 统计页面结束
        MobclickAgent.onPause(this);
    }


}
