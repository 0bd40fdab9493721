/*
 * Lets the user pay for a consultation and reports the outcome over EventBus as a PayResultEvent.
 * onCreate reads objectId from the intent. An id containing "E" is fetched from the server by
 * requestOrder, which fills orderBean and the price views; any other id takes the doctor name and
 * price straight from intent extras. With Alipay selected, the pay button asks the server for an
 * order string. alipay runs the SDK on a worker thread, and mHandler turns its result into an
 * event on the main thread. Whether orderBean is null decides how onActivityResult and the
 * WeixinPay event handler close the screen.
 */
package com.ralvovo.zhongyi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.jiadao.corelibs.utils.ToastUtils;

import com.alibaba.fastjson.TypeReference;
import com.alipay.sdk.app.PayTask;
import com.ralvovo.zhongyi.R;
import com.ralvovo.zhongyi.bean.BaseBean;
import com.ralvovo.zhongyi.bean.OrderBean;
import com.ralvovo.zhongyi.http.JDHttpClient;
import com.ralvovo.zhongyi.http.JDHttpResponseHandler;
import com.ralvovo.zhongyi.notification.PayResultEvent;
import com.ralvovo.zhongyi.notification.WXPayResultEvent;
import com.ralvovo.zhongyi.utils.AliPay.AuthResult;
import com.ralvovo.zhongyi.utils.AliPay.PayResult;
import com.ralvovo.zhongyi.utils.pay.PayUtils;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.Map;

public class PaymentSelectionActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Message.what codes that mHandler switches on; alipay sends SDK_PAY_FLAG with the SDK's
     * result map as obj.
     */
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_AUTH_FLAG = 2;
    String prepayId;
    String payOpenId;
    String payResult;

    @BindView(R.id.take_price)                  //金额
    TextView tv_price;
    @BindView(R.id.iteminfor)                   //内容
    TextView tv_detail;
    @BindView(R.id.tv_pay_btn)                   //确认按钮
    TextView tv_sub;

    @BindView(R.id.rb_alipay)
    RadioButton rb_alipay;
    @BindView(R.id.rb_weixin)
    RadioButton rb_weixin;

    @BindView(R.id.rl_alypay)
    RelativeLayout rl_alypay;
    @BindView(R.id.rl_wechatpay)
    RelativeLayout rl_wechatpay;

    /**
     * Set only when requestOrder succeeds. A non-null value marks the server-order path, and
     * onActivityResult and onEventMainThread check it to pick their branch.
     */
    private OrderBean orderBean;
    /**
     * Created anew on each Alipay attempt and sent as both ids in every PayResultEvent. It is
     * still null if the user backs out before pressing pay, so those cancel events carry null.
     */
    public String tradeNo;
    private String objectId;
    private String doctorid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_selection);
        setMyTitle("支付订单");

        ButterKnife.bind(this);

        // The extra is read as a Serializable and turned into a string. An id containing the
        // letter E is treated as an existing order to fetch; anything else is a new offline
        // question described by the doctor and price extras.
        objectId = getIntent().getSerializableExtra("objectId").toString();
        if(objectId.contains("E")){
                requestOrder(objectId);
                }else {
                doctorid = getIntent().getStringExtra("doctorId");
                String doctorName = getIntent().getStringExtra("doctorName");
                tv_detail.setText("向"+doctorName+"发起的离线提问");
                // price stays null when no string extra named price is present.
                String price = getIntent().getStringExtra("price") == null ? null : getIntent().getSerializableExtra("price").toString();
                tv_price.setText(price);

                }
        Log.i("payselect","oncreate : "+objectId+doctorid);

        rb_weixin.setOnClickListener(this);
        rb_alipay.setOnClickListener(this);
        rl_alypay.setOnClickListener(this);
        rl_wechatpay.setOnClickListener(this);
        tv_sub.setOnClickListener(this);

        showCustomView("TOPTITLE", "支付", true, false);
        // Pairs with the unregister in onDestroy; onEventMainThread gets WXPayResultEvent posts
        // only while registered.
        EventBus.getDefault().register(this);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The page name matches the one in onPause, so Umeng counts the time between onPageStart
        // and onPageEnd as one visit to this screen.
        MobclickAgent.onPageStart("支付选择");
        MobclickAgent.onResume(this);
    }


    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("支付选择");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    /**
     * onBackPressed and onBackAction both save nothing themselves. They tell the user the
     * consultation is kept, post a CANCEL event with pay type NONE so subscribers know it is
     * unpaid, and close the screen.
     */
    @Override
    public void onBackPressed() {
        ToastUtils.show(this, "咨询已保存，请在咨询记录中查看", Toast.LENGTH_LONG);
        EventBus.getDefault().post(new PayResultEvent(tradeNo, "NONE", tradeNo, "CANCEL", objectId));
        this.finish();
    }
    @Override
    protected boolean onBackAction() {
        ToastUtils.show(this, "咨询已保存，请在咨询记录中查看", Toast.LENGTH_LONG);
        EventBus.getDefault().post(new PayResultEvent(tradeNo, "NONE", tradeNo, "CANCEL", objectId));
        this.finish();
        return false;
    }

    @Override
    public void onClick(View v) {
        // Each radio button and its surrounding row set both buttons explicitly, so Alipay and
        // weixin stay mutually exclusive whichever of the four views is tapped.
        switch (v.getId()) {
            case R.id.rb_alipay:
                rb_alipay.setChecked(true);
                rb_weixin.setChecked(false);
                break;
            case R.id.rb_weixin:
                rb_alipay.setChecked(false);
                rb_weixin.setChecked(true);
                break;
            case R.id.rl_alypay:
                rb_alipay.setChecked(true);
                rb_weixin.setChecked(false);
                break;
            case R.id.rl_wechatpay:
                rb_alipay.setChecked(false);
                rb_weixin.setChecked(true);
                break;
            case R.id.tv_pay_btn :
                // Only the Alipay branch starts a payment. It shows the loading view, makes a
                // fresh tradeNo from the user's phone number, and passes the server's data string
                // to alipay when the response succeeds.
                if (rb_alipay.isChecked()) {
                    setLoadingViewState(1);
                    tradeNo = PayUtils.createTradeNo(application.userManager.getUserBean().getPhone());
                    JDHttpClient.getInstance().reqGetAlippCharge(this, objectId, tradeNo, new JDHttpResponseHandler<String>(new TypeReference<BaseBean<String>>(){}) {
                        @Override
                        public void onRequestCallback(BaseBean<String> response) {
                            super.onRequestCallback(response);
                            if (response.isSuccess()) {
                                alipay(response.getData());
                            }else {
                                Log.i("PingPayUtils", response.getMessage());
                            }
                        }
                    });
                }else if (rb_weixin.isChecked()){
                    // The weixin option only shows a not-supported toast; no payment starts.
                    ToastUtils.show(PaymentSelectionActivity.this,"暂不支持微信支付");

                }else {
                    // Reached only when neither radio button is checked.
                    Toast.makeText(this, "请选择支付方式", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }
    }



    /**
     * Only request code 1 with RESULT_OK is handled. On the order path the pay_result extra is
     * posted directly. Otherwise PingPayEntryActivity is opened with tradeNo to confirm the result
     * with the server. In both cases this screen then closes.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.i("consult", "PaymentSelectionAction onActivityResult");
        dismissLoadingView();
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                String result = data.getExtras().getString("pay_result");
                if (orderBean != null) {
                    EventBus.getDefault().post(new PayResultEvent(tradeNo, "PingPay", tradeNo, result, objectId));
                } else {
                    Intent intent = new Intent(this, PingPayEntryActivity.class);
                    intent.putExtra("tradeNo", tradeNo);
                    startActivity(intent);
                }
                dismissLoadingView();
                finish();
            }
        }
    }

    /**
     * Fetches the order and shows its id and price. orderPrice is divided by 100 for display, so
     * 1250 shows as 12.5 and a null price falls back to "0" and shows 0.0. A failed or empty
     * response only shows the server message.
     */
    public void requestOrder(String objectId) {

        JDHttpClient.getInstance().reqOrder(this, objectId,
                new JDHttpResponseHandler<OrderBean>(new TypeReference<BaseBean<OrderBean>>() {
                }) {
                    @Override
                    public void onRequestCallback(BaseBean<OrderBean> response) {
                        super.onRequestCallback(response);
                        if (response.isSuccess()&&response.getData()!=null) {
                            orderBean = response.getData();
                            tv_detail.setText("订单号" + orderBean.getOrderId());

                            String price = orderBean.getOrderPrice() == null ? "0" : String.valueOf(orderBean.getOrderPrice());
                            tv_price.setText(String.valueOf(Double.valueOf(price)/100));
                            tv_sub.setText("确认支付￥"+String.valueOf(Double.valueOf(price)/100));

                        } else {
                            Toast.makeText(PaymentSelectionActivity.this, response.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * With an order loaded, every WeixinPay result is forwarded and the screen stays open. Without
     * one, only "success" is forwarded, and it closes the screen; any other value shows a failure
     * toast.
     */
    @Subscribe
    public void onEventMainThread(WXPayResultEvent event) {
        if (orderBean != null) {
            EventBus.getDefault().post(new PayResultEvent(event.prepayId, "WeixinPay", event.prepayId, event.paySuccess, objectId));
        } else {
            if (event.paySuccess.equals("success")) {
                EventBus.getDefault().post(new PayResultEvent(event.prepayId, "WeixinPay", event.prepayId, event.paySuccess, objectId));
                finish();
            } else {
                ToastUtils.show(this, "支付失败，请稍后再试");
            }
            dismissLoadingView();
        }
    }



    /**
     * The handler is created while the activity is built on the UI thread, so it runs on the main
     * looper. That lets results sent from the SDK's worker thread update views and post events
     * safely.
     */
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    final String resultStatus = payResult.getResultStatus();
                    // Status 9000 is taken as paid, but the posted result comes from the server
                    // check in getPayResult, whose callback posts success or fail. finish() runs
                    // at once without waiting for that callback.
                    if (TextUtils.equals(resultStatus, "9000")) {
                        JDHttpClient.getInstance().getPayResult(PaymentSelectionActivity.this, tradeNo, PayUtils.EPayType.ALYPAY, new JDHttpResponseHandler<String>(new TypeReference<BaseBean<String>>() {
                        }) {
                            @Override
                            public void onRequestCallback(BaseBean<String> response) {
                                super.onRequestCallback(response);
                                String paySuccess = response.isSuccess() ? "success" : "fail";

                                EventBus.getDefault().post(new PayResultEvent(tradeNo, "AlyPay", tradeNo, paySuccess, objectId));
                            }
                        });

                        dismissLoadingView();
                        // 判断resultStatus 为9000则代表支付成功
                        finish();
                    } else if (TextUtils.equals(resultStatus, "6001")) {
                        // Status 6001 posts CANCEL and keeps the screen open with no toast, so the
                        // user can pick again. Any other status posts fail and shows a toast.
                        EventBus.getDefault().post(new PayResultEvent(tradeNo, "AlyPay", tradeNo, "CANCEL", objectId));
                        dismissLoadingView();
                    } else {
                        EventBus.getDefault().post(new PayResultEvent(tradeNo, "AlyPay", tradeNo, "fail", objectId));
                        // 判断resultStatus 为非“9000”则代表可能支付失败
                        Toast.makeText(PaymentSelectionActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                        dismissLoadingView();
                    }
                    break;
                    }
                case SDK_AUTH_FLAG: {
                    @SuppressWarnings("unchecked")
                    AuthResult authResult = new AuthResult((Map<String, String>) msg.obj, true);
                    // Authorization counts as successful only when the status is 9000 and the
                    // result code is 200; the auth code is shown either way.
                    String resultStatus = authResult.getResultStatus();
                    // 判断resultStatus 为“9000”且result_code
                    // 为“200”则代表授权成功
                    if (TextUtils.equals(resultStatus, "9000") && TextUtils.equals(authResult.getResultCode(), "200")) {
                        Toast.makeText(PaymentSelectionActivity.this,
                                "授权成功\n" + String.format("authCode:%s", authResult.getAuthCode()), Toast.LENGTH_SHORT)
                                .show();
                    } else {
                        // 其他状态值则为授权失败
                        Toast.makeText(PaymentSelectionActivity.this,
                                "授权失败" + String.format("authCode:%s", authResult.getAuthCode()), Toast.LENGTH_SHORT).show();

                    }
                    break;
                }
                default:
                    break;
            }

        };
    };

    public static final String RSA_PRIVATE = "";


    /**
     * PayTask.payV2 blocks until the payment flow ends, so it runs on a new thread. Its result map
     * goes back to mHandler as an SDK_PAY_FLAG message.
     */
    public void alipay(final String orderInfo) {
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(PaymentSelectionActivity.this);
                Map<String, String> result = alipay.payV2(orderInfo,true);
                Log.i("msp", result.toString());

                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }


}
