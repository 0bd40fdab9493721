/*
 * Shows a hospital's home page in a WebView, using the id from the intent or, failing that, the
 * current user's hospital. Two requests run side by side. getHospitalDetail only retitles the
 * screen with the hospital's short name. requestHosNav supplies the page content and alone drives
 * the loading view's success and error states.
 */
package com.ralvovo.zhongyi.activity;

import android.os.Bundle;
import android.webkit.WebView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.TypeReference;
import com.ralvovo.zhongyi.R;
import com.ralvovo.zhongyi.bean.BaseBean;
import com.ralvovo.zhongyi.bean.HospitalBean;
import com.ralvovo.zhongyi.bean.UserBean;
import com.ralvovo.zhongyi.http.JDHttpClient;
import com.ralvovo.zhongyi.http.JDHttpResponseHandler;

/**
 * 医院主页：extra "hospitalId" (long; default the user's hospital). Title from getHospitalDetail,
 * page from requestHosNav.
 */
public class HospitalPageActivity extends BaseActivity {

    @BindView(R.id.webview)
    WebView webView;
    private Long hospitalId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hospital_page);
        ButterKnife.bind(this);
        showCustomView("TOPTITLE", "医院主页", true, false);
        WebViewActivity.initWebView(webView);
        leftBarPressed(webView);
        UserBean userBean = application.userManager.getUserBean();
        // Whether the extra is present, not its value, decides the source. An explicit 0 is kept
        // and later treated as no hospital, and without the extra a missing user gives null.
        hospitalId = getIntent().hasExtra("hospitalId") ? Long.valueOf(getIntent().getLongExtra("hospitalId", 0))
                : userBean == null ? null : userBean.getHospitalId();
        initDataSource();
    }

    @Override
    protected void initDataSource() {
        // Null and 0 both mean there is no hospital to show, so nothing is requested.
        if (hospitalId == null || hospitalId == 0) {
            setLoadingViewState(0);
            return;
        }
        setLoadingViewState(1);
        JDHttpClient.getInstance().getHospitalDetail(this, hospitalId, new JDHttpResponseHandler<HospitalBean>(new TypeReference<BaseBean<HospitalBean>>() {
        }) {
            @Override
            public void onRequestCallback(BaseBean<HospitalBean> bean) {
                super.onRequestCallback(bean);
                // A failed title request is ignored and the generic title stays.
                if (bean.isSuccess() && bean.getData() != null) {
                    showCustomView("TOPTITLE", bean.getData().getAbbreviation(), true, false);
                }
            }
        });
        JDHttpClient.getInstance().requestHosNav(this, hospitalId, new JDHttpResponseHandler<String>(new TypeReference<BaseBean<String>>() {
        }) {
            @Override
            public void onRequestCallback(BaseBean<String> bean) {
                super.onRequestCallback(bean);
                // Only this request clears or fails the loading view, so the page can appear
                // before or after the title changes.
                if (bean.isSuccess()) {
                    dismissLoadingView();
                    WebViewActivity.loadContent(webView, bean.getData());
                } else {
                    setLoadingViewState(2);
                    showToast(bean.getMessage());
                }
            }
        });
    }
}
