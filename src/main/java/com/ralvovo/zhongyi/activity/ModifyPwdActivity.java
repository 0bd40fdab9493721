/*
 * Changes the password in two server steps. sendCode asks the server to text a code to the phone
 * stored on the current user. modifyPwd then submits that code with the same phone and the new
 * password. The phone is read once in onCreate and shared by both requests. A successful send
 * starts a 60-second timer that keeps the request button disabled; onDestroy cancels it.
 */
package com.ralvovo.zhongyi.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.TypeReference;
import com.ralvovo.zhongyi.R;
import com.ralvovo.zhongyi.bean.BaseBean;
import com.ralvovo.zhongyi.bean.UserBean;
import com.ralvovo.zhongyi.http.JDHttpClient;
import com.ralvovo.zhongyi.http.JDHttpResponseHandler;
import com.ralvovo.zhongyi.listener.OnContinuousClickListener;
import com.ralvovo.zhongyi.utils.JDUtils;

/**
 * 修改密码：短信验证码发到当前账号的手机，再设置新密码。
 */
public class ModifyPwdActivity extends BaseActivity {

    private TextView tvPhone;
    private EditText etCode;
    private TextView tvRequestCode;
    private EditText etNewPwd;
    private EditText etConfirmPwd;
    private String phone;
    private CountDownTimer countDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_pwd);
        showCustomView("TOPTITLE", "修改密码", true, false);
        tvPhone = findViewById(R.id.tv_phone);
        etCode = findViewById(R.id.et_verify_code);
        tvRequestCode = findViewById(R.id.tv_request_code);
        etNewPwd = findViewById(R.id.et_new_pwd);
        etConfirmPwd = findViewById(R.id.et_confirm_pwd);

        UserBean userBean = application.userManager.getUserBean();
        // A missing user or phone becomes "", so sendCode shows the bind hint instead of sending a
        // request.
        phone = userBean == null || userBean.getPhone() == null ? "" : userBean.getPhone().trim();
        tvPhone.setText(phone);

        tvRequestCode.setOnClickListener(new OnContinuousClickListener() {
            @Override
            public void onContinuousClick(View v) {
                sendCode();
            }
        });
        findViewById(R.id.btn_modify_pwd).setOnClickListener(new OnContinuousClickListener() {
            @Override
            public void onContinuousClick(View v) {
                modifyPwd();
            }
        });
    }

    private void sendCode() {
        if (TextUtils.isEmpty(phone)) {
            showToast("请先绑定手机号");
            return;
        }
        // The loading panel opened here is hidden in the callback on success and on failure.
        showLoadingPanel("正在发送验证码...", true);
        JDHttpClient.getInstance().reqSendSms(this, phone, new JDHttpResponseHandler<String>(new TypeReference<BaseBean<String>>() {
        }) {
            @Override
            public void onRequestCallback(BaseBean<String> bean) {
                super.onRequestCallback(bean);
                hideLoadingPanel();
                if (bean.isSuccess()) {
                    showToast("验证码已发送");
                    startCountDown();
                } else {
                    showToast(bean.getMessage());
                }
            }
        });
    }

    private void modifyPwd() {
        String code = etCode.getText().toString().trim();
        // The code is trimmed but the password is not, so spaces count as part of the password and
        // must appear in the confirmation too.
        String pwd = etNewPwd.getText().toString();
        if (TextUtils.isEmpty(code)) {
            showToast("请输入验证码");
            return;
        }
        if (TextUtils.isEmpty(pwd)) {
            showToast("请输入新密码");
            return;
        }
        // The raw texts of both password fields are compared exactly.
        if (!pwd.equals(etConfirmPwd.getText().toString())) {
            showToast("两次输入的密码不一致");
            return;
        }
        showLoadingPanel("正在提交...", true);
        JDHttpClient.getInstance().reqModifyPwd(this, code, phone, pwd, new JDHttpResponseHandler<UserBean>(new TypeReference<BaseBean<UserBean>>() {
        }) {
            @Override
            public void onRequestCallback(BaseBean<UserBean> bean) {
                super.onRequestCallback(bean);
                hideLoadingPanel();
                if (bean.isSuccess()) {
                    // The keyboard is hidden before the screen finishes.
                    JDUtils.hideIME(ModifyPwdActivity.this);
                    showToast("密码修改成功");
                    finish();
                } else {
                    showToast(bean.getMessage());
                }
            }
        });
    }

    private void startCountDown() {
        // The button stays disabled for the whole countdown, which stops repeated sends; onFinish
        // enables it again.
        tvRequestCode.setEnabled(false);
        // 60000 ms in total with 1000 ms ticks. The label uses integer seconds, so 59500 ms left
        // reads "59秒后重发".
        countDownTimer = new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                tvRequestCode.setText(millisUntilFinished / 1000 + "秒后重发");
            }

            @Override
            public void onFinish() {
                tvRequestCode.setText("获取验证码");
                tvRequestCode.setEnabled(true);
            }
        }.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The timer is null until the first successful send. Cancelling it stops ticks from
        // touching views after the activity is destroyed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }
}
