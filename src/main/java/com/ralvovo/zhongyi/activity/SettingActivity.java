/*
 * Shows the account settings screen. On creation it fills in the phone number and app version, and
 * asynchronously asks the server which third-party accounts are bound, then updates one row from
 * the response. Clicks reach onClick, which either opens the password screen or asks for
 * confirmation before logout. Logout sends a server request. Only if it succeeds does the code
 * clear the analytics profile, the WebView databases, the cache folders and local storage, reset
 * the user and move to the login screen. clearWebViewCache and deleteFile share the two folder
 * names declared near the end.
 */
package com.ralvovo.zhongyi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.jiadao.corelibs.utils.ToastUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.TypeReference;
import com.ralvovo.zhongyi.MyApplication;
import com.ralvovo.zhongyi.R;
import com.ralvovo.zhongyi.bean.BaseBean;
import com.ralvovo.zhongyi.bean.BindInfoBean;
import com.ralvovo.zhongyi.http.JDHttpClient;
import com.ralvovo.zhongyi.http.JDHttpResponseHandler;
import com.ralvovo.zhongyi.listener.OnContinuousClickListener;
import com.ralvovo.zhongyi.storage.JDStorage;
import com.ralvovo.zhongyi.widget.PreferenceRightDetailView;
import com.ralvovo.zhongyi.widget.dialog.FanrAlertDialog;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SettingActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Filled from the current user's id just before the logout request and read nowhere else in
     * this class.
     */
    private Long userId;
    @BindView(R.id.tv_update_psw)
    PreferenceRightDetailView tvUpdatePsw;
    @BindView(R.id.tv_update_phone)
    PreferenceRightDetailView tvUpdatePhone;
    @BindView(R.id.tv_third_party)
    PreferenceRightDetailView tvThirdParty;
    @BindView(R.id.logout)
    TextView logout;
    @BindView(R.id.tv_version)
    TextView version;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        ButterKnife.bind(this);
        tvUpdatePsw.setOnClickListener(this);
        logout.setOnClickListener(this);
        tvUpdatePsw.setOnClickListener(this);
        // The phone row keeps its layout default when the user bean has no phone, because
        // TextUtils.isEmpty treats null and "" alike.
        if (!TextUtils.isEmpty(application.userManager.getUserBean().getPhone())){
            tvUpdatePhone.setContent(application.userManager.getUserBean().getPhone());
        }
        // The request runs asynchronously, so the third-party row only changes later, inside the
        // response callback.
        getThirdInfo();
        version.setText(MyApplication.getVersionName());
        showCustomView("TOPTITLE", "设置", true, false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The same page label is used in onPause so the analytics page start and end calls pair
        // up.
        MobclickAgent.onPageStart("设置页面");
        MobclickAgent.onResume(SettingActivity.this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("设置页面");
        MobclickAgent.onPause(SettingActivity.this);
    }

    /**
     * The server returns the bound accounts as a JSON array string in BaseBean's data. Two entries
     * give content style 4. One entry gives style 2 when its type is "qq" and style 3 otherwise.
     * An empty array, any other size or a failed response leaves the row untouched.
     */
    private void getThirdInfo() {
        JDHttpClient.getInstance().requestThirdParty(this, Long.valueOf(application.userManager.getUserBean().getId()), new
                JDHttpResponseHandler<String>(new TypeReference<BaseBean<String>>() {
                }) {
                    @Override
                    public void onRequestCallback(BaseBean<String> response) {
                        super.onRequestCallback(response);
                        if (response.isSuccess()) {
                            List<BindInfoBean> bindInfoBeans = new ArrayList<>();
                            try {
                                bindInfoBeans = JSONArray.parseArray(response.getData(), BindInfoBean.class);
                                if (bindInfoBeans != null) {
                                    if (bindInfoBeans.size() == 2) {
                                        tvThirdParty.setContentStyle(4);
                                    } else if (bindInfoBeans.size() == 1) {
                                        if ("qq".equals(bindInfoBeans.get(0).getType())) {
                                            tvThirdParty.setContentStyle(2);
                                        } else {
                                            tvThirdParty.setContentStyle(3);
                                        }
                                    }
                                }
                            } catch (Exception ex) {
                                // A malformed data string ends up here, and the row keeps whatever
                                // style it had.
                                ToastUtils.show(SettingActivity.this, "数据出错了！");
                            }
                        }
                    }
                });
    }

    @Override
    public void onClick(View view) {
        // Only the password row and the logout text are wired to this listener in onCreate, so
        // these two cases cover every click it receives.
        switch (view.getId()) {
            case R.id.tv_update_psw:
                startActivity(new Intent(this, ForgetPswActivity.class));
                break;
            case R.id.logout:
                FanrAlertDialog dialog = FanrAlertDialog.getInstance();
                // The first listener confirms and starts the logout request; the second only
                // closes the dialog, leaving the session as it was.
                dialog.showAlertContent(getSupportFragmentManager(), "确定", "取消", "确定退出么？", true, new OnContinuousClickListener() {
                    @Override
                    public void onContinuousClick(View view) {
                        logout();
                    }
                }, new OnContinuousClickListener() {
                    @Override
                    public void onContinuousClick(View view) {
                        dialog.dismiss();
                    }
                });
                break;
        }
    }

    private void logout() {
        // A null or empty id stops here with a toast, so no request is sent; a non-numeric id
        // would throw from Long.valueOf below.
        if (TextUtils.isEmpty(application.userManager.getUserBean().getId())) {
            ToastUtils.show(this, "无法获取患者id");
            return;
        } else {
            userId = Long.valueOf(application.userManager.getUserBean().getId());
        }
        JDHttpClient.getInstance().logOut(this, userId, new JDHttpResponseHandler<String>(new TypeReference<BaseBean<String>>() {
        }) {
            @Override
            public void onRequestCallback(BaseBean<String> response) {
                super.onRequestCallback(response);
                if (response.isSuccess()) {
                    // Cleanup exceptions are swallowed so that the user reset and the jump to the
                    // login screen below still happen.
                    try {
                        MobclickAgent.onProfileSignOff();
                        clearWebViewCache();
                        JDStorage.getInstance().clearAll();
                    } catch (Exception e) {

                    }
                    // finish removes this screen, so pressing Back on the login screen does not
                    // return here.
                    application.userManager.resetUser(null);
                    Intent intent = new Intent(SettingActivity.this, LoginActivity.class);
                    startActivity(intent);
                    finish();
                } else {
                    // On failure the server's message is shown and the session stays as it was.
                    ToastUtils.show(SettingActivity.this, response.getMessage());
                }
            }
        });
    }

    private static final String APP_CACAHE_DIRNAME = "/webcache";
    private static final String WEBVIEW_CACAHE_DIRNAME = "/webviewCache";

    /**
     * Removes the two WebView database names through the context, then the two folders under the
     * app's files directory; a folder that does not exist is skipped.
     */
    public void clearWebViewCache() {
        //清理Webview缓存数据库
        try {
            deleteDatabase("webview.db");
            deleteDatabase("webviewCache.db");
        } catch (Exception e) {
            e.printStackTrace();
        }

        //WebView 缓存文件
        String appCachePath = getFilesDir().getAbsolutePath() + APP_CACAHE_DIRNAME;
        File appCacheDir = new File(appCachePath);
        File webviewCacheDir = new File(getFilesDir().getAbsolutePath()
                + WEBVIEW_CACAHE_DIRNAME);

        //删除webview 缓存目录
        if (webviewCacheDir.exists()) {
            deleteFile(webviewCacheDir);
        }
        //删除webview 缓存 缓存目录
        if (appCacheDir.exists()) {
            deleteFile(appCacheDir);
        }

    }

    /**
     * Deletes depth first, because File.delete fails on a non-empty directory: each child of a
     * folder is removed recursively before the folder itself. For example, webcache/a/b.txt
     * removes b.txt, then a, then webcache. A missing path is only logged.
     */
    public void deleteFile(File file) {
        if (file.exists()) {
            if (file.isFile()) {
                file.delete();
            } else if (file.isDirectory()) {
                File files[] = file.listFiles();
                for (int i = 0; i < files.length; i++) {
                    deleteFile(files[i]);
                }
            }
            // For a plain file this second delete finds nothing left and just returns false.
            file.delete();
        } else {
            Log.e("CLEAN", "delete file no exists " + file.getAbsolutePath());
        }
    }
}
