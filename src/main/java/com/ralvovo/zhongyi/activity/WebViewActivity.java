package com.ralvovo.zhongyi.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ralvovo.zhongyi.MyApplication;
import com.ralvovo.zhongyi.R;

/**
 * 通用网页：extras "urlstr"（必填）和 "name"（标题，可缺省，缺省时用网页标题）
 */
public class WebViewActivity extends BaseActivity {

    private WebView webView;
    private String title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        webView = findViewById(R.id.webview);
        title = getIntent().getStringExtra("name");
        showCustomView("TOPTITLE", title == null ? "" : title, true, false);
        initWebView(webView);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String pageTitle) {
                if (TextUtils.isEmpty(title) && pageTitle != null) {
                    showCustomView("TOPTITLE", pageTitle, true, false);
                }
            }
        });
        leftBarPressed(webView);
        String url = getIntent().getStringExtra("urlstr");
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(mapUrl(url));
        }
    }

    /**
     * Web settings shared by the app's web screens: JS, DOM storage, links stay inside, SSL errors cancel.
     */
    static void initWebView(WebView webView) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(mapUrl(url));
                return true;
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                handler.cancel();
            }
        });
    }

    /**
     * Pages that the app's JS bridge serves keep to their own host: a link to another host opens in
     * the browser (true); a link on the page's host is left to the caller (false).
     */
    public static boolean openOutsideLink(Context context, String link, String pageUrl) {
        if (TextUtils.equals(Uri.parse(link).getHost(), Uri.parse(pageUrl).getHost())) {
            return false;
        }
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
        return true;
    }

    /**
     * http(s) addresses go through MyApplication.host; anything else is left as it is.
     */
    static String mapUrl(String url) {
        return url != null && url.startsWith("http") ? MyApplication.host(url) : url;
    }

    /**
     * Shows server page data: an http(s) address is loaded, anything else is shown as HTML.
     */
    static void loadContent(WebView webView, String data) {
        if (data != null && data.trim().startsWith("http")) {
            webView.loadUrl(mapUrl(data.trim()));
        } else {
            webView.loadDataWithBaseURL(null, data == null ? "" : data, "text/html", "utf-8", null);
        }
    }

    @Override
    protected boolean onBackAction() {
        if (webView.canGoBack()) {
            webView.goBack();
            return false;
        }
        return true;
    }
}
