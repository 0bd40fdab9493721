/*
 * Registers a new user by phone number, SMS verification code and password. Tapping the
 * request-code view sends the phone number to the server. On success, a two-minute DelaySender
 * countdown disables that view, rewrites its label each second, and re-enables it at the end.
 * Tapping register checks that all three fields are non-empty, submits them, stores the returned
 * user in the application's user manager and opens the main screen. The mDelaySender field is
 * shared by startCountTime, stopCountTime and onDestroy, so at most one timer runs and it is
 * cancelled when the screen is destroyed.
 */
package com.ralvovo.zhongyi.activity;

import android.content.Intent;
import android.graphics.Paint;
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

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.ralvovo.zhongyi.R;
import com.ralvovo.zhongyi.bean.BaseBean;
import com.ralvovo.zhongyi.bean.UserBean;
import com.ralvovo.zhongyi.http.JDHttpClient;
import com.ralvovo.zhongyi.http.JDHttpResponseHandler;
import com.ralvovo.zhongyi.utils.JDUtils;
import com.umeng.analytics.MobclickAgent;

public class RegisterActivity extends BaseActivity {


    @BindView(R.id.tv_register_btn)
    TextView registerBtn;
    @BindView(R.id.et_register_phone)
    EditText etPhone;
    @BindView(R.id.tv_request_code)
    TextView tvCode;
    @BindView(R.id.cb_show_hide_psw)
    CheckBox checkBox;


    @BindView(R.id.et_verify_code)
    EditText etVerifyCode;
    @BindView(R.id.et_register_pwd)
    EditText etPwd;


    @BindView(R.id.tv_announcement)
    TextView tvAnnouncement;

    /**
     * Holds the running countdown, or null when none runs. startCountTime replaces it and
     * stopCountTime clears it.
     */
    private DelaySender mDelaySender;
    /**
     * Records whether the most recent verification-code request succeeded.
     */
    private boolean isSendVarifySuccess = false;
    /**
     * Counts failed code requests for this screen's lifetime. From the third failure onward, the
     * failure branch stops re-enabling the code view.
     */
    private int failCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        // Must follow setContentView, because the views are looked up in the inflated layout.
        // Until this call, every @BindView field is null.
        ButterKnife.bind(this);

        //设置标题
        showCustomView("TOPTITLE", "注册", true, false);
        // Sets the underline flag on the text paint so the agreement title is drawn underlined.
        tvAnnouncement.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
        tvAnnouncement.setText("《助孕宝使用协议与隐私条款》");

    }

    @OnClick(R.id.rl_showPsw)
    public void clickShowPsw() {
        // The check box is flipped by hand and the password field follows it: checked shows plain
        // text, unchecked masks it again.
        if (checkBox.isChecked()) {
            checkBox.setChecked(false);
            etPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
        } else {
            checkBox.setChecked(true);
            etPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        //友盟统计
        MobclickAgent.onPageStart("注册页面");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        //友盟统计
        MobclickAgent.onPageEnd("注册页面");
        MobclickAgent.onPause(this);
    }


    @OnClick(R.id.tv_request_code)
    public void clickVerifyCode() {

        // Only the raw text is tested for emptiness; the number actually sent is trimmed first.
        if (!TextUtils.isEmpty(etPhone.getText().toString())) {
            showLoadingView();


            // The TypeReference tells the handler to parse the response as a BaseBean whose data
            // is a String.
            JDHttpClient.getInstance().requestVerifyCode(this, etPhone.getText().toString().trim(), new JDHttpResponseHandler<String>(new TypeReference<BaseBean<String>>() {
            }) {
                @Override
                public void onRequestCallback(BaseBean<String> data) {
                    super.onRequestCallback(data);
                    if (data.isSuccess()) {
                        JDUtils.hideIME(RegisterActivity.this);

                        // Before this point the keyboard is hidden; after it the label shows the
                        // waiting text until the countdown starts rewriting it.
                        tvCode.setText(R.string.waiting_for_send_varify);
                        isSendVarifySuccess = true;
                        showToast(getString(R.string.get_valify_code_success));

                        //启动计时器
                        startCountTime();
                    } else {
                        failCount++;
                        // For example, the first and second failures give failCount 1 and 2 and
                        // re-enable the view, while the third gives 3 and does not.
                        if (failCount < 3) {
                            tvCode.setEnabled(true);
                        }
                        isSendVarifySuccess = false;
                        ToastUtils.show(RegisterActivity.this, data.getMessage());
                    }
                    // Runs on both branches, so the loading view is dismissed whenever a response
                    // arrives.
                    dismissLoadingView();
                }
            });
        } else {
            ToastUtils.show(this, "请输入手机号");
        }
    }

    @OnClick(R.id.tv_register_btn)
    public void clickRegister() {
        // The checks run in the order phone, password, code, and only the first empty field is
        // reported.
        if (TextUtils.isEmpty(etPhone.getText().toString())) {
            ToastUtils.show(this, "请输入手机号");
        } else if (TextUtils.isEmpty(etPwd.getText().toString())) {
            ToastUtils.show(this, "请输入密码");
        } else if (TextUtils.isEmpty(etVerifyCode.getText().toString())) {
            ToastUtils.show(this, "请输入验证码");
        } else {
            showLoadingView();

            // The phone is trimmed, but the code and password are sent exactly as typed.
            JDHttpClient.getInstance().requestRegister(this, etPhone.getText().toString().trim(), etVerifyCode.getText().toString(), etPwd.getText().toString(), etPwd.getText().toString(), new JDHttpResponseHandler<String>(new TypeReference<BaseBean<String>>() {
            }) {
                @Override
                public void onRequestCallback(BaseBean<String> data) {
                    super.onRequestCallback(data);
                    if (data.isSuccess()) {
                        // data.getData() is a JSON string that fastjson maps to a UserBean. That
                        // bean replaces the current user before the main screen opens.
                        UserBean userBean = JSONObject.parseObject(data.getData(), UserBean.class);
                        application.userManager.resetUser(userBean);
                        Intent intent = new Intent(RegisterActivity.this, MainActivity.class);
                        startActivity(intent);
                    } else {
                        ToastUtils.show(RegisterActivity.this, data.getMessage());
                    }
                    dismissLoadingView();
                }
            });
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the timer so its callbacks stop updating tvCode once the screen is gone.
        stopCountTime();
    }


    private void startCountTime() {
        // Disabling the view first keeps it from starting another request during the countdown.
        tvCode.setEnabled(false);
        // Cancels any earlier timer so two timers never write the label at once.
        if (mDelaySender != null) {
            mDelaySender.cancel();
            mDelaySender = null;
        }
        // Runs 120000 ms in total (2 * 60 * 1000), ticking every 1000 ms.
        mDelaySender = new DelaySender(2 * 60 * 1000, 1000);
        mDelaySender.start();
    }

    private void stopCountTime() {
        if (mDelaySender != null) {
            mDelaySender.cancel();
            mDelaySender = null;
        }
    }

    @OnClick(R.id.tv_xieyi)
    public void toInfo() {
        // Passes the screen title under "name" and the page address, built through
        // MyApplication.host, under "urlstr".
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra("name", "用户协议");
        intent.putExtra("urlstr", com.ralvovo.zhongyi.MyApplication.host("http://www.app.example/static/html/zhongyiInfo.html"));
        startActivity(intent);
    }


    /**
     * Inner CountDownTimer that drives the code view's label during the resend wait, reaching
     * tvCode and getString through the enclosing activity.
     */
    private class DelaySender extends CountDownTimer {

        public DelaySender(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division turns the remaining milliseconds into whole seconds, e.g. 119500 /
            // 1000 = 119, which is formatted into the resend text.
            tvCode.setText(getString(R.string.re_send_valify_code_delay, millisUntilFinished / 1000));
        }

        @Override
        public void onFinish() {
            // When the countdown ends, the label switches to the resend text and the view becomes
            // clickable again.
            tvCode.setText(getString(R.string.re_send_valify_code));
            tvCode.setEnabled(true);
        }
    }
}
