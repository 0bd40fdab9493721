/*
 * Full-screen guide shown in a WebView with the toolbar hidden. The page URL goes through
 * MyApplication.host, so the server property can redirect it. The skip button opens the main
 * screen and finishes this one, so going back does not return to the guide.
 */
package com.ralvovo.zhongyi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralvovo.zhongyi.MyApplication;
import com.ralvovo.zhongyi.R;
import com.ralvovo.zhongyi.listener.OnContinuousClickListener;

/**
 * 启动引导页：a guide web page with a skip button that opens MainActivity.
 */
public class GuidePageActivity extends BaseActivity {

    static final String GUIDE_URL = "http://www.app-site.example/static/html/guide.html";

    @BindView(R.id.webview)
    WebView webview;
    @BindView(R.id.skip_btn)
    Button skipbtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide_page);
        ButterKnife.bind(this);
        hideToolbar();
        WebViewActivity.initWebView(webview);
        webview.loadUrl(MyApplication.host(GUIDE_URL));
        skipbtn.setOnClickListener(new OnContinuousClickListener() {
            @Override
            public void onContinuousClick(View v) {
                startActivity(new Intent(GuidePageActivity.this, MainActivity.class));
                finish();
            }
        });
    }
}
