/*
 * Shows whether the user has a bound hospital and offers binding. boundHospitalId treats a missing
 * user or a null or zero id as unbound, and both the labels and the row click rely on it. onResume
 * redraws each time the screen returns, so a change made in BindHospitalActivity appears on coming
 * back. Tapping the row opens HospitalPageActivity only when a hospital is bound.
 */
package com.ralvovo.zhongyi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralvovo.zhongyi.R;
import com.ralvovo.zhongyi.bean.UserBean;
import com.ralvovo.zhongyi.listener.OnContinuousClickListener;
import com.ralvovo.zhongyi.widget.PreferenceRightDetailView;

/**
 * 我的医院：shows the bound hospital (tap → its home page) and a button to bind one.
 */
public class MyHospitalActivity extends BaseActivity {

    @BindView(R.id.item_my_hospital)
    PreferenceRightDetailView item_my_hospital;
    @BindView(R.id.tv_my_hospital_title)
    TextView tvMyHospital;
    @BindView(R.id.btn_bind)
    Button btnBind;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_hospital);
        ButterKnife.bind(this);
        showCustomView("TOPTITLE", "我的医院", true, false);
        item_my_hospital.setOnClickListener(new OnContinuousClickListener() {
            @Override
            public void onContinuousClick(View v) {
                Long hospitalId = boundHospitalId();
                if (hospitalId != null) {
                    Intent intent = new Intent(MyHospitalActivity.this, HospitalPageActivity.class);
                    // Sent as a primitive long extra.
                    intent.putExtra("hospitalId", hospitalId.longValue());
                    startActivity(intent);
                }
            }
        });
        btnBind.setOnClickListener(new OnContinuousClickListener() {
            @Override
            public void onContinuousClick(View v) {
                startActivity(new Intent(MyHospitalActivity.this, BindHospitalActivity.class));
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        UserBean userBean = application.userManager.getUserBean();
        // When bound is true the user is known to be non-null, because boundHospitalId returned an
        // id from it.
        boolean bound = boundHospitalId() != null;
        tvMyHospital.setText(bound ? "当前绑定的医院" : "您还没有绑定医院");
        // The abbreviation is shown only if the hospital object is present. A bound id without
        // that object still reads "未绑定".
        item_my_hospital.setContent(bound && userBean.getHospital() != null ? userBean.getHospital().getAbbreviation() : "未绑定");
        // The arrow is hidden when unbound, matching the row click doing nothing in that case.
        item_my_hospital.setAccessImageVisible(bound ? View.VISIBLE : View.GONE);
        btnBind.setText(bound ? "查看绑定" : "绑定医院");
    }

    private Long boundHospitalId() {
        UserBean userBean = application.userManager.getUserBean();
        Long hospitalId = userBean == null ? null : userBean.getHospitalId();
        // Zero is treated the same as null, so callers only need a null check.
        return hospitalId == null || hospitalId == 0 ? null : hospitalId;
    }
}
