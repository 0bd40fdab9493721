/*
 * Runs the login screen: phone and password login, QQ login through the Tencent SDK, WeChat login,
 * and links to the two protocol pages. onCreate binds the views, attaches the listeners and, on
 * API 23 and up, asks for storage and camera permissions. The text watcher and focus listener
 * share the loginFocus and pswFocus flags to decide which clear button to show. Password login
 * posts the credentials through JDHttpClient and, on success, stores the user in userManager and
 * opens MainActivity. For QQ, qqClick starts authorisation, onActivityResult passes the result to
 * BaseUiListener, and that listener calls requestOauthLogin with the static loginType set by
 * MyClickListener.
 */
package com.ralvovo.zhongyi.activity;

import android.Manifest;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jiadao.corelibs.utils.ToastUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.ralvovo.zhongyi.MyApplication;
import com.ralvovo.zhongyi.R;
import com.ralvovo.zhongyi.bean.BaseBean;
import com.ralvovo.zhongyi.bean.UserBean;
import com.ralvovo.zhongyi.http.JDHttpClient;
import com.ralvovo.zhongyi.http.JDHttpResponseHandler;
import com.ralvovo.zhongyi.listener.OnContinuousClickListener;
import com.ralvovo.zhongyi.manager.UserManager;
import com.ralvovo.zhongyi.utils.WechatLogin;
import com.tencent.connect.UserInfo;
import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * The activity is its own TextWatcher and focus listener for both input fields, so those callbacks
 * must tell the fields apart by view id or by the focus flags.
 */
public class LoginActivity extends BaseActivity implements
        UserManager.OnUserStateChangeListener, TextWatcher, View.OnFocusChangeListener{
    @BindView(R.id.et_login_phone)
    EditText etLogin;
    @BindView(R.id.et_login_pwd)
    EditText etPsw;
    @BindView(R.id.qq_login)
    LinearLayout llQqLogin;
    @BindView(R.id.wechat_login)
    LinearLayout llWechatLogin;
    @BindView(R.id.clear_btn1)
    RelativeLayout rlClearLogin;
    @BindView(R.id.clear_btn2)
    RelativeLayout rlClearPsw;
    @BindView(R.id.service_protocol)
    TextView mServiceTv;
    @BindView(R.id.private_protocol)
    TextView mPrivateTv;
    /**
     * Set by onFocusChange and read by afterTextChanged, because one watcher serves both fields
     * and the edited text alone does not show which field changed. Both start false, so an edit
     * made before any focus change toggles no clear button.
     */
    private boolean loginFocus;
    private boolean pswFocus;

    /**
     * Created in onCreate so onActivityResult can hand the Tencent result to the same listener
     * that qqClick passed to login.
     */
    BaseUiListener mBaseUiListener;
    public static String TAG = LoginActivity.class.getSimpleName();
    /**
     * Replaced on every QQ click and null until the first one; the listener callbacks use it to
     * store the openid and token.
     */
    Tencent mTencent;
    /**
     * Read from the QQ authorisation response and then passed to the server OAuth login and, for
     * accounts the server reports with code 201, to BindPhoneActivity.
     */
    String openid ;
    String access_token;
    String expires;


    /**
     * Handles the QQ and WeChat buttons and the two protocol links through onContinuousClick.
     */
    MyClickListener listener = new MyClickListener();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);
        mBaseUiListener = new BaseUiListener();
        hideToolbar();


        checkNetworkStatus();
        llQqLogin.setOnClickListener(listener);
        llWechatLogin.setOnClickListener(listener);

        etLogin.addTextChangedListener(this);
        etPsw.addTextChangedListener(this);
        etLogin.setOnFocusChangeListener(this);
        etPsw.setOnFocusChangeListener(this);
        mServiceTv.setOnClickListener(listener);
        mPrivateTv.setOnClickListener(listener);

        // Runtime permissions exist only from API 23. Each missing permission is added to the list
        // and all of them are requested in one call with code 333, which
        // onRequestPermissionsResult matches.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) { //M、6.0的版本，会走这里
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
            if (checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.CAMERA);
            }
            if (!permissions.isEmpty()) {
                requestPermissions(permissions.toArray(new String[permissions.size()]), 333);
            }
        }
    }

    /**
     * A field initialiser runs before onCreate, so the list already exists when onCreate adds to
     * it.
     */
    List<String> permissions = new ArrayList<>();

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] 		grantResults) {
        /*
        在用户返回结果的时候，回调用户的授权结果，可以使用此回调结果是否授权成功
         */
        if (requestCode == 333) {
            // permissions and grantResults are parallel arrays. Results are only printed, so a
            // denial does not block any login path.
            for (int i = 0; i < permissions.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    System.out.println("Permissions --> " + "Permission Granted: " + permissions[i]);
                } else if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                    System.out.println("Permissions --> " + "Permission Denied: " + permissions[i]);
                }
            }
        } else {
            // Any other request code goes to the base class.
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        }

    }
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // The focused field's clear button is shown only if the field holds text, and the other
        // field's button is hidden, so at most one clear button shows after a focus change.
        switch (v.getId()){

            case R.id.et_login_phone:
                if (!TextUtils.isEmpty(etLogin.getText().toString())){
                    rlClearLogin.setVisibility(View.VISIBLE);
                }
               rlClearPsw.setVisibility(View.GONE);
                pswFocus = false;
                loginFocus = true;
                break;
            case R.id.et_login_pwd:
                if (!TextUtils.isEmpty(etPsw.getText().toString())){
                    rlClearPsw.setVisibility(View.VISIBLE);
                }
                rlClearLogin.setVisibility(View.GONE);
                pswFocus = true;
                loginFocus = false;
                break;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // The flags pick the button. For example, after the password field takes focus pswFocus is
        // true, so typing toggles only rlClearPsw, and deleting the last character hides it.
        if(loginFocus){
            if(!TextUtils.isEmpty(s.toString())){
                rlClearLogin.setVisibility(View.VISIBLE);
            }else {
                rlClearLogin.setVisibility(View.GONE);
            }
        }else if(pswFocus){
            if(!TextUtils.isEmpty(s.toString())) {
                rlClearPsw.setVisibility(View.VISIBLE);
            }else {
                rlClearPsw.setVisibility(View.GONE);

            }
        }
    }

    @OnClick(R.id.register_action)
    public void toRegisterPage() {
        Intent intent = new Intent(LoginActivity.this, RegisterActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.tv_forget_pwd)
    public void toForgetPage() {
        Intent intent = new Intent(LoginActivity.this, ForgetPswActivity.class);
        startActivity(intent);

    }

    @OnClick(R.id.tv_login_btn)
    public void toMainPage() {

        // Only emptiness is checked here, but the values sent are trimmed, so input made only of
        // spaces passes this check and goes out as an empty string.
        if (TextUtils.isEmpty(etLogin.getText().toString())){
            ToastUtils.show(this,"请输入手机号");
            return;
        }
        if (TextUtils.isEmpty(etPsw.getText().toString())){
            ToastUtils.show(this,"请输入密码");
            return;
        }

        // Sends the trimmed phone and password with the package name string. The handler expects a
        // BaseBean whose data is a JSON string.
        JDHttpClient.getInstance().requestLogin(this, etLogin.getText().toString().trim(),
                etPsw.getText().toString().trim(), "com.ralvovo.zhongyi",
                new JDHttpResponseHandler<String>(new TypeReference<BaseBean<String>>() {
                }) {
                    @Override
                    public void onRequestCallback(BaseBean<String> bean) {
                        super.onRequestCallback(bean);
                        if (bean.isSuccess()){
                            // A failure in the analytics sign-in is swallowed so it cannot stop
                            // the login.
                            try{
                                MobclickAgent.onProfileSignIn(etLogin.getText().toString().trim());
                            }catch (Exception e){

                            }
                            // The data string becomes a UserBean and is stored as the current user
                            // before MainActivity starts. Unlike the QQ path, this path does not
                            // finish the activity.
                            UserBean accountInfo = JSONObject.parseObject(bean.getData(),UserBean.class);
                            application.userManager.resetUser(accountInfo);
                            Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                            startActivity(intent);

                        }else {
                            ToastUtils.show(LoginActivity.this,bean.getMessage());
                        }
                    }
                });







    }



    /**
     * Each call builds a new Tencent instance and asks for the listed scopes. The outcome comes
     * back through onActivityResult to mBaseUiListener.
     */
    public void qqClick() {
        mTencent = Tencent.createInstance("YOUR_QQ_APP_ID",
                getApplicationContext());
        mTencent.login(this, "get_user_info,add_t", mBaseUiListener);
    }


    /**
     * Turns a QQ authorisation response into a server login, and re-authorises first when the
     * response carries ret 100030.
     */
    private class BaseUiListener implements IUiListener {
        private String nickname;

        @Override
        public void onComplete(Object response) {
            try {
                // The response is read as JSON. A ret of 100030 leads to a new authorisation with
                // scope "all" on the UI thread, and any other value is treated as a normal result.
                JSONObject jb = JSON.parseObject(response.toString());
                //判断授权信息是否失效
                if (jb.getIntValue("ret") == 100030){
                    //从新授权
                    Runnable runnable = new Runnable() {
                        @Override
                        public void run() {
                            mTencent.reAuth(LoginActivity.this, "all", new IUiListener() {
                                @Override
                                public void onComplete(Object response) {
                                    Log.i("response", "reAuth complete");
                                    // Stores the renewed openid, token and expiry on the fields
                                    // and on the Tencent instance, and then gives the same
                                    // response to the outer onComplete, which reads ret again
                                    // before it reaches the server login.
                                    openid = JSONObject.parseObject(response.toString()).getString("openid");
                                    access_token = JSONObject.parseObject(response.toString()).getString("access_token");
                                    expires = JSONObject.parseObject(response.toString()).getString("expires_in");
                                    mTencent.setOpenId(openid);
                                    mTencent.setAccessToken(access_token, expires);
                                    QQToken qqToken = mTencent.getQQToken();
                                    UserInfo info = new UserInfo(getApplicationContext(), qqToken);
                                    // The renewed authorisation logs in as a first one would.
                                    BaseUiListener.this.onComplete(response);

                                }
                                @Override
                                public void onCancel() {
                                }

                                @Override
                                public void onError(UiError uiError) {
                                }
                            });
                        }
                    };
                    runOnUiThread(runnable);
                    // The server login waits for the new openid and token.
                    return;
                }else {
                    // If a key is absent, fastjson's getString returns null, and that null is
                    // passed on to the Tencent instance and the server call.
                    openid = jb.getString("openid");
                    access_token = jb.getString("access_token");
                    expires = jb.getString("expires_in");

                    mTencent.setOpenId(openid);
                    mTencent.setAccessToken(access_token, expires);
                }
                // loginType is the static field that MyClickListener sets to "qq" just before
                // qqClick, so this call carries "qq".
                JDHttpClient.getInstance().requestOauthLogin(LoginActivity.this, access_token, openid, loginType, new JDHttpResponseHandler<String>(new TypeReference<BaseBean<String>>() {
                }) {
                    @Override
                    public void onRequestCallback(BaseBean<String> bean) {
                        super.onRequestCallback(bean);
                        // On success MainActivity starts, the user is stored and this activity
                        // finishes, so going back does not return to the login screen.
                        if(bean.isSuccess()){
                            Intent intent = new Intent(LoginActivity.this,MainActivity.class);
                            startActivity(intent);
                            UserBean accountInfo = JSONObject.parseObject(bean.getData(), UserBean.class);
                            MyApplication.getInstance().userManager.resetUser(accountInfo);
                            finish();
                        }else{
                            // Info code 201 opens BindPhoneActivity with the openid and token as
                            // extras. Any other failure shows the server's message.
                            if (bean.getInfoCode() == 201){
                                Intent intent = new Intent(LoginActivity.this,BindPhoneActivity.class);
                                intent.putExtra("openid",openid);
                                intent.putExtra("accesstoken",access_token);
                                startActivity(intent);

                            }else {
                                ToastUtils.show(LoginActivity.this,bean.getMessage());
                            }

                        }
                    }
                });
            } catch (Exception e) {
                // Any error while reading the response or starting the request ends here and is
                // only logged.
                Log.e("LoginPARSEERROR", e.getMessage());
            }
        }

        @Override
        public void onError(UiError uiError) {
            ToastUtils.show(LoginActivity.this, uiError.errorMessage);
        }

        @Override
        public void onCancel() {
            ToastUtils.show(LoginActivity.this, "已取消");
        }

    }
    public void wechatClick() {
        WechatLogin.getInstance().wx_Login();
    }

    /**
     * Passes the page address and title to WebViewActivity as the "urlstr" and "name" extras.
     */
    private void gotoWeb(String urlstr, String name) {
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra("urlstr", urlstr);
        intent.putExtra("name", name);
        startActivity(intent);
    }

    /**
     * Static, so it is shared by every instance of this activity. It is set just before each
     * third-party login starts and read when the QQ result is sent to the server.
     */
    public static String loginType;
    class MyClickListener extends OnContinuousClickListener {

        @Override
        public void onContinuousClick(View v) {
            // loginType is set before each login starts so that the later server call names the
            // provider.
            switch (v.getId()) {
                case R.id.qq_login:
                    loginType = "qq";
                    qqClick();
                    break;
                case R.id.wechat_login:
                    loginType = "weixin";
                    wechatClick();
                    break;

                case R.id.service_protocol:
                    // The protocol page address goes through MyApplication.host before it opens.
                    gotoWeb(MyApplication.host("http://www.app-site.example/static/html/zhongyiInfo.html"),"服务协议");
                    break;
                case R.id.private_protocol:
                    gotoWeb(MyApplication.host("http://www.app-site.example/static/html/zhongyipatient.html"),"隐私协议");
                    break;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Pairs with the calls in onPause to mark the start and the end of each visit to the login
        // page.
        MobclickAgent.onPageStart("登录页");
        MobclickAgent.onResume(this);

    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("登录页");
        MobclickAgent.onPause(this);

    }

    @OnClick(R.id.clear_btn1)
    public void cleanUserName(){
        // Setting empty text fires afterTextChanged, which hides this button again while the field
        // still has focus.
        etLogin.setText("");
    }

    @OnClick(R.id.clear_btn2)
    public void cleanPsw() {
        etPsw.setText("");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards the activity result to the QQ SDK, which reports the login outcome to
        // mBaseUiListener.
        Tencent.onActivityResultData(requestCode, resultCode, data,
                mBaseUiListener);
    }

    /**
     * Returns null unless exactly one service matches the intent, so callers must handle null.
     * When one service matches, it copies the implicit intent and pins the copy to that service's
     * package and class.
     */
    public static Intent createExplicitFromImplicitIntent(Context context, Intent implicitIntent) {
        // 根据意图检索转入的信息
        List<ResolveInfo> resolveInfos = context.getPackageManager().queryIntentServices(implicitIntent, 0);
        // 确保只发现一个服务处理这些意图
        if (resolveInfos == null || resolveInfos.size() != 1) {
            return null;
        }

        // 获取服务的信息
        ResolveInfo serviceInfo = resolveInfos.get(0);
        // Get component info and create ComponentName
        String packageName = serviceInfo.serviceInfo.packageName;
        String className = serviceInfo.serviceInfo.name;
        ComponentName component = new ComponentName(packageName, className);

        // 创造一个明确的意图使用过程中获得的部件信息。
        Intent explicitIntent = new Intent(implicitIntent);

        // 设置转入的组件
        explicitIntent.setComponent(component);

        return explicitIntent;
    }

}
