/*
 * Shows a confirmation screen for an outpatient reservation received by intent, and submits
 * payment for it to the HIS payment endpoint. onCreate reads the serialized reservation and fills
 * the bound views. payMoney merges reservation fields with the logged-in user's card and identity
 * details into the request. On success it stores the returned reservation and calls jumpDetail to
 * open the detail screen. The back key and the toolbar home button both ask for confirmation, then
 * use visit_flag to choose between a failure toast and the detail screen.
 */
package com.ralvovo.zhongyi;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.TypeReference;
import com.ralvovo.zhongyi.activity.BaseActivity;
import com.ralvovo.zhongyi.activity.OutReservationDetailActivity;
import com.ralvovo.zhongyi.bean.BaseBean;
import com.ralvovo.zhongyi.bean.OutReservationHistoryBean;
import com.ralvovo.zhongyi.http.JDHttpClient;
import com.ralvovo.zhongyi.http.JDHttpResponseHandler;
import com.ralvovo.zhongyi.listener.OnContinuousClickListener;
import com.ralvovo.zhongyi.utils.JDUtils;
import com.ralvovo.zhongyi.widget.PreferenceRightDetailView;
import com.ralvovo.zhongyi.widget.dialog.FanrAlertDialog;

import java.util.HashMap;
import java.util.Map;

public class PayConfirmActivity extends BaseActivity {

    /**
     * Intent extra key used both to receive the reservation here and to pass it on to the detail
     * screen in jumpDetail.
     */
    public static final String KEY_OUT_RESERVATION_BEAN = "KEY_OUT_RESERVATION_BEAN";

    @BindView(R.id.tv_pay_money)
    TextView tvMoney;
    @BindView(R.id.tv_reservation_status)
    TextView tvReservationStatus;
    @BindView(R.id.item_reservation_doctor)
    PreferenceRightDetailView itemDoctor;
    @BindView(R.id.item_reservation_category)
    PreferenceRightDetailView itemCategory;
    @BindView(R.id.item_reservation_time)
    PreferenceRightDetailView itemTime;

    /**
     * Set in onCreate and replaced by the server's copy after a successful payment, so jumpDetail
     * forwards the latest data; later handlers read it without a null check, relying on onCreate
     * finishing when the extra is absent.
     */
    private OutReservationHistoryBean outReservationHistoryBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_confirm);
        // Binding runs after setContentView so the annotated views already exist; it goes through
        // PayConfirmActivity_ViewBinding.
        ButterKnife.bind(this);
        outReservationHistoryBean = (OutReservationHistoryBean) getIntent().getSerializableExtra(KEY_OUT_RESERVATION_BEAN);
        // Without a reservation there is nothing to show or pay, so the screen closes; the return
        // keeps the setup below from dereferencing null.
        if (outReservationHistoryBean == null) {
            finish();
            return;
        }
        if (!TextUtils.isEmpty(outReservationHistoryBean.getRemark())){
            tvReservationStatus.setText(outReservationHistoryBean.getRemark());
        } else {
            tvReservationStatus.setVisibility(View.GONE);
        }
        // A clinic_flag of 0 hides the doctor row and shows the ordinary-registration label; any
        // other value shows the expert label and the doctor's name.
        if (outReservationHistoryBean.getClinic_flag() == 0) {
            itemDoctor.setVisibility(View.GONE);
            itemCategory.setContent("普通号");
        } else {
            itemCategory.setContent("专家号");
            itemDoctor.setContent(outReservationHistoryBean.getDoctor_name());
            itemDoctor.setVisibility(View.VISIBLE);
        }
        // Joins date and time slot with three spaces and appends the sequence number with the 号
        // suffix when present, e.g. date D, slot T and sequence "7" give "D   T   7号".
        if (TextUtils.isEmpty(outReservationHistoryBean.getGh_sequence())) {
            itemTime.setContent(outReservationHistoryBean.getRequest_date() + "   " + outReservationHistoryBean.getTime_name());
        } else {
            itemTime.setContent(outReservationHistoryBean.getRequest_date() + "   " + outReservationHistoryBean.getTime_name() + "   " + outReservationHistoryBean.getGh_sequence() + "号");
        }
        // The price string must parse as a number and is shown with two decimals, e.g. "25"
        // becomes "￥25.00"; an empty price shows the unknown text instead.
        if (!TextUtils.isEmpty(outReservationHistoryBean.getCharge_price())) {
            tvMoney.setText("￥" + String.format("%.2f", Double.parseDouble(outReservationHistoryBean.getCharge_price())));
        } else {
            tvMoney.setText("未知");
        }
    }

    /**
     * Called through the generated binding's debouncing listener when the submit button is
     * clicked.
     */
    @OnClick(R.id.btn_submit)
    void payMoney() {
        // Reservation fields come from the stored bean, and card number, name, ID number and phone
        // come from the current user's profile; clinic_flag is sent as its int value.
        Map<String, Object> params = new HashMap<>();
        params.put("request_date", outReservationHistoryBean.getRequest_date());
        params.put("record_sn", outReservationHistoryBean.getRecord_sn());
        params.put("doctor_sn", outReservationHistoryBean.getDoctor_sn());
        params.put("time_code", outReservationHistoryBean.getTime_code());
        params.put("time_name", outReservationHistoryBean.getTime_name());
        params.put("clinic_flag", outReservationHistoryBean.getClinic_flag());
        params.put("unit_type", outReservationHistoryBean.getUnit_type());
        params.put("card_no", application.userManager.getUserBean().getVisitCard());
        params.put("name", application.userManager.getUserBean().getRealName());
        params.put("social_no", application.userManager.getUserBean().getIdNo());
        params.put("mobile", application.userManager.getUserBean().getPhone());
        params.put("order_id", outReservationHistoryBean.getOrder_id());
        // The loading view stays up until the response callback dismisses it.
        setLoadingViewState(1);
        // The TypeReference tells the handler to parse the response as a BaseBean wrapping an
        // OutReservationHistoryBean.
        JDHttpClient.getInstance().reqHisRest(this, "HospitalWebService/HISAPI/payHISReg.do", params, new JDHttpResponseHandler<OutReservationHistoryBean>(new TypeReference<BaseBean<OutReservationHistoryBean>>() {
        }) {
            @Override
            public void onRequestCallback(BaseBean<OutReservationHistoryBean> baseBeanList) {
                super.onRequestCallback(baseBeanList);
                dismissLoadingView();
                // Success needs both the success flag and a data object; otherwise the server's
                // message is shown and the user stays here and can submit again.
                if (baseBeanList.isSuccess() && baseBeanList.getData() != null) {
                    // The server's copy replaces the stored one before the toast reads its balance
                    // and jumpDetail forwards it.
                    outReservationHistoryBean = baseBeanList.getData();
                    showToast("挂号成功!您的余额为" + JDUtils.getMoneyFormat(baseBeanList.getData().getBalance()));
                    jumpDetail();
                } else {
                    showToast(baseBeanList.getMessage());
                }
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key opens a confirm dialog, and returning true consumes the event so the
        // default handling does not close the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            final FanrAlertDialog dialog = FanrAlertDialog.getInstance();
            dialog.showAlertContent(getSupportFragmentManager(), "确定要取消支付操作么？", new OnContinuousClickListener() {
                @Override
                public void onContinuousClick(View v) {
                    dialog.dismiss();
                    // A visit_flag of -1 counts as unpaid: the user is told the registration
                    // failed and the screen closes; any other value opens the detail screen.
                    if (outReservationHistoryBean.getVisit_flag() == -1) {
                        showToast("您没有完成支付，挂号失败");
                        finish();
                    } else {
                        jumpDetail();
                    }
                    finish();
                }
            }, new OnContinuousClickListener() {
                @Override
                public void onContinuousClick(View v) {
                    dialog.dismiss();
                }
            });
            return true;
        } else
            return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar home button gets the same confirmation as the back key.
        if (item.getItemId() == android.R.id.home) {
            final FanrAlertDialog dialog = FanrAlertDialog.getInstance();
            dialog.showAlertContent(getSupportFragmentManager(), "确定要取消支付操作么？", new OnContinuousClickListener() {
                @Override
                public void onContinuousClick(View v) {
                    dialog.dismiss();
                    if (outReservationHistoryBean.getVisit_flag() == -1) {
                        showToast("您没有完成支付，挂号失败");
                        finish();
                    } else {
                        jumpDetail();
                    }
                }
            }, new OnContinuousClickListener() {
                @Override
                public void onContinuousClick(View v) {
                    dialog.dismiss();
                }
            });
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Opens the detail screen marked as a new reservation with the current bean, and finishes this
     * one so going back from the detail screen does not return here.
     */
    void jumpDetail() {
        Intent mIntent =
                new Intent(PayConfirmActivity.this, OutReservationDetailActivity.class);
        mIntent.putExtra("KEY_IS_NEW_OUT_RESERVATION", true);
        mIntent.putExtra(KEY_OUT_RESERVATION_BEAN, outReservationHistoryBean);
        startActivity(mIntent);
        finish();
    }
}
