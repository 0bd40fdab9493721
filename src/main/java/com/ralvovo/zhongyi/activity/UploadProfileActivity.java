/*
 * Links the signed-in user's account to a hospital using a visit card number, ID number and real
 * name, or removes an existing link. onCreate reads a hospital list and an optional default
 * hospital from the launching intent. initViews then picks one of three starting states from the
 * stored user: already bound, a default hospital given, or neither. The hospital picker reports
 * back through onActivityResult under request code 1001 and sets hosName and hosId, the id that
 * bindHospital and unBindHospital send. A successful bind or unbind saves the user, opens
 * MainActivity and closes this screen.
 */
package com.ralvovo.zhongyi.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.alibaba.fastjson.TypeReference;
import com.ralvovo.zhongyi.MyApplication;
import com.ralvovo.zhongyi.R;
import com.ralvovo.zhongyi.bean.BaseBean;
import com.ralvovo.zhongyi.bean.UserBean;
import com.ralvovo.zhongyi.http.JDHttpClient;
import com.ralvovo.zhongyi.http.JDHttpResponseHandler;
import com.ralvovo.zhongyi.listener.OnContinuousClickListener;
import com.ralvovo.zhongyi.utils.JDUtils;
import com.ralvovo.zhongyi.widget.PreferenceRightDetailView;
import com.ralvovo.zhongyi.widget.dialog.FanrAlertDialog;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class UploadProfileActivity extends BaseActivity {
    protected static final String clazName = UploadProfileActivity.class.getSimpleName();
    private PreferenceRightDetailView mhosList;
    private EditText mMedCardEt;
    private EditText mIdCardEt;
    private EditText mRealName;
    private TextView mBindBtn;
    private TextView munBindBtn;
    private String hosName;
    /**
     * Holds the chosen hospital id as text. It stays null until the bound hospital, the default
     * map or the picker supplies one, and bindHospital stops with a toast while it is null.
     */
    private String hosId;
    private UserBean userBean;
    private String hosListStr;
    private Dialog loadingDialog;
    private TextView mVersion;
    /**
     * Passed on unchanged to the picker each time it is opened.
     */
    List<Object> hospitalList = null;
    /**
     * Read only by its "name" and "id" keys.
     */
    Map<String,String> defaulthos = null;

    private FragmentManager mFragmentManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload_profile);
        getSupportActionBar().setTitle(getString(R.string.title_bind_card));
        mFragmentManager = getSupportFragmentManager();
        // These are unchecked casts, so the extras must really be a serialized List and a
        // String-to-String Map. A missing "defaulthos" extra gives null, which sends initViews
        // down the branch that opens the picker at once.
        hospitalList = (List<Object>) getIntent().getSerializableExtra("hospitalList");
        defaulthos = (Map<String, String>) getIntent().getSerializableExtra("defaulthos");
        initViews();
    }

    private void initViews() {
        userBean = application.userManager.getUserBean();
        mhosList = findViewById(R.id.user_hos);
        mMedCardEt = findViewById(R.id.et_medcard);
        mIdCardEt = findViewById(R.id.et_idcard);
        mRealName = findViewById(R.id.et_name);
        mBindBtn = findViewById(R.id.tv_bind_btn);
        munBindBtn = findViewById(R.id.tv_unbind_btn);
        mVersion = findViewById(R.id.cur_version);

        // A non-null hospital on the stored user is what counts as bound, and the main button's
        // click handler repeats this same test to decide between unbinding and binding.
        if (userBean.getHospital() != null) {
            mhosList.setContent(userBean.getHospital().getAbbreviation());
            mMedCardEt.setText(userBean.getVisitCard());
            mIdCardEt.setText(userBean.getIdNo());
            mRealName.setText(userBean.getRealName());
            mhosList.setAccessImageVisible(View.GONE);
            mhosList.setEnabled(false);
            mMedCardEt.setEnabled(false);
            mIdCardEt.setEnabled(false);
            mRealName.setEnabled(false);
            munBindBtn.setVisibility(View.GONE);
            // Kept from the bound hospital so that unBindHospital has an id to send.
            hosId = String.valueOf(userBean.getHospital().getId());
            mBindBtn.setText("解绑");
        } else {

            if(null != defaulthos){
                mMedCardEt.setText(userBean.getVisitCard());
                mIdCardEt.setText(userBean.getIdNo());
                mRealName.setText(userBean.getRealName());

                hosName =  defaulthos.get("name");
                hosId = defaulthos.get("id");
                mhosList.setContent(hosName);
            }else{
                // With neither a bound nor a default hospital, the picker opens straight away.
                // startActivityForResult returns immediately, so the fields below are still filled
                // from the stored user.
                Intent intent = new Intent(UploadProfileActivity.this, HospitalSelectActivity.class);
                intent.putExtra("hospitalList", (Serializable) hospitalList);
                startActivityForResult(intent, 1001);
                mMedCardEt.setText(userBean.getVisitCard());
                mIdCardEt.setText(userBean.getIdNo());
                mRealName.setText(userBean.getRealName());
            }
        }

        mhosList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(UploadProfileActivity.this, HospitalSelectActivity.class);
                intent.putExtra("hospitalList", (Serializable) hospitalList);
                startActivityForResult(intent, 1001);
            }
        });
        // When bound, the button asks for confirmation and then calls unBindHospital. Otherwise it
        // binds directly with whatever is in the fields.
        mBindBtn.setOnClickListener(new OnContinuousClickListener() {
            @Override
            public void onContinuousClick(View v) {
                if (userBean.getHospital() != null) {
                    final FanrAlertDialog dialog = FanrAlertDialog.getInstance();
                    dialog.showAlertContent(mFragmentManager, "确定", "取消", "如不绑定将无法使用预约挂号,检验报告,就诊流程等核心功能", true, new OnContinuousClickListener() {
                        @Override
                        public void onContinuousClick(View v) {
                            dialog.dismiss();
                            unBindHospital();
                        }
                    }, new OnContinuousClickListener() {
                        @Override
                        public void onContinuousClick(View v) {
                            dialog.dismiss();
                        }
                    });
                } else {
                    bindHospital();
                }
            }
        });

        // This button is hidden while bound. Neither choice in popDialog binds anything: confirm
        // goes to MainActivity and cancel just closes the screen.
        munBindBtn.setOnClickListener(new OnContinuousClickListener() {
            @Override
            public void onContinuousClick(View v) {
                popDialog("确定", "取消", "如不绑定将无法使用预约挂号,检验报告,就诊流程等核心功能", true);
            }
        });

        mVersion.setText("当前版本： " + MyApplication.getVersionName());
    }

    @Override
    public void onUserChanged(UserBean userBean) {

    }

    /**
     * 绑定医院
     */
    private void bindHospital() {
        // Checks run in a fixed order: card, then ID present, then ID format, then hospital
        // chosen, and the first failure shows its toast and returns. For example, an empty card
        // with a bad ID reports only the missing card.
        if (TextUtils.isEmpty(mMedCardEt.getText().toString().trim())) {
            showToast("请输入就诊卡号");
            return;
        }
        if (TextUtils.isEmpty(mIdCardEt.getText().toString().trim())) {
            showToast("请输入身份证号");
            return;
        }
        // The format check uses the untrimmed text, so an ID with surrounding spaces passes the
        // emptiness check and is then judged with the spaces included.
        if (!TextUtils.isEmpty(mIdCardEt.getText().toString()) && !JDUtils.isIdentityCode(mIdCardEt.getText().toString())) {
            showToast("身份证号格式出错");
            return;
        }
        if (hosId == null) {
            showToast("请选择生殖中心");
            return;
        }
        // The loading view is dismissed at the start of the callback, so it closes on both success
        // and failure.
        showLoadingView();
        // Long.valueOf needs hosId to be numeric text and throws NumberFormatException otherwise.
        // The field values are sent untrimmed.
        JDHttpClient.getInstance().reqBindHospital(this, Long.valueOf(hosId), mMedCardEt.getText().toString(),
                mIdCardEt.getText().toString(), mRealName.getText().toString(), new JDHttpResponseHandler<String>(
                        new TypeReference<BaseBean<String>>() {
                        }) {
                    @Override
                    public void onRequestCallback(BaseBean<String> beanBaseBean) {
                        super.onRequestCallback(beanBaseBean);
                        dismissLoadingView();
                        // On success, only the name, card and ID are copied onto the local user
                        // before it is saved through resetUser. No hospital is set on userBean
                        // here.
                        if (beanBaseBean.isSuccess()) {
                            userBean.setRealName(mRealName.getText().toString());
                            userBean.setVisitCard(mMedCardEt.getText().toString());
                            userBean.setIdNo(mIdCardEt.getText().toString());
                            application.userManager.resetUser(userBean);
                            // The success toast appears only for a user without a token.
                            if (TextUtils.isEmpty(userBean.getToken())) {
                                showToast("成功！");
                            }
                            mBindBtn.setText("解绑");
                            startActivity(new Intent(UploadProfileActivity.this, MainActivity.class));
                            finish();

                        } else {
                            showToast(beanBaseBean.getMessage());
                        }
                    }
                });
    }

    /**
     * 解除绑定医院
     */
    public void unBindHospital() {
        // The ID number is passed before the visit card here, the reverse of the order in
        // reqBindHospital. Unlike binding, this shows no loading view.
        JDHttpClient.getInstance().unBindHospital(this, Long.valueOf(hosId),
                mIdCardEt.getText().toString(), mMedCardEt.getText().toString(), new JDHttpResponseHandler<String>(
                        new TypeReference<BaseBean<String>>() {
                        }) {
                    @Override
                    public void onRequestCallback(BaseBean<String> beanBaseBean) {
                        super.onRequestCallback(beanBaseBean);
                        // Success is judged by the info code 200 rather than isSuccess, which
                        // bindHospital uses.
                        if (beanBaseBean.getInfoCode() == 200) {
                            mhosList.setAccessImageVisible(View.VISIBLE);
                            mhosList.setEnabled(true);
                            mMedCardEt.setEnabled(true);
                            mIdCardEt.setEnabled(true);
                            mRealName.setEnabled(true);
                            // Clearing the hospital and saving the user makes the next visit to
                            // this screen start in the unbound state.
                            userBean.setHospital(null);
                            application.userManager.resetUser(userBean);
                            munBindBtn.setVisibility(View.VISIBLE);
                            mBindBtn.setText("绑定");
                            showToast("解绑成功");
                            startActivity(new Intent(UploadProfileActivity.this, MainActivity.class));
                            finish();
                        } else {
                            showToast(beanBaseBean.getMessage());
                        }
                    }
                });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Umeng page and session tracking, paired with the matching calls in onPause.
        MobclickAgent.onPageStart(clazName);
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(clazName);
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The picker must return result code 200, not the standard OK code. Any other code,
        // including a cancel, leaves hosName and hosId unchanged.
        if (requestCode == 1001 && resultCode == 200) {
            // The result carries a String map under "hospital", read by its "name" and "id" keys
            // like defaulthos.
            Map<String, String> hospital = (Map<String, String>) data.getSerializableExtra("hospital");
            hosName = hospital.get("name");
            mhosList.setContent(hosName);
            hosId = hospital.get("id");
        }
    }

    /**
     * Shows a two-button alert. Both buttons dismiss it and finish this activity, but only the
     * confirm button starts MainActivity first. The auto flag is passed straight through to the
     * dialog.
     */
    private void popDialog(String configString, String cancleString, String strPop, final boolean auto) {
        final FanrAlertDialog dialog = FanrAlertDialog.getInstance();
        dialog.showAlertContent(mFragmentManager, configString, cancleString, strPop, auto,
                new OnContinuousClickListener() {
                    @Override
                    public void onContinuousClick(View v) {
                        dialog.dismiss();
                        startActivity(new Intent(UploadProfileActivity.this, MainActivity.class));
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

}
