/*
 * Runs a second settings screen with a do-not-disturb checkbox, a password-change item and a
 * logout button, all wired by the generated binding. The checkbox state is saved under
 * "KEY_IS_NOTIFY" in JDStorage and restored in onCreate. Turning quiet mode on goes through a
 * worker thread. That thread posts message 1 back to the handler, which checks and saves the box
 * on the main thread, and then sets the push agent's no-disturb window. Logout asks for
 * confirmation, removes the push alias, resets the user and opens the login screen.
 */
package com.ralvovo.zhongyi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralvovo.zhongyi.R;
import com.ralvovo.zhongyi.listener.OnContinuousClickListener;
import com.ralvovo.zhongyi.storage.JDStorage;
import com.ralvovo.zhongyi.utils.UmengPushUtil;
import com.ralvovo.zhongyi.widget.PreferenceRightDetailView;
import com.ralvovo.zhongyi.widget.dialog.FanrAlertDialog;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.util.Calendar;

/**
 * 说明：设置界面
 */
public class SettingsActivity extends BaseActivity {

    @BindView(R.id.cb_not_notify)
    CheckBox cbNotNotify;
    @BindView(R.id.item_mod_pwd)
    PreferenceRightDetailView itemModPwd;

    /**
     * Serves as the analytics page name in onResume and onPause.
     */
    protected static final String clazName = SettingsActivity.class.getSimpleName();//统计使用

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        ButterKnife.bind(this);
        //初始化设置中的部分状态
        cbNotNotify.setChecked(JDStorage.getInstance().getBooleanValue("KEY_IS_NOTIFY", false));
    }

    @OnClick(R.id.panel_not_notify)
    void setNotify() {
        MobclickAgent.onEvent(this, "NotificationSetting");
        // The click toggles the mode. A checked box becomes unchecked and false is stored at once;
        // an unchecked box takes the quiet-mode path below.
        if (cbNotNotify.isChecked()) {
            //不设置免打扰
            cbNotNotify.setChecked(false);
            JDStorage.getInstance().storeBooleanValue("KEY_IS_NOTIFY", cbNotNotify.isChecked());
        } else {
            //全天免打扰
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Views may only be touched on the main thread, so the worker asks the handler
                    // to update and store the checkbox instead of doing it here.
                    Message msg = Message.obtain();
                    msg.what = (1);
                    handler.sendMessage(msg);
                    Calendar calendar = Calendar.getInstance();
                    int curHour = calendar.get(Calendar.HOUR);
                    int startHour = curHour;
                    // The quiet window runs from the current hour :00 to the previous hour :59,
                    // which covers the whole day; for example, hour 9 gives 9:00 to 8:59 and hour 0
                    // gives 0:00 to 23:59.
                    int endHour = (curHour + 23) % 24;
                    PushAgent mPushAgent = PushAgent.getInstance(getApplicationContext());
                    mPushAgent.setNoDisturbMode(startHour, 0, endHour, 59);
                }
            }).start();
            // Shown right away on the main thread, without waiting for the worker to finish.
            Toast.makeText(this, "推送服务已停止", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(clazName);
        MobclickAgent.onResume(SettingsActivity.this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(clazName);
        MobclickAgent.onPause(SettingsActivity.this);
    }

    /**
     * 修改密码
     */
    @OnClick(R.id.item_mod_pwd)
    void modPwd() {
        // Logs the analytics event before opening the password change screen.
        MobclickAgent.onEvent(this, "ChangePassword");
        Intent intent = new Intent(this, ModifyPwdActivity.class);
        startActivity(intent);
    }

    /**
     * 退出登录
     */
    @OnClick(R.id.btn_logout)
    void logout() {
        MobclickAgent.onEvent(this, "Logout");
        final FanrAlertDialog dialog = FanrAlertDialog.getInstance();
        // The push alias is removed using the phone and hospital id, or "0" when there
        // is no hospital. This must happen before resetUser clears the user bean it reads from.
        dialog.showAlertContent(getSupportFragmentManager(), "确定退出当前账号？", new OnContinuousClickListener() {
            @Override
            public void onContinuousClick(View v) {
                String phone = application.userManager.getUserBean().getPhone();
                umengPushUtil = new UmengPushUtil(SettingsActivity.this);
                if (application.userManager.getUserBean().getHospitalId() != null) {
                    String hospital = String.valueOf(application.userManager.getUserBean().getHospitalId());
                    umengPushUtil.removeAliasandtype(phone, hospital);
                } else {
                    umengPushUtil.removeAliasandtype(phone, "0");
                }
                handler.sendMessage(handler.obtainMessage(1001));
                //清空用户信息
                application.userManager.resetUser(null);
                //跳转登录页面
                Intent intent = new Intent(SettingsActivity.this, LoginActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Created during construction on the main thread, so the no-argument constructor makes it
     * deliver messages there; only what == 1 changes anything, and other codes pass through the
     * switch with no effect.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // Stores the new checked value, true, so onCreate restores the box as checked
                    // next time.
                    cbNotNotify.setChecked(true);
                    JDStorage.getInstance().storeBooleanValue("KEY_IS_NOTIFY", cbNotNotify.isChecked());
                    break;
            }
        }

    };
}
