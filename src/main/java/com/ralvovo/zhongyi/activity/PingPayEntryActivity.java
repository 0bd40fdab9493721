/*
 * Confirms a PingPay payment with the server, reports it, and closes once the answer arrives.
 * onCreate reads tradeNo from the intent and calls getPayResult with the PINGPP type. In the
 * callback it maps the response to "success" or "fail", takes the order id from the response data,
 * and posts a PayResultEvent before finishing. The finish button lets the user close the screen
 * earlier.
 */
package com.ralvovo.zhongyi.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.TypeReference;
import com.ralvovo.zhongyi.R;
import com.ralvovo.zhongyi.bean.BaseBean;
import com.ralvovo.zhongyi.http.JDHttpClient;
import com.ralvovo.zhongyi.http.JDHttpResponseHandler;
import com.ralvovo.zhongyi.notification.PayResultEvent;
import com.ralvovo.zhongyi.utils.pay.PayUtils;

import de.greenrobot.event.EventBus;

public class PingPayEntryActivity extends Activity {

    @BindView(R.id.tv_pay_result)
    TextView tvResult;
    @BindView(R.id.tv_pay_hint)
    TextView tvHint;
    @BindView(R.id.iv_pay_result)
    ImageView ivPayResult;
    @BindView(R.id.btn_pay_finish)
    Button btnPayFinish;

    String tradeNo;
    String payResult;
    String objectId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_result);

        ButterKnife.bind(this);

        Intent intent = getIntent();
        tradeNo = intent.getStringExtra("tradeNo");
        // The orderId extra is overwritten by the server's response data in the callback, so the
        // posted event carries the server's value.
        objectId = intent.getStringExtra("orderId");
        // Stays empty until the server callback sets it.
        payResult = "";

        JDHttpClient.getInstance().getPayResult(PingPayEntryActivity.this, tradeNo, PayUtils.EPayType.PINGPP, new JDHttpResponseHandler<String>(new TypeReference<BaseBean<String>>() {
        }) {
            @Override
            public void onRequestCallback(BaseBean<String> response) {
                super.onRequestCallback(response);
                payResult = response.isSuccess() ? "success" : "fail";
                objectId = response.getData();
                EventBus.getDefault().post(new PayResultEvent(tradeNo, "PingPay", tradeNo, payResult, objectId));
                PingPayEntryActivity.this.finish();
            }
        });
    }

    /**
     * Closes the screen without waiting for the server's answer.
     */
    @OnClick(R.id.btn_pay_finish)
    void finishOnClick() {
        this.finish();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
