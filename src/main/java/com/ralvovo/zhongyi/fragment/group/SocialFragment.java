/*
 * Shows a WebView inside the main activity whose page is chosen by two toolbar radio tabs, with
 * the user's BBS token appended to the page URL. getContentView binds the views, picks the
 * starting URL from backpage, then navipage, then the recommend default, registers the tab
 * listener, configures the WebView and loads it. When no BBS token is held, loadUrl and onResume
 * first fetch a configuration record and store its URLs through JDStorage. They then request a
 * token from the stored token URL and save it on the user before loading. Page scripts call back
 * into nativeOpenURL through the nativeMethod bridge, and a successful return from that detail
 * page switches to the circle tab.
 */
package com.ralvovo.zhongyi.fragment.group;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.jiadao.corelibs.utils.ToastUtils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.ralvovo.zhongyi.R;
import com.ralvovo.zhongyi.activity.BaseActivity;
import com.ralvovo.zhongyi.activity.MainActivity;
import com.ralvovo.zhongyi.activity.WebDetailViewActivity;
import com.ralvovo.zhongyi.activity.WebViewActivity;
import com.ralvovo.zhongyi.bean.BaseBean;
import com.ralvovo.zhongyi.bean.UserBean;
import com.ralvovo.zhongyi.constants.WebURLConstants;
import com.ralvovo.zhongyi.fragment.BaseFragment;
import com.ralvovo.zhongyi.http.JDHttpClient;
import com.ralvovo.zhongyi.http.JDHttpResponseHandler;
import com.ralvovo.zhongyi.manager.UserManager;
import com.ralvovo.zhongyi.storage.JDStorage;

public class SocialFragment extends BaseFragment  implements UserManager.OnUserStateChangeListener {


    /**
     * Static, so one value is shared by every instance and can be set before the view exists.
     * getContentView and onHiddenChanged read it and set it back to false once used, so a request
     * selects the circle tab only once.
     */
    public static boolean navipage = false;
    /**
     * Looked up on the activity toolbar in getContentView and null before that, so onHiddenChanged
     * and onActivityResult depend on the view having been created.
     */
    RadioButton recommendTab;
    RadioButton bbsTab;
    private String TAG = SocialFragment.class.getSimpleName();
    /**
     * Base page URL chosen in getContentView or onHiddenChanged; loadUrl appends the token and
     * query parameters directly after it.
     */
    private String url;
    @BindView(R.id.socialfrag)WebView webview;
    /**
     * Null or empty means a token must be fetched first. It is filled from the user bean in
     * getContentView, or from the token response in onResume.
     */
    private String bbsToken;
    private String appwebviewPath;
    private String cacheDirPath;
    private String appPath;
    /**
     * Appended to the app cache directory to form the path given to setAppCachePath.
     */
    private static final String APP_CACAHE_PATH = "/org.chromium.android_webview";
    private Toolbar toolbar;
    /**
     * Set once a detail page opened from nativeOpenURL returns RESULT_OK; from then on backUrl
     * takes precedence over the tab defaults when the base URL is chosen.
     */
    private boolean backpage=false;
    private String backUrl;

    /**
     * 创建对象
     * @param param 暂时无用
     * @return SocialFragment
     */
    public static SocialFragment newInstance(String param) {
        // The argument is not read, so every call returns a new fragment with no arguments bundle.
        return new SocialFragment();
    }

    /**
     * Configures the bound WebView with scripts, zoom, DOM and database storage and the
     * application cache, then installs the bridge and the client. It must run after
     * ButterKnife.bind, because webview is null until then.
     */
    private void assignViews(){
        WebSettings settings = webview.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);

        settings.setUseWideViewPort(true);
        settings.setBuiltInZoomControls(true);
        settings.setAllowFileAccess(true);
        settings.setDisplayZoomControls(false);
        settings.setSupportZoom(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);

        // Of these three paths only cacheDirPath is passed on, as the application cache path; the
        // other two are only logged.
        appwebviewPath = "/data/data/" + getActivity().getApplicationContext().getPackageName() + "/app_webview";
        cacheDirPath = getActivity().getApplicationContext().getCacheDir().getAbsolutePath() + APP_CACAHE_PATH;
        appPath = getActivity().getApplicationContext().getFilesDir().getAbsolutePath();
        Log.i(TAG, "cacheDirPath=" + cacheDirPath);
        Log.i(TAG, "apppath=" + appPath);
        Log.i(TAG, "appwebviewPath=" + appwebviewPath);

        settings.setAppCachePath(cacheDirPath);
        settings.setAppCacheEnabled(true);
        settings.setLoadWithOverviewMode(true);
        webview.setVerticalScrollBarEnabled(true);
        webview.setHorizontalScrollBarEnabled(false);
        // Exposes this fragment's @JavascriptInterface methods, here nativeOpenURL, to page
        // scripts under the name nativeMethod.
        webview.addJavascriptInterface(this,"nativeMethod");
        webview.setWebViewClient(new WebViewClient(){
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Paired with dismissLoadingView in onPageFinished, so the loading view covers
                // each page load.
                showLoadingView();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Only the forum's own pages load here, where a page reaches the app's bridge.
                if (!WebViewActivity.openOutsideLink(getActivity(), url, WebURLConstants.RECOMMEND_URL)) {
                    view.loadUrl(url);
                }
                // Always returns true, because the client itself either hands the link to
                // openOutsideLink or loads it in this WebView.
                return true;
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler,
                                           SslError er) {
                // Any certificate error cancels the load instead of proceeding.
                handler.cancel();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                dismissLoadingView();
            }
        });
    }

    /**
     * Runs on every resume but only acts while no BBS token is held. It repeats the
     * config-then-token requests, and on success it also stores the token in bbsToken, so later
     * resumes make no requests.
     */
    @Override
    public void onResume() {
        super.onResume();
        if(TextUtils.isEmpty(bbsToken)){
            JDHttpClient.getInstance().requestBBSURL(getActivity(),"BBS_REQUEST_URL_2017", new JDHttpResponseHandler<String>(new TypeReference<BaseBean<String>>() {
            }) {
                @Override
                public void onRequestCallback(BaseBean<String> bean) {
                    super.onRequestCallback(bean);
                    if (bean.isSuccess()) {
                        try {
                            // The response data is JSON whose value field is itself a JSON string.
                            // Parsing twice yields the object holding bbsFgiUrl, getBbsTokenUrl
                            // and findLastestTopics.
                            JSONObject bbsConfig = JSONObject.parseObject(JSONObject.parseObject(bean.getData()).getString("value"));
                            JDStorage.getInstance().storeStringValue("bbsFgiUrl", bbsConfig.getString("bbsFgiUrl"));
                            JDStorage.getInstance().storeStringValue("getBbsTokenUrl", bbsConfig.getString("getBbsTokenUrl"));
                            JDStorage.getInstance().storeStringValue("findLastestTopics", bbsConfig.getString("findLastestTopics"));
                            // The token URL is read back from storage, not taken from bbsConfig
                            // directly.
                            String getBbsTokenUrl = JDStorage.getInstance().getStringValue("getBbsTokenUrl", "");
                            JDHttpClient.getInstance().requestBBSToken(getActivity(), getBbsTokenUrl, new JDHttpResponseHandler<String>(new TypeReference<BaseBean<String>>() {
                            }) {

                                @Override
                                public void onRequestCallback(BaseBean<String> bean) {
                                    super.onRequestCallback(bean);
                                    dismissLoadingView();
                                    // Success is recognised by an exact match on the response
                                    // message text, not by isSuccess. Any other message leaves the
                                    // token unset and loads nothing.
                                    if("新增成功！".equals(bean.getMessage())){
                                        // The token is saved on the user bean, in storage under
                                        // bbsToken, and in the field before the page is loaded
                                        // with it.
                                        UserBean userBean = fanrApp.userManager.getUserBean();
                                        userBean.setBbsToken(bean.getData());
                                        JDStorage.getInstance().storeStringValue("bbsToken",bean.getData());
                                        // Setting the field here is what makes later onResume
                                        // calls skip the requests.
                                        bbsToken = bean.getData();
                                        fanrApp.userManager.resetUser(userBean);
                                        loadUrl(webview,bbsToken);
                                    }
                                }
                            });
                        }catch (Exception e){
                        }
                    }
                }
            });
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Runs on both hiding and showing. It recomputes the base URL with the same precedence as
     * getContentView (backpage, then a pending navipage, then the recommend page) and restores the
     * toolbar. It only sets url and does not reload the WebView.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if(backpage){
            url = backUrl;
        }else {
            if(navipage){
                url = WebURLConstants.CICLE_URL;
                navipage=false;
                bbsTab.setChecked(true);
                bbsTab.setTextColor(getResources().getColor(R.color.color_theme));
                recommendTab.setTextColor(getResources().getColor(R.color.white));
            }else {
                url = WebURLConstants.RECOMMEND_URL;
            }
        }
        ((MainActivity) getActivity()).showCustomView("TOPTAB","论坛",false,false);
    }

    /**
     * Order matters here. Binding and the toolbar lookups come first because the navipage branch
     * touches the tab views, and assignViews comes before loadUrl so the client and bridge are in
     * place before the first load.
     */
    @Override
    public View getContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

            View view = inflater.inflate(R.layout.fragment_social, container, false);
            ButterKnife.bind(this, view);
            toolbar = (Toolbar) ((MainActivity) getActivity()).getToolBarView();
            recommendTab = toolbar.findViewById(R.id.cb_recommend);
            bbsTab = toolbar.findViewById(R.id.cb_bbs);

            if(backpage){
                url = backUrl;
            }else {
                if(navipage){
                    url = WebURLConstants.CICLE_URL;
                    navipage=false;
                    bbsTab.setChecked(true);
                    bbsTab.setTextColor(getResources().getColor(R.color.color_theme));
                    recommendTab.setTextColor(getResources().getColor(R.color.white));
                }else {
                    url = WebURLConstants.RECOMMEND_URL;
                }
            }

            // The current user's token; when it is empty, loadUrl fetches one.
            bbsToken = fanrApp.userManager.getUserBean().getBbsToken();
            ((MainActivity) getActivity()).showCustomView("TOPTAB","论坛",false,false);
            ((MainActivity)getActivity()).setCbClickListener(new BaseActivity.ChangeWeb() {
                @Override
                public void onItemChanged(RadioGroup radioGroup, int checkedId) {
                    switch (checkedId){
                        case R.id.cb_recommend:
                            recommendTab.setTextColor(getResources().getColor(R.color.color_theme));
                            bbsTab.setTextColor(getResources().getColor(R.color.white));
                            webview.loadUrl(WebURLConstants.RECOMMEND_URL+bbsToken);
                            break;
                        case R.id.cb_bbs:
                            bbsTab.setTextColor(getResources().getColor(R.color.color_theme));
                            recommendTab.setTextColor(getResources().getColor(R.color.white));
                            webview.loadUrl(WebURLConstants.CICLE_URL+bbsToken);
                            break;
                    }
                }
            });
            assignViews();
            loadUrl(webview,bbsToken);
        return view;
    }

    /**
     * Loads url with the token and query string, or, when the token is null or empty, fetches
     * configuration and a new token and loads once the token arrives. Example: token abc, hospital
     * id 7 and user token T load url + "abc&navHead=aly&hospitalId=7&token=T"; a null hospital id
     * leaves hospitalId= empty.
     */
    private void loadUrl(final WebView view,String token) {
        // Declared final so the callbacks can use it; it is captured before any request is made.
        final Long hospitalId = fanrApp.userManager.getUserBean().getHospitalId();

        if(token==null || "".equals(token)){
            showLoadingView();
            JDHttpClient.getInstance().requestBBSURL(getActivity(),"BBS_REQUEST_URL_2017", new JDHttpResponseHandler<String>(new TypeReference<BaseBean<String>>() {
            }) {
                @Override
                public void onRequestCallback(BaseBean<String> bean) {
                    super.onRequestCallback(bean);
                    if (bean.isSuccess()) {
                        try {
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
                                    if("新增成功！".equals(bean.getMessage())){
                                        UserBean userBean = fanrApp.userManager.getUserBean();
                                        userBean.setBbsToken(bean.getData());
                                        JDStorage.getInstance().storeStringValue("bbsToken",bean.getData());
                                        fanrApp.userManager.resetUser(userBean);
                                        // Loads with the token taken straight from the response.
                                        // That token is stored on the user bean and in storage,
                                        // but this path does not assign the bbsToken field.
                                        webview.loadUrl(url+bean.getData()+"&navHead=aly&hospitalId="+(hospitalId==null?"":hospitalId)+"&token="+fanrApp.userManager.getUserBean().getToken());
                                    }else {
                                        // Any other message is shown to the user as a toast.
                                        ToastUtils.show(getActivity(),bean.getMessage());
                                    }
                                }
                            });
                        }catch (Exception e){
                            // A parse failure only hides the loading view; no page is loaded.
                            dismissLoadingView();
                        }
                        }else {
                            dismissLoadingView();
                            ToastUtils.show(getActivity(),bean.getMessage());
                        }
                    }
            });
        }else {
            view.loadUrl(url+token+"&navHead=aly&hospitalId="+(hospitalId==null?"":hospitalId)+"&token="+fanrApp.userManager.getUserBean().getToken());
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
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
            // With no history left, the settings and client are applied again, and returning false
            // lets the caller handle the back press.
            assignViews();
            Log.i("Conversatio退出", "Conversatio退出");
            return false;
        }
    }
    /**
     * Called from page scripts through the nativeMethod bridge on a WebView thread. It opens the
     * URL in WebDetailViewActivity with its title and an empty qrurl, expecting a result under
     * request code 2004.
     */
    @JavascriptInterface
    public void  nativeOpenURL(String urlstr , String pageTitle ){
        Intent intent = new Intent(getActivity(),WebDetailViewActivity.class);
        intent.putExtra("urlstr",urlstr);
        intent.putExtra("name",pageTitle);
        intent.putExtra("qrurl","");
        startActivityForResult(intent,2004);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A RESULT_OK return selects the circle tab and sets backpage so later URL choices keep
        // CICLE_URL, then loads that page with the token appended.
        if(requestCode==2004&& resultCode== BaseActivity.RESULT_OK){
            bbsTab.setChecked(true);
            bbsTab.setTextColor(getResources().getColor(R.color.color_theme));
            recommendTab.setTextColor(getResources().getColor(R.color.white));
            backpage=true;
            backUrl = WebURLConstants.CICLE_URL;
            webview.loadUrl(backUrl+bbsToken);
        }
    }
    /**
     * Writes the static field, so the flag applies to every instance.
     */
    public void setNavipage(boolean navipage) {

        this.navipage = navipage;
    }

}
