/*
 * Activity that receives WeChat SDK callbacks. A share result becomes a toast and the activity
 * closes at once. A successful sign-in keeps it open through two chained requests: requestToken
 * trades the code for access_token and openid, and oauthLogin sends them to the app server. The
 * server then either logs the user in and opens MainActivity, or answers 201 to send the user to
 * BindPhoneActivity. The branches of onResp and of both response callbacks end in finish.
 */
package com.ralvovo.zhongyi.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import cn.jiadao.corelibs.utils.ToastUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.ralvovo.zhongyi.MyApplication;
import com.ralvovo.zhongyi.activity.BindPhoneActivity;
import com.ralvovo.zhongyi.activity.LoginActivity;
import com.ralvovo.zhongyi.activity.MainActivity;
import com.ralvovo.zhongyi.bean.BaseBean;
import com.ralvovo.zhongyi.bean.UserBean;
import com.ralvovo.zhongyi.http.JDHttpClient;
import com.ralvovo.zhongyi.http.JDHttpResponseHandler;
import com.ralvovo.zhongyi.utils.WechatLogin;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.apache.http.Header;

/**
 * WeChat's callback for sign-in and share. A sign-in code is exchanged for a token (requestWechat), then the
 * app logs in with loginType "weixin" as LoginActivity does for QQ: MainActivity, or BindPhoneActivity on 201.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    /**
     * Created in onCreate with the app id; handle uses it for each incoming intent.
     */
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, WechatLogin.W_APPID, false);
        handle(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Makes getIntent return the newest callback before it is handled.
        setIntent(intent);
        handle(intent);
    }

    private void handle(Intent intent) {
        try {
            // Closes when the SDK does not recognise the intent or throws on it.
            if (!api.handleIntent(intent, this)) {
                finish();
            }
        } catch (Exception e) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq req) {
        // Requests coming from WeChat are not handled; the activity just closes.
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp instanceof SendAuth.Resp) {
            // Returns here because onAuthResp decides itself when to finish; a successful code
            // keeps the activity open for the network requests.
            onAuthResp((SendAuth.Resp) resp);
            return;
        }
        // Other response types get no toast but still close.
        if (resp.getType() == ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX) {
            if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                ToastUtils.show(this, "分享成功");
            } else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
                ToastUtils.show(this, "分享取消");
            } else {
                ToastUtils.show(this, "分享出错");
            }
        }
        finish();
    }

    private void onAuthResp(SendAuth.Resp resp) {
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                // A success that carries an empty code is treated as a failure.
                if (!TextUtils.isEmpty(resp.code)) {
                    requestToken(resp.code);
                    return;
                }
                ToastUtils.show(this, "微信登录失败");
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                ToastUtils.show(this, "已取消");
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                ToastUtils.show(this, "微信授权被拒绝");
                break;
            default:
                // Any other code shows WeChat's errStr, or a generic message when errStr is empty.
                ToastUtils.show(this, TextUtils.isEmpty(resp.errStr) ? "微信登录失败" : resp.errStr);
                break;
        }
        finish();
    }

    private void requestToken(String code) {
        JDHttpClient.getInstance().requestWechat(this, WechatLogin.W_APPID, WechatLogin.W_SECRET, code,
                new JDHttpResponseHandler<String>(new TypeReference<BaseBean<String>>() {
                }) {
                    // Raw response text, saved in onSuccess before super.onSuccess runs, so it is
                    // available when the envelope parse leaves the data null.
                    private String body;

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String responseString) {
                        body = responseString;
                        super.onSuccess(statusCode, headers, responseString);
                    }

                    @Override
                    public void onRequestCallback(BaseBean<String> bean) {
                        super.onRequestCallback(bean);
                        // WeChat answers bare JSON (access_token/openid or errcode/errmsg), not the app's envelope.
                        JSONObject token = parse(bean.getData() != null ? bean.getData() : body);
                        // Both values are required. If either is missing, the message shown is
                        // WeChat's errmsg, then the envelope message, then a default.
                        String accessToken = token == null ? null : token.getString("access_token");
                        String openid = token == null ? null : token.getString("openid");
                        if (TextUtils.isEmpty(accessToken) || TextUtils.isEmpty(openid)) {
                            String msg = token != null && token.getString("errmsg") != null ? token.getString("errmsg") : bean.getMessage();
                            ToastUtils.show(WXEntryActivity.this, TextUtils.isEmpty(msg) ? "微信登录失败" : msg);
                            finish();
                            return;
                        }
                        oauthLogin(accessToken, openid);
                    }
                });
    }

    /**
     * Returns null for empty or non-JSON text instead of throwing, so the callback treats it as a
     * failure.
     */
    private static JSONObject parse(String json) {
        try {
            return TextUtils.isEmpty(json) ? null : JSON.parseObject(json);
        } catch (Exception e) {
            return null;
        }
    }

    private void oauthLogin(final String accessToken, final String openid) {
        // BindPhoneActivity sends LoginActivity.loginType with the binding.
        LoginActivity.loginType = "weixin";
        // The token and openid from WeChat are sent to the app server with the provider name
        // weixin.
        JDHttpClient.getInstance().requestOauthLogin(this, accessToken, openid, "weixin", new JDHttpResponseHandler<String>(new TypeReference<BaseBean<String>>() {
        }) {
            @Override
            public void onRequestCallback(BaseBean<String> bean) {
                super.onRequestCallback(bean);
                if (bean.isSuccess()) {
                    // The envelope data is a JSON string; it is parsed into a UserBean and stored
                    // as the current user before MainActivity starts.
                    UserBean accountInfo = JSONObject.parseObject(bean.getData(), UserBean.class);
                    MyApplication.getInstance().userManager.resetUser(accountInfo);
                    // Clears the task, so LoginActivity closes as it does after a QQ login.
                    Intent intent = new Intent(WXEntryActivity.this, MainActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                } else if (bean.getInfoCode() == 201) {
                    Intent intent = new Intent(WXEntryActivity.this, BindPhoneActivity.class);
                    // The extras use the keys openid and accesstoken, and whatever reads them has
                    // to use the same keys.
                    intent.putExtra("openid", openid);
                    intent.putExtra("accesstoken", accessToken);
                    startActivity(intent);
                } else {
                    ToastUtils.show(WXEntryActivity.this, bean.getMessage());
                }
                // Closes in all three outcomes; after the 201 branch, BindPhoneActivity stays on
                // top.
                finish();
            }
        });
    }
}
