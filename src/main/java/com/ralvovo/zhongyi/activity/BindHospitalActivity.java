/*
 * Shows and changes the current user's binding to one fixed hospital (id 17). onCreate binds the
 * views and calls initDataSource, which asks the server whether the user is already bound. Its
 * callback fills the identity fields and sets isBind, and only then calls initViews, so no button
 * listener exists until that response arrives. In the unbound state the fields are edited through
 * InforInputActivity, and the results come back in onActivityResult. A successful bind or unbind
 * saves the updated UserBean through application.userManager, then opens MainActivity and
 * finishes. Confirming the skip dialog also opens MainActivity and finishes.
 */
package com.ralvovo.zhongyi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.ralvovo.zhongyi.MyApplication;
import com.ralvovo.zhongyi.R;
import com.ralvovo.zhongyi.bean.BaseBean;
import com.ralvovo.zhongyi.bean.UserBean;
import com.ralvovo.zhongyi.http.JDHttpClient;
import com.ralvovo.zhongyi.http.JDHttpResponseHandler;
import com.ralvovo.zhongyi.listener.OnContinuousClickListener;
import com.ralvovo.zhongyi.utils.JDUtils;
import com.ralvovo.zhongyi.utils.LocationService;
import com.ralvovo.zhongyi.widget.PreferenceRightDetailView;
import com.ralvovo.zhongyi.widget.dialog.FanrAlertDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.Map;

public class BindHospitalActivity extends BaseActivity implements View.OnClickListener {

    private LocationService locationService;
    private Double lat, lng;
    private TextView mBindBtn, mSkipBtn;
    @BindView(R.id.user_hos)
    PreferenceRightDetailView mhosList;
    protected static final String clazName = BindHospitalActivity.class
            .getSimpleName();
    private String hos_name;
    private String user_name;
    private String hos_id;
    private String med_num;
    private String id_card;
    private boolean flag;
    private TextView mVersion;
    @BindView(R.id.id_card)
    PreferenceRightDetailView mIdCard;
    @BindView(R.id.realname_tv)
    PreferenceRightDetailView mRealName;
    @BindView(R.id.tv_releaseBind)
    TextView releaseBind;
    @BindView(R.id.tip)
    LinearLayout tipll;

    /**
     * Set true only by a successful status response in initDataSource. initViews reads it to
     * choose between the bound and unbound layouts.
     */
    private boolean isBind;
    /**
     * Cached in onCreate from the user manager. The request callbacks change this same object and
     * save it back with resetUser.
     */
    private UserBean userBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_hospital);
        ButterKnife.bind(this);
        userBean = application.userManager.getUserBean();
        showCustomView("TOPTITLE", "绑定医院", true, false);
        // This must come after userBean is loaded, because the request sends userBean.getId(). The
        // views are set up later, from the request's callback.
        initDataSource();

    }

    /**
     * Called only from the initDataSource callback, so hos_name, and in the bound state id_card
     * and user_name, are already set. In the bound state the fields get no click listener and
     * cannot be edited. In the unbound state they are prefilled from the cached UserBean and open
     * InforInputActivity when tapped.
     */
    private void initViews() {
        mBindBtn = findViewById(R.id.tv_bind_btn);
        mSkipBtn = findViewById(R.id.tv_unbind_btn);
        mVersion = findViewById(R.id.cur_version);
        mVersion.setText("当前版本： " + MyApplication.getVersionName());
        if (isBind) {
            mBindBtn.setVisibility(View.GONE);
            mSkipBtn.setVisibility(View.GONE);
            releaseBind.setVisibility(View.VISIBLE);
            releaseBind.setOnClickListener(this);
            mIdCard.setContent(id_card);
            mRealName.setContent(user_name);
            mRealName.setVisibility(View.GONE);
            tipll.setVisibility(View.GONE);
        } else {
            mIdCard.setContent(userBean.getIdNo());
            mRealName.setContent(userBean.getRealName());
            mBindBtn.setVisibility(View.VISIBLE);
            mSkipBtn.setVisibility(View.VISIBLE);
            releaseBind.setVisibility(View.GONE);
            mIdCard.setOnClickListener(this);
            mRealName.setOnClickListener(this);
            mRealName.setVisibility(View.VISIBLE);
            tipll.setVisibility(View.VISIBLE);
        }

        // Both branches of the status callback set the same fixed hospital name, so this line
        // shows it in either state.
        mhosList.setContent(hos_name);
        //绑定按钮
        mBindBtn.setOnClickListener(new OnContinuousClickListener() {
            @Override
            public void onContinuousClick(View v) {
                bindHospital();
            }
        });
        //跳过按钮
        mSkipBtn.setOnClickListener(new OnContinuousClickListener() {
            @Override
            public void onContinuousClick(View v) {
                // The confirm path skips binding and goes on to MainActivity. The cancel path only
                // closes this screen.
                popDialog("确定", "取消", "如不绑定将无法使用预约挂号,检验报告,就诊流程等核心功能", true);
            }
        });
        //解绑按钮
        releaseBind.setOnClickListener(new OnContinuousClickListener() {
            @Override
            public void onContinuousClick(View v) {
                unBindHospital();
            }
        });


    }

    @Override
    public void initDataSource() {
        showLoadingView();
        // On success the response data is a JSON string carrying realName and idNo.
        JDHttpClient.getInstance().requesthospitalBind(this, userBean.getId(), new JDHttpResponseHandler<String>(new TypeReference<BaseBean<String>>() {
        }) {
            @Override
            public void onRequestCallback(BaseBean<String> data) {
                super.onRequestCallback(data);
                dismissLoadingView();
                if (data.isSuccess()) {
                    // The hospital is fixed at id 17 with case number "NONE". The returned ID
                    // number is copied into the cached user and persisted, so other screens see
                    // the binding.
                    JSONObject jsonObject = JSONObject.parseObject(data.getData());
                    hos_name = "中山一院生殖医学中心";
                    hos_id = "17";
                    med_num = "NONE";
                    user_name = jsonObject.getString("realName");
                    id_card = jsonObject.getString("idNo");
                    userBean.setVisitCard(med_num);
                    userBean.setIdNo(id_card);
                    userBean.setHospitalId(17L);
                    application.userManager.resetUser(userBean);
                    isBind = true;
                } else {
                    hos_name = "中山一院生殖医学中心";
                    hos_id = "17";

                }
                // Runs on both outcomes, so the screen is set up once per status response.
                initViews();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Handles taps on the two editable fields. Request codes 1002 and 1004 are matched again
        // in onActivityResult to route the returned text to the right field.
        switch (v.getId()) {
            case R.id.id_card:
                Intent idCardIntent = new Intent(this, InforInputActivity.class);
                startActivityForResult(idCardIntent, 1002);
                break;
            case R.id.realname_tv:
                Intent nameIntent = new Intent(this, InforInputActivity.class);
                startActivityForResult(nameIntent, 1004);
                break;
            default:
                break;
        }
    }

    /**
     * 绑定医院
     */
    private void bindHospital() {
        // The ID field is checked first for emptiness, then for format with
        // JDUtils.isIdentityCode. A failure shows a toast, and no request is sent.
        if (TextUtils.isEmpty(mIdCard.getContent().toString().trim())) {
            showToast("请输入身份证号");
            return;
        }
        if (!JDUtils.isIdentityCode(mIdCard.getContent().toString().trim())) {
            showToast("身份证号格式出错");
        } else {
            // The bind request always targets hospital 17. It sends the ID and name exactly as the
            // fields read at this moment, trimmed.
            showLoadingView();
            //病例号默认NONE
            JDHttpClient.getInstance().reqBindHospital(this, 17L, "NONE", mIdCard.getContent().toString().trim(),
                    mRealName.getContent().toString().trim(), new JDHttpResponseHandler<String>(new TypeReference<BaseBean<String>>() {

                    }) {
                        @Override
                        public void onRequestCallback(BaseBean<String> data) {
                            super.onRequestCallback(data);
                            dismissLoadingView();
                            // The entered name and ID are written into the cached user and saved
                            // before MainActivity opens, so the main screen reads the new binding.
                            if (data.isSuccess()) {
                                userBean.setRealName(mRealName.getContent().toString().trim());
                                userBean.setIdNo(mIdCard.getContent().toString().trim());
                                userBean.setHospitalId(17L);
                                application.userManager.resetUser(userBean);
                                // The server message is shown only when the user has no token.
                                // Navigation continues in both cases.
                                if (TextUtils.isEmpty(userBean.getToken())) {
                                    showToast(data.getMessage());
                                }
                                startActivity(new Intent(BindHospitalActivity.this, MainActivity.class));
                                finish();
                            } else {
                                showToast(data.getMessage());
                            }

                        }
                    });
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK, such as backing out of the input screen, leaves every
        // field unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1001:// 医院
                    // Expects a serializable map with "name" and "id" keys under the "hospital"
                    // extra.
                    Map<String, String> hos = (Map<String, String>) data.getSerializableExtra("hospital");
                    hos_name = hos.get("name");
                    mhosList.setContent(hos_name);
                    hos_id = hos.get("id");
                    break;
                case 1002:// 身份证号
                    mIdCard.setContent(data.getStringExtra("content"));
                    break;
                case 1004:// 姓名
                    mRealName.setContent(data.getStringExtra("content"));
                    break;
                default:
                    break;
            }
        } else {
            Log.d("error", "error");
        }
    }

    /**
     * Sends the id_card taken from the status response, with hospital 17 and case number "NONE".
     * On success the hospital id is cleared on the cached user and saved before returning to
     * MainActivity.
     */
    public void unBindHospital() {
        JDHttpClient.getInstance().unBindHospital(this, 17L, id_card, "NONE", new JDHttpResponseHandler<String>(new TypeReference<BaseBean<String>>() {
        }) {
            @Override
            public void onRequestCallback(BaseBean<String> data) {
                super.onRequestCallback(data);
                if (data.isSuccess()) {
                    userBean.setHospitalId(null);
                    application.userManager.resetUser(userBean);
                    showToast("解绑成功");
                    startActivity(new Intent(BindHospitalActivity.this, MainActivity.class));
                    finish();
                } else {
                    showToast(data.getMessage());
                }

            }
        });
    }


    /**
     * Shows a FanrAlertDialog with the given texts. The first listener dismisses it and opens
     * MainActivity before finishing. The second dismisses it and only finishes this screen.
     */
    private void popDialog(String confirmText, String cancelText, String content, boolean cancelable) {
        final FanrAlertDialog dialog = FanrAlertDialog.getInstance();
        dialog.showAlertContent(getSupportFragmentManager(), confirmText, cancelText, content, cancelable, new OnContinuousClickListener() {
            @Override
            public void onContinuousClick(View v) {
                dialog.dismiss();
                startActivity(new Intent(BindHospitalActivity.this, MainActivity.class));
                finish();
            }
        }, new OnContinuousClickListener() {
            @Override
            public void onContinuousClick(View v) {
                dialog.dismiss();
                finish();
            }
        });
    }


    @Override
    public void onResume() {
        super.onResume();
        // Paired with the calls in onPause, so the analytics time for this page runs between the
        // two.
        MobclickAgent.onPageStart("绑定医院");  //统计页面
        MobclickAgent.onResume(this);          //统计时长
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("绑定医院"); // 统计页面结束
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
