/*
 * Shows one outpatient registration taken from the intent. show() copies every field of the bean
 * into the views. The cancel path runs from the button through a confirm dialog to doCancel, which
 * replaces the bean with the server's reply, forces the balance visible and calls show() again.
 * stateText and timeText are static and package-visible and hold no activity state.
 */
package com.ralvovo.zhongyi.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.TypeReference;
import com.ralvovo.zhongyi.PayConfirmActivity;
import com.ralvovo.zhongyi.R;
import com.ralvovo.zhongyi.bean.BaseBean;
import com.ralvovo.zhongyi.bean.OutReservationHistoryBean;
import com.ralvovo.zhongyi.bean.UserBean;
import com.ralvovo.zhongyi.http.JDHttpClient;
import com.ralvovo.zhongyi.http.JDHttpResponseHandler;
import com.ralvovo.zhongyi.utils.JDUtils;

/**
 * One outpatient registration (extra PayConfirmActivity.KEY_OUT_RESERVATION_BEAN). A pending one
 * (visit_flag 0) can be cancelled; the balance shows after paying (KEY_IS_NEW_OUT_RESERVATION)
 * and after cancelling.
 */
public class OutReservationDetailActivity extends BaseActivity {

    /**
     * Boolean extra; when true the balance panel is visible from the start.
     */
    public static final String KEY_IS_NEW_OUT_RESERVATION = "KEY_IS_NEW_OUT_RESERVATION";

    @BindView(R.id.tv_reservation_status)
    TextView tvReservationStatus;
    @BindView(R.id.panel_doctor)
    View panelDoctorArea;
    @BindView(R.id.tv_reservation_doctor)
    TextView tvDoctorName;
    @BindView(R.id.tv_reservation_state)
    TextView tvState;
    @BindView(R.id.tv_reservation_type)
    TextView tvType;
    @BindView(R.id.tv_reservation_date)
    TextView tvDate;
    @BindView(R.id.tv_reservation_place)
    TextView tvPlace;
    @BindView(R.id.tv_reservation_transportation)
    TextView tvTransportation;
    @BindView(R.id.tv_reservation_money)
    TextView tvMoney;
    @BindView(R.id.tv_reservation_balance)
    TextView tvBalance;
    @BindView(R.id.panel_balance)
    View panelBalance;
    @BindView(R.id.btn_cancel)
    Button btnCancel;

    /**
     * Set from the intent and replaced by the server's reply after a successful cancel.
     */
    private OutReservationHistoryBean bean;
    /**
     * Controls the balance panel in show(); set to true after a successful cancel.
     */
    private boolean showBalance;

    /** visit_flag: -1 unpaid, 0 to visit, 1 visited, 2 cancelled. */
    static String stateText(int visitFlag) {
        // Any flag other than -1, 0 or 1 reads "已取消"; for example 2 and 5 both do.
        return visitFlag == -1 ? "未支付" : visitFlag == 0 ? "待就诊" : visitFlag == 1 ? "已就诊" : "已取消";
    }

    static String timeText(OutReservationHistoryBean b) {
        // Fields are joined with three spaces. With date D, time T and sequence "12" the result is
        // "D   T   12号"; an empty sequence drops the last part.
        return b.getRequest_date() + "   " + b.getTime_name() + (TextUtils.isEmpty(b.getGh_sequence()) ? "" : "   " + b.getGh_sequence() + "号");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_out_reservation_detail);
        ButterKnife.bind(this);
        showCustomView("TOPTITLE", "挂号详情", true, false);
        bean = (OutReservationHistoryBean) getIntent().getSerializableExtra(PayConfirmActivity.KEY_OUT_RESERVATION_BEAN);
        // Without a bean there is nothing to show; returning stops show() from running on null.
        if (bean == null) {
            finish();
            return;
        }
        showBalance = getIntent().getBooleanExtra(KEY_IS_NEW_OUT_RESERVATION, false);
        show();
    }

    private void show() {
        tvReservationStatus.setText(bean.getRemark());
        tvReservationStatus.setVisibility(TextUtils.isEmpty(bean.getRemark()) ? View.GONE : View.VISIBLE);
        // clinic_flag 0 is an ordinary registration with no doctor panel; any other value is
        // labelled a specialist one.
        panelDoctorArea.setVisibility(bean.getClinic_flag() == 0 ? View.GONE : View.VISIBLE);
        tvDoctorName.setText(bean.getDoctor_name());
        tvState.setText(stateText(bean.getVisit_flag()));
        tvType.setText(bean.getClinic_flag() == 0 ? "普通号" : "专家号");
        tvDate.setText(timeText(bean));
        tvPlace.setText(bean.getPlace());
        tvTransportation.setText(bean.getTransportation());
        // The price is shown as the server gives it, while the balance goes through
        // JDUtils.getMoneyFormat.
        tvMoney.setText(TextUtils.isEmpty(bean.getCharge_price()) ? "未知" : "￥" + bean.getCharge_price());
        tvBalance.setText("￥" + JDUtils.getMoneyFormat(bean.getBalance()));
        panelBalance.setVisibility(showBalance ? View.VISIBLE : View.GONE);
        // Cancel is offered only for visit_flag 0; after a cancel the redraw hides it unless the
        // new flag is still 0.
        btnCancel.setVisibility(bean.getVisit_flag() == 0 ? View.VISIBLE : View.GONE);
    }

    @OnClick(R.id.btn_cancel)
    void cancelReservation() {
        new AlertDialog.Builder(this).setMessage("确定要取消该预约么？").setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        doCancel();
                    }
                }).show();
    }

    private void doCancel() {
        UserBean user = application.userManager.getUserBean();
        // The loading view set here is dismissed in the callback on success and on failure.
        setLoadingViewState(1);
        // Sends the user's id and visit card together with this registration's sequence, date,
        // record_sn and order id.
        JDHttpClient.getInstance().reqOutCancelReservation(this, user.getId(), bean.getGh_sequence(), bean.getRequest_date(), bean.getRecord_sn(),
                user.getVisitCard(), bean.getOrder_id(), null, new JDHttpResponseHandler<OutReservationHistoryBean>(new TypeReference<BaseBean<OutReservationHistoryBean>>() {
                }) {
                    @Override
                    public void onRequestCallback(BaseBean<OutReservationHistoryBean> result) {
                        super.onRequestCallback(result);
                        dismissLoadingView();
                        if (result.isSuccess() && result.getData() != null) {
                            // The server's copy replaces the local one, so state, balance and the
                            // cancel button all reflect the cancellation.
                            bean = result.getData();
                            showBalance = true;
                            show();
                            showToast("取消成功!您的余额为" + JDUtils.getMoneyFormat(bean.getBalance()));
                        } else {
                            showToast(result.getMessage());
                        }
                    }
                });
    }

    @OnClick(R.id.btn_history)
    void showHistory() {
        // Opens the registration history list.
        startActivity(new Intent(this, OutReservationHistoryActivity.class));
    }
}
