package com.ralvovo.zhongyi.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.ralvovo.zhongyi.notification.WXPayResultEvent;
import com.ralvovo.zhongyi.utils.WechatLogin;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import de.greenrobot.event.EventBus;

/**
 * WeChat Pay's callback: posts WXPayResultEvent ("success", "CANCEL" or "fail") and closes.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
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
        setIntent(intent);
        handle(intent);
    }

    private void handle(Intent intent) {
        try {
            if (!api.handleIntent(intent, this)) {
                finish();
            }
        } catch (Exception e) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq req) {
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            String prepayId = resp instanceof PayResp ? ((PayResp) resp).prepayId : null;
            String result;
            if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                result = "success";
            } else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
                result = "CANCEL";
            } else {
                result = "fail";
            }
            EventBus.getDefault().post(new WXPayResultEvent(prepayId, result));
        }
        finish();
    }
}
