/*
 * Shows one web page in a WebView; its base URL comes from the arguments set by newInstance, and
 * the BBS token and user query parameters are appended to it. getContentView binds the view, reads
 * the user's BBS token and calls assignViews. assignViews configures the WebView and either loads
 * at once or first fetches configuration and a token. Pages reach the fragment through the
 * nativeMethod bridge, which offers nativeOpenURL and getBBSToken, and page time is reported to
 * MobclickAgent on resume and pause.
 */
package com.ralvovo.zhongyi.fragment.group;

import android.content.Intent;
import android.net.http.SslError;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.jiadao.corelibs.utils.ToastUtils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.ralvovo.zhongyi.R;
import com.ralvovo.zhongyi.activity.WebDetailViewActivity;
import com.ralvovo.zhongyi.activity.WebViewActivity;
import com.ralvovo.zhongyi.bean.BaseBean;
import com.ralvovo.zhongyi.bean.UserBean;
import com.ralvovo.zhongyi.fragment.BaseFragment;
import com.ralvovo.zhongyi.http.JDHttpClient;
import com.ralvovo.zhongyi.http.JDHttpResponseHandler;
import com.ralvovo.zhongyi.storage.JDStorage;
import com.umeng.analytics.MobclickAgent;

public class TopicFragment extends BaseFragment {


    /**
     * Read from the arguments on each assignViews call, with a missing value becoming empty; it is
     * also the base passed to openOutsideLink.
     */
    String url;
    @BindView(R.id.treatfrag)WebView webview;
    String Tag = getClass().getSimpleName();
    /**
     * Set once in getContentView and not updated when a fetched token arrives, so a later
     * assignViews call fetches again while it stays null.
     */
    String bbsToken;
    String appwebviewPath;
    String cacheDirPath;
    String appPath;
    private static final String APP_CACAHE_PATH = "/org.chromium.android_webview";
    /**
     * Reads url, configures the WebView, installs the bridge and client, and then loads the page,
     * so every call both sets up and starts a load. It requires the arguments from newInstance,
     * since getArguments() is dereferenced directly.
     */
    private void assignViews(){
        url  =getArguments().getString("url")==null?"":getArguments().getString("url");
        WebSettings settings = webview.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);

        settings.setUseWideViewPort(true);
        settings.setBuiltInZoomControls(true);
        settings.setAllowFileAccess(true);
        settings.setDisplayZoomControls(false);
        settings.setSupportZoom(true);
        settings.setLoadWithOverviewMode(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);

        appwebviewPath = "/data/data/" + getActivity().getApplicationContext().getPackageName() + "/app_webview";
        cacheDirPath = getActivity().getApplicationContext().getCacheDir().getAbsolutePath() + APP_CACAHE_PATH;
        appPath = getActivity().getApplicationContext().getFilesDir().getAbsolutePath();
        Log.i(Tag, "cacheDirPath=" + cacheDirPath);
        Log.i(Tag, "apppath=" + appPath);
        Log.i(Tag, "appwebviewPath=" + appwebviewPath);
        webview.addJavascriptInterface(this,"nativeMethod");
        settings.setAppCachePath(cacheDirPath);
        settings.setAppCacheEnabled(true);
        webview.setVerticalScrollBarEnabled(true);
        webview.setHorizontalScrollBarEnabled(true);
        webview.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Only the forum's own pages load here, where a page reaches the app's bridge.
                if (!WebViewActivity.openOutsideLink(getActivity(), url, TopicFragment.this.url)) {
                    view.loadUrl(url);
                }
                return true;
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler,
                                           SslError er) {
                handler.cancel();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                dismissLoadingView();
            }

            @Override
            public void onLoadResource(WebView view, String url) {
            }
        });
        // Example: token abc, hospital id 7 and user token T load url +
        // "abc&navHead=aly&hospitalId=7&token=T"; a null hospital id leaves hospitalId= empty.
        final Long hospitalId = fanrApp.userManager.getUserBean().getHospitalId();
        // Only a null token triggers the fetch; an empty string is appended as it is.
        if(bbsToken!=null){
            webview.loadUrl(url+bbsToken+"&navHead=aly&hospitalId="+(hospitalId==null?"":hospitalId)+"&token="+fanrApp.userManager.getUserBean().getToken());
        }else {
            showLoadingView();
            {
                JDHttpClient.getInstance().requestBBSURL(getActivity(),"BBS_REQUEST_URL_2017", new JDHttpResponseHandler<String>(new TypeReference<BaseBean<String>>() {
                }) {
                    @Override
                    public void onRequestCallback(BaseBean<String> bean) {
                        super.onRequestCallback(bean);
                        if (bean.isSuccess()) {
                            try {
                                // The data field holds JSON whose value is itself a JSON string,
                                // so it is parsed twice.
                                JSONObject bbsConfig = JSONObject.parseObject(JSONObject.parseObject(bean.getData()).getString("value"));
                                JDStorage.getInstance().storeStringValue("bbsFgiUrl", bbsConfig.getString("bbsFgiUrl"));
                                JDStorage.getInstance().storeStringValue("getBbsTokenUrl", bbsConfig.getString("getBbsTokenUrl"));
                                String getBbsTokenUrl = JDStorage.getInstance().getStringValue("getBbsTokenUrl", "");
                                JDHttpClient.getInstance().requestBBSToken(getActivity(), getBbsTokenUrl, new JDHttpResponseHandler<String>(new TypeReference<BaseBean<String>>() {
                                }) {

                                    @Override
                                    public void onRequestCallback(BaseBean<String> bean) {
                                        super.onRequestCallback(bean);
                                        dismissLoadingView();
                                        // Success is an exact match on the response message. The
                                        // token is saved on the user bean only, not in JDStorage
                                        // and not in bbsToken.
                                        if("新增成功！".equals(bean.getMessage())){
                                            UserBean userBean = fanrApp.userManager.getUserBean();
                                            userBean.setBbsToken(bean.getData());
                                            fanrApp.userManager.resetUser(userBean);
                                            webview.loadUrl(url+bean.getData()+"&navHead=aly&hospitalId="+(hospitalId==null?"":hospitalId)+"&token="+fanrApp.userManager.getUserBean().getToken());
                                        }else {
                                            // Other messages, like a failed config request below,
                                            // are shown as a toast.
                                            ToastUtils.show(getActivity(),bean.getMessage());
                                        }
                                    }
                                });
                            }catch (Exception e){
                                dismissLoadingView();
                            }
                        }else {
                            dismissLoadingView();
                            ToastUtils.show(getActivity(),bean.getMessage());
                        }
                    }
                });
            }}

    }


    /**
     * Stores the base URL under the url argument that assignViews reads.
     */
    public static TopicFragment newInstance(String url) {

        TopicFragment topicFragment = new TopicFragment();
        Bundle bundle = new Bundle();
        bundle.putString("url",url);
        topicFragment.setArguments(bundle);
        return topicFragment;
    }

    @Override
    public View getContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_topic, container, false);
        ButterKnife.bind(this, view);
        // Must be read before assignViews, which uses it to decide whether to fetch.
        bbsToken = fanrApp.userManager.getUserBean().getBbsToken();
        assignViews();


        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause, keyed by the class name, so each resumed period is
        // reported as one page view.
        MobclickAgent.onPageStart(Tag);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(Tag);
    }


    /**
     *处理返回键
     */
    @Override
    public boolean onBackPress() {
        // webView上一页
        if (webview.canGoBack()) {
            webview.goBack();
            Log.i("webView.goBack()", "webView.goBack()");
            return true;
        }else {
            // Without history, assignViews runs again, which reapplies the settings and reloads
            // the page, and returning false hands the back press on.
            assignViews();
            Log.i("Conversatio退出", "Conversatio退出");
            return false;
        }
    }

    /**
     * Called from page scripts on the WebView's bridge thread. It opens the link in
     * WebDetailViewActivity and expects no result.
     */
    @JavascriptInterface
    public void  nativeOpenURL(String urlstr , String pageTitle ){
        Intent intent = new Intent(getActivity(),WebDetailViewActivity.class);
        intent.putExtra("urlstr",urlstr);
        intent.putExtra("name",pageTitle);
        intent.putExtra("qrurl","");
        startActivity(intent);
    }

    /**
     * Page scripts read the token from the current user bean, not from the bbsToken field.
     */
    @JavascriptInterface
    public String getBBSToken(){
        return fanrApp.userManager.getUserBean().getBbsToken();
    }

}
