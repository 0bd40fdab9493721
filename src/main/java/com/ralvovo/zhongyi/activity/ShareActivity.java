/*
 * Lets the user share the app link to QQ friends, QQ Zone, WeChat friends or WeChat Moments.
 * onCreate creates the Tencent instance and registers the WeChat API. The four click handlers then
 * call qq or weiChat with the chosen target, so both setup steps must finish before any click. QQ
 * results come back through onActivityResult, which hands them to the Tencent object so its
 * listener can show a toast. WeChat requests are sent with sendReq, and no result for them is
 * handled here.
 */
package com.ralvovo.zhongyi.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jiadao.corelibs.utils.ToastUtils;

import com.ralvovo.zhongyi.R;
import com.ralvovo.zhongyi.wxapi.Util;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.umeng.analytics.MobclickAgent;

public class ShareActivity extends BaseActivity {

    private Tencent mTencent;
    /**
     * Public and static, so it can be reached without this instance; every onCreate replaces it
     * with a newly registered API object.
     */
    public static IWXAPI api;
    @BindView(R.id.qr_code)
    ImageView qrIv;
    private final String Q_APPID = "YOUR_QQ_APP_ID";//QQ应用id
    private final String W_APPID = "YOUR_WECHAT_APP_ID";//微信应用id

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        ButterKnife.bind(ShareActivity.this);
        setMyTitle("分享");
        //初始化QQ分享
        regToQQ();
        //注册到微信
        regToWx();
        showCustomView("TOPTITLE", "分享app", true, false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("分享页面");
        MobclickAgent.onResume(ShareActivity.this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("分享页面");
        MobclickAgent.onPause(ShareActivity.this);
    }

    /**
     * 初始化QQ分享
     */
    private void regToQQ() {
        // Uses the application context; the resulting instance serves both qq and
        // onActivityResult.
        mTencent = Tencent.createInstance(Q_APPID, getApplicationContext());
    }

    /**
     * 初始化微信分享
     */
    private void regToWx() {
        // registerApp runs right after creation, before weiChat can call sendReq.
        api = WXAPIFactory.createWXAPI(this, W_APPID, true);
        api.registerApp(W_APPID);
    }

    /**
     * 分享到qq
     *
     * @param toQzone 是否分享到QQ空间
     */
    private void qq(boolean toQzone) {
        if (mTencent.isSessionValid() && mTencent.getOpenId() == null) {
            ToastUtils.show(this, "您还未安装QQ");
        }
        // The title and app name both come from the share wording string, the summary from the
        // share content and the target from the share URL, the same strings weiChat puts into its
        // WeChat message.
        final Bundle bundle = new Bundle();
        bundle.putInt("req_type", 6);
        bundle.putString("title", getResources()
                .getString(R.string.sharewording));
        bundle.putString("summary", getResources()
                .getString(R.string.sharecontent));
        bundle.putString("imageUrl", com.ralvovo.zhongyi.MyApplication.host("https://app.example/static_app_h5/image/common/zhongyiqr.png"));
        bundle.putString("appName", getResources()
                .getString(R.string.sharewording));
        bundle.putString("targetUrl", getResources()
                .getString(R.string.shareurl));

        // cflag is added only when toQzone is true; for plain QQ sharing the key is absent.
        if (toQzone) {
            bundle.putInt("cflag", 1);
        }
        // The listener only reports the outcome with a toast, and it is called only after
        // onActivityResult passes the result to the Tencent object.
        mTencent.shareToQQ(this, bundle, new IUiListener() {
            @Override
            public void onComplete(Object o) {
                ToastUtils.show(ShareActivity.this, "分享成功");
            }

            @Override
            public void onError(UiError uiError) {
                ToastUtils.show(ShareActivity.this, "分享出错");
            }

            @Override
            public void onCancel() {
                ToastUtils.show(ShareActivity.this, "分享取消");
            }
        });
    }

    /**
     * 分享到微信
     *
     * @param flag 0好友1朋友圈
     */
    private void weiChat(int flag) {
        // Returns early, so no request or thumbnail is built when WeChat is not installed.
        if (!api.isWXAppInstalled()) {
            ToastUtils.show(this, "您还未安装微信");
            return;
        }
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = getResources().getString(R.string.shareurl);

        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = getResources().getString(R.string.sharewording);
        msg.description = getResources().getString(R.string.sharecontent);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        Bitmap thumb = BitmapFactory.decodeResource(getResources(),
                R.mipmap.zhongyiqr);
        // The thumbnail is the bundled mipmap image, converted to bytes for the message.
        msg.thumbData = Util.bmpToByteArray(thumb, true);
        // The current time in milliseconds serves as the transaction label for this request.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        // 0 picks a chat with a friend; any other value, such as the 1 from wechatCycleClick,
        // picks Moments.
        req.scene = flag == 0 ? SendMessageToWX.Req.WXSceneSession
                : SendMessageToWX.Req.WXSceneTimeline;
        api.sendReq(req);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Passes each result to the Tencent object so that the listener given to shareToQQ
        // receives the share outcome.
        if (mTencent != null) {
            mTencent.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * QQ好友
     */
    @OnClick(R.id.qq)
    public void qqClick() {
        qq(false);
    }

    /**
     * qq空间
     */
    @OnClick(R.id.qqzone)
    public void qqZoneClick() {
        qq(true);
    }

    /**
     * 微信好友
     */
    @OnClick(R.id.wechat)
    public void wechatClick() {
        weiChat(0);
    }

    /**
     * 微信朋友圈
     */
    @OnClick(R.id.wechat_cycle)
    public void wechatCycleClick() {
        weiChat(1);
    }
}
