/*
 * Shows a user-specific web page in a WebView. On every resume, assignViews configures the
 * WebView, installs a client that keeps links inside it and cancels loads on SSL errors, then
 * loads MY_FOCUS_URL with the user's bbs token and token appended. The back key first walks the
 * WebView history. onResume and onPause bracket the visit with Umeng page start and end calls.
 */
package com.ralvovo.zhongyi.fragment.group;

import android.net.http.SslError;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralvovo.zhongyi.R;
import com.ralvovo.zhongyi.constants.WebURLConstants;
import com.ralvovo.zhongyi.fragment.BaseFragment;
import com.umeng.analytics.MobclickAgent;

/**
 * 关注Fragment
 */
public class FocusFragment extends BaseFragment {
    /**
     * The simple class name serves as both the log tag and the Umeng page name, so onPageStart and
     * onPageEnd report the same page.
     */
    String Tag = this.getClass().getSimpleName();
    String url;
    String name;
    String token;
    @BindView(R.id.treatfrag)
    WebView webview;
    String cacheDirPath;
    String appPath;
    String appwebviewPath;

    private static final String APP_CACAHE_PATH = "/org.chromium.android_webview";

    @Override
    public View getContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_focus, container, false);
        ButterKnife.bind(this, view);
        url = getActivity().getIntent().getStringExtra("urlstr");
        name = getActivity().getIntent().getStringExtra("name");
        return view;
    }




    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.i("onResume", "onResume");
        // Looks the WebView up again in the activity's whole view tree, not the fragment's own
        // view, replacing the field ButterKnife set in getContentView.
        webview = getActivity().findViewById(R.id.treatfrag);
        MobclickAgent.onPageStart(Tag);

        // This runs on every resume, so the page reloads from its start each time the fragment
        // returns to the foreground.
        assignViews();
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(Tag);
    }

    private void assignViews() {
        WebSettings webSettings = webview.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setDisplayZoomControls(false);
        webSettings.setSupportZoom(true);// 设置可以支持缩放
        webSettings.setLoadWithOverviewMode(true);// 页面缩放至屏幕宽度
        // With LOAD_NO_CACHE every load goes to the network, while DOM storage and databases stay
        // available to page scripts.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        appwebviewPath = "/data/data/" + getActivity().getApplicationContext().getPackageName()
                + "/app_webview";

        // With a cache dir of /x/cache this gives /x/cache/org.chromium.android_webview; the
        // WebView is given only this path, and the other two are just logged.
        cacheDirPath = getActivity().getApplicationContext().getCacheDir().getAbsolutePath()
                + APP_CACAHE_PATH;
        appPath = getActivity().getApplicationContext().getFilesDir().getAbsolutePath();
        Log.i(Tag, "cacheDirPath=" + cacheDirPath);
        Log.i(Tag, "apppath=" + appPath);
        Log.i(Tag, "appwebviewPath=" + appwebviewPath);

        webSettings.setAppCachePath(cacheDirPath);

        webSettings.setAppCacheEnabled(true);
        webview.setVerticalScrollBarEnabled(true); //垂直
        webview.setHorizontalScrollBarEnabled(true);
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // 如果页面中链接，如果希望点击链接继续在当前browser中响应，而不是新开Android的系统browser中响应该链接，必须覆盖webview的WebViewClient对象。
                view.loadUrl(url);
                // Returning true tells the WebView that this client handled the navigation, and
                // the explicit loadUrl keeps the link in this view.
                return true;
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Cancelling stops the page on any certificate error instead of proceeding.
                handler.cancel(); // 证书错误时取消加载
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                dismissLoadingView();
                super.onPageFinished(view, url);
            }
        });
        token = fanrApp.userManager.getUserBean().getToken();
        Log.i("url", WebURLConstants.MY_FOCUS_URL);
        // The bbs token is appended right after the base URL and the app token as a query
        // parameter, for example base + "abc" + "&token=" + "xyz".
        webview.loadUrl(WebURLConstants.MY_FOCUS_URL + fanrApp.userManager.getUserBean().getBbsToken() + "&token=" + token);
    }


    @Override
    public boolean onBackPress() {
        // With history, this steps back and returns true to consume the key; otherwise it reloads
        // the start page and returns false so the caller handles back.
        if (webview.canGoBack()) {
            webview.goBack();
            Log.i("webView.goBack()", "webView.goBack()");
            return true;
        } else {
            assignViews();
            Log.i("Conversatio退出", "Conversatio退出");
            return false;
        }
    }
}
