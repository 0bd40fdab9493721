/*
 * Shows one forum page in a WebView and exposes this activity to the page's JavaScript as
 * "nativeMethod". Links go through WebViewActivity.openOutsideLink: links to another host open in
 * the browser, links on the page's own host load here after mapUrl. The page can open another
 * instance of this screen, read the user's forum token, or close this screen with RESULT_OK. Back
 * first walks the WebView history before leaving.
 */
package com.ralvovo.zhongyi.activity;

import android.content.Intent;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ralvovo.zhongyi.R;
import com.ralvovo.zhongyi.bean.UserBean;

/**
 * 论坛二级页面：extras "urlstr"、"name"（标题）、"qrurl"（未用）。
 * The page talks to the app through the JS object "nativeMethod".
 */
public class WebDetailViewActivity extends BaseActivity {

    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_detail_view);
        webView = findViewById(R.id.webview);
        String name = getIntent().getStringExtra("name");
        showCustomView("TOPTITLE", name == null ? "" : name, true, false);
        // Applies the shared settings; the client it installs is replaced below.
        WebViewActivity.initWebView(webView);
        // Every @JavascriptInterface method of this activity becomes callable from any page loaded
        // into this WebView.
        webView.addJavascriptInterface(this, "nativeMethod");
        leftBarPressed(webView);
        final String url = getIntent().getStringExtra("urlstr");
        // This client replaces the one set by initWebView, so links are routed by host instead of
        // all loading here.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String link) {
                // Only the forum's own pages load here, where a page reaches the app's bridge.
                if (!WebViewActivity.openOutsideLink(WebDetailViewActivity.this, link, url)) {
                    view.loadUrl(WebViewActivity.mapUrl(link));
                }
                return true;
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Cancelling stops loading of a page with a certificate error rather than
                // proceeding.
                handler.cancel();
            }
        });
        // With no "urlstr" extra nothing is loaded and the page stays blank.
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(WebViewActivity.mapUrl(url));
        }
    }

    @JavascriptInterface
    public void nativeOpenURL(String urlstr, String pageTitle) {
        Intent intent = new Intent(this, WebDetailViewActivity.class);
        intent.putExtra("urlstr", urlstr);
        intent.putExtra("name", pageTitle);
        intent.putExtra("qrurl", "");
        startActivity(intent);
    }

    @JavascriptInterface
    public String getBBSToken() {
        // Without a user the page gets an empty string.
        UserBean userBean = application.userManager.getUserBean();
        return userBean == null ? "" : userBean.getBbsToken();
    }

    /**
     * 返回论坛列表：the caller (SocialFragment, request 2004) then shows the circle tab.
     */
    @JavascriptInterface
    public void nativeBackToList() {
        // Bridge calls arrive on a WebView background thread, so the result and finish are posted
        // to the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                setResult(RESULT_OK);
                finish();
            }
        });
    }

    @Override
    protected boolean onBackAction() {
        // Steps back within the page history and returns false; returns true only when there is no
        // history left.
        if (webView.canGoBack()) {
            webView.goBack();
            return false;
        }
        return true;
    }
}
