/*
 * Shows the current user's bound clinic card. On creation it asks the server for the user's
 * hospital binding and fills the hospital, card number, name and ID text views from the returned
 * JSON. The unbind label then sends an unbind request. The fetched strings are kept in fields that
 * both initView and unBindHospital read. A successful unbind clears the hospital id on the cached
 * user, hands the bean back to the user manager and returns to MainActivity.
 */
package com.ralvovo.zhongyi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.ralvovo.zhongyi.MyApplication;
import com.ralvovo.zhongyi.R;
import com.ralvovo.zhongyi.bean.BaseBean;
import com.ralvovo.zhongyi.bean.UserBean;
import com.ralvovo.zhongyi.http.JDHttpClient;
import com.ralvovo.zhongyi.http.JDHttpResponseHandler;
import com.umeng.analytics.MobclickAgent;

public class HealthCardActivity extends BaseActivity implements View.OnClickListener {
    private TextView hos,med,name,id,unbind;
    private String hos_name,hos_id,med_num,user_name,id_card;
    public static boolean isBind=false;
    private UserBean userBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_health_card);
        hos=findViewById(R.id.tv_card_hos);
        med=findViewById(R.id.tv_card_med);
        name=findViewById(R.id.tv_card_name);
        id=findViewById(R.id.tv_card_idcard);
        unbind=findViewById(R.id.tv_card_unbind);
        // The user bean is fetched before getHospitalBind runs, because the bind request is keyed
        // by its id and the unbind callback later edits this same object.
        userBean=((MyApplication) getApplicationContext()).userManager.getUserBean();
        showCustomView("TOPTITLE", "就诊卡", true, false);
        getHospitalBind();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page analytics start here and end in onPause, so each visible period is logged under
        // this page name.
        MobclickAgent.onPageStart("就诊卡页");
        MobclickAgent.onResume(this);
    }
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("就诊卡页");
        MobclickAgent.onPause(this);

    }
    private void getHospitalBind() {
        JDHttpClient.getInstance().requesthospitalBind(HealthCardActivity.this, userBean.getId(),
                new JDHttpResponseHandler<String>(new TypeReference<BaseBean<String>>() {
                }) {
                    @Override
                    public void onRequestCallback(BaseBean<String> returnBean) {
                        super.onRequestCallback(returnBean);
                        if (returnBean.isSuccess()) {
                            // On success the data is a JSON string. fastjson's getString yields
                            // null for any key the server omits, so hos_id can remain null here.
                            JSONObject json=JSONObject.parseObject(returnBean.getData());
                            hos_name=json.getString("hospitalName");
                            hos_id=json.getString("hospitalId");
                            med_num=json.getString("visitCard");
                            user_name=json.getString("realName");
                            id_card=json.getString("idNo");
                        } else {
                            showToast(returnBean.getMessage());
                        }
                        // initView runs on failure too, so the labels are still set from whatever
                        // the fields hold, and the unbind listener stays off while hos_id is null.
                        initView();
                    }
                });
    }
    private void initView() {
        hos.setText(hos_name);
        med.setText(med_num);
        name.setText(user_name);
        id.setText(id_card);
        // The unbind listener is attached only once the bind query has answered with a card, so
        // unBindHospital cannot run before hos_id, id_card and med_num have been assigned.
        if (hos_id != null) {
            unbind.setOnClickListener(this);
        }
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_card_unbind:
                unBindHospital();
                break;
        }
    }
    public void unBindHospital(){
        // The hospital id arrives as a string and is sent as a long, together with the ID number
        // and card number from the same bind response.
        JDHttpClient.getInstance().unBindHospital(HealthCardActivity.this, Long.parseLong(hos_id), id_card, med_num,
                new JDHttpResponseHandler<String>(new TypeReference<BaseBean<String>>() {
                }) {
                    @Override
                    public void onRequestCallback(BaseBean<String> returnBean) {
                        super.onRequestCallback(returnBean);
                        if (returnBean.isSuccess()) {
                            // Clearing the hospital id and passing the bean to resetUser updates
                            // the user record held by the user manager, not just this screen's
                            // copy.
                            userBean.setHospitalId(null);
                            application.userManager.resetUser(userBean);
                            showToast("解绑成功");
                            // MainActivity is started and this screen is finished, so Back does
                            // not return to the card that was just unbound.
                            startActivity(new Intent(HealthCardActivity.this,MainActivity.class));
                            finish();
                        } else {
                            showToast(returnBean.getMessage());
                        }
                    }
                });
    }
}
