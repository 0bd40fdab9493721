/*
 * Shows a doctor's detail page in a WebView. The id comes from the intent, and requestDocDetail
 * returns page content that is loaded into the view. The loading view tracks the empty, loading
 * and failed states, and without an id nothing is requested.
 */
package com.ralvovo.zhongyi.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.TypeReference;
import com.ralvovo.zhongyi.R;
import com.ralvovo.zhongyi.bean.BaseBean;
import com.ralvovo.zhongyi.http.JDHttpClient;
import com.ralvovo.zhongyi.http.JDHttpResponseHandler;

/**
 * 医生详情网页：extra "doctorId" (String); the page comes from requestDocDetail.
 */
public class DoctorDetailActivity extends BaseActivity {

    @BindView(R.id.webview)
    WebView webView;
    private String doctorId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doctor_detail);
        ButterKnife.bind(this);
        showCustomView("TOPTITLE", "医生详情", true, false);
        WebViewActivity.initWebView(webView);
        leftBarPressed(webView);
        doctorId = getIntent().getStringExtra("doctorId");
        initDataSource();
    }

    @Override
    protected void initDataSource() {
        // State 0 is used when there is no id, 1 while the request runs and 2 when it fails.
        if (TextUtils.isEmpty(doctorId)) {
            setLoadingViewState(0);
            return;
        }
        setLoadingViewState(1);
        // Long.valueOf throws NumberFormatException if the extra is not a number.
        JDHttpClient.getInstance().requestDocDetail(this, Long.valueOf(doctorId), 1, 20, new JDHttpResponseHandler<String>(new TypeReference<BaseBean<String>>() {
        }) {
            @Override
            public void onRequestCallback(BaseBean<String> bean) {
                super.onRequestCallback(bean);
                // Only success dismisses the loading view. On failure the view moves to state 2
                // and the server message is toasted.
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
