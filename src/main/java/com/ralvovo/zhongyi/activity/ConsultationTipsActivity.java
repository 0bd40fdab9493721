/*
 * Shows fixed consultation terms for the doctor passed in the intent. When the user agrees, it
 * opens AskActivity with the doctor's name, id, role text and price text, then closes itself.
 * priceText and roleName are package-level helpers that DoctorListActivity also uses to label
 * doctor rows.
 */
package com.ralvovo.zhongyi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.ralvovo.zhongyi.R;
import com.ralvovo.zhongyi.bean.DoctorBean;
import com.ralvovo.zhongyi.listener.OnContinuousClickListener;

import java.text.DecimalFormat;

/**
 * 问诊须知：extra "KEY_CURRENT_DOCTOR" (DoctorBean); agreeing opens AskActivity for that doctor.
 */
public class ConsultationTipsActivity extends BaseActivity {

    private static final String TIPS = "1. 在线问诊仅提供健康咨询建议，不能代替医院面诊。\n"
            + "2. 请如实描述病情，可上传检查单或患处照片。\n"
            + "3. 医生一般会在24小时内回复，请耐心等待。\n"
            + "4. 付费问诊提交后请及时完成支付，医生未回复的问题可退回。";

    private DoctorBean doctor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_consultation_tips);
        showCustomView("TOPTITLE", "问诊须知", true, false);
        doctor = (DoctorBean) getIntent().getSerializableExtra("KEY_CURRENT_DOCTOR");
        ((TextView) findViewById(R.id.tv_tips)).setText(TIPS);
        findViewById(R.id.btn_agree).setOnClickListener(new OnContinuousClickListener() {
            @Override
            public void onContinuousClick(View v) {
                toAsk();
            }
        });
    }

    private void toAsk() {
        // Without a doctor there is nothing to ask about, so the screen just closes.
        if (doctor == null) {
            finish();
            return;
        }
        Intent intent = new Intent(this, AskActivity.class);
        intent.putExtra("doctorName", doctor.getRealName());
        intent.putExtra("doctorId", doctor.getId());
        intent.putExtra("position", roleName(doctor.getDocRole()));
        intent.putExtra("price", priceText(doctor.getPrice()));
        startActivity(intent);
        // Finishing after startActivity means going back from AskActivity skips these terms.
        finish();
    }

    /**
     * Price in cents as text: empty or 0 is "免费", otherwise yuan, e.g. "1250" → "12.50".
     */
    static String priceText(String cents) {
        if (TextUtils.isEmpty(cents)) {
            return "免费";
        }
        try {
            // Example: "1250" becomes 12.5 and then "12.50". "0" or a negative value gives 0 or
            // less and shows as free.
            double yuan = Double.valueOf(cents) / 100;
            return yuan <= 0 ? "免费" : new DecimalFormat("0.00").format(yuan);
        } catch (NumberFormatException e) {
            // Non-numeric input is shown as given instead of failing.
            return cents;
        }
    }

    /**
     * Maps doctor role codes "1" to "6" to title text. Null gives "" and an unknown code is
     * returned unchanged.
     */
    static String roleName(String role) {
        if (role == null) {
            return "";
        }
        switch (role) {
            case "1":
                return "主任医师";
            case "2":
                return "副主任医师";
            case "3":
                return "主治医师";
            case "4":
                return "住院医师";
            case "5":
                return "助理医师";
            case "6":
                return "其他";
            default:
                return role;
        }
    }
}
