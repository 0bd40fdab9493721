/*
 * Lazily created singleton holding a WeChat `IWXAPI` registered with `W_APPID` against the
 * application context. `wx_Login` checks that WeChat is installed, then sends an authorization
 * request asking for the user-info scope. Each failure is shown as a toast, and the authorization
 * response arrives outside this class.
 */
package com.ralvovo.zhongyi.utils;

import android.content.Context;

import cn.jiadao.corelibs.utils.ToastUtils;

import com.ralvovo.zhongyi.MyApplication;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Starts a WeChat sign-in. WeChat answers in wxapi.WXEntryActivity, which finishes the login.
 */
public class WechatLogin {
    public static final String W_APPID = "YOUR_WECHAT_APP_ID";//微信应用id，与分享相同
    public static final String W_SECRET = "YOUR_WECHAT_APP_SECRET";//微信应用密钥

    private static WechatLogin instance;
    private final Context context;
    private final IWXAPI api;

    private WechatLogin(Context context) {
        // The application context keeps the singleton from holding an activity.
        this.context = context.getApplicationContext();
        api = WXAPIFactory.createWXAPI(this.context, W_APPID, true);
        // Registers the app id with WeChat before any request is sent.
        api.registerApp(W_APPID);
    }

    public static synchronized WechatLogin getInstance() {
        if (instance == null) {
            instance = new WechatLogin(MyApplication.getInstance());
        }
        return instance;
    }

    public void wx_Login() {
        if (!api.isWXAppInstalled()) {
            ToastUtils.show(context, "您还未安装微信");
            return;
        }
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        // WeChat returns this state with its response, so the handler can match it.
        req.state = "zhongyi_wx_login";
        // A true result only means the request was handed to WeChat, not that login succeeded.
        if (!api.sendReq(req)) {
            ToastUtils.show(context, "微信登录失败");
        }
    }
}
