/*
 * Collects a written review and a star rating for a consultation passed in through the launching
 * intent, and sends them to the server. The send button checks both inputs, then posts the
 * consultation id, the text and a whole-star rating. On success the screen returns RESULT_OK with
 * its own launching intent and closes. onResume and onPause report page views and session timing
 * to Umeng analytics.
 */
package com.ralvovo.zhongyi.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.EditText;
import android.widget.RatingBar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jiadao.corelibs.utils.ToastUtils;

import com.alibaba.fastjson.TypeReference;
import com.ralvovo.zhongyi.R;
import com.ralvovo.zhongyi.bean.BaseBean;
import com.ralvovo.zhongyi.bean.ConsultBean;
import com.ralvovo.zhongyi.http.JDHttpClient;
import com.ralvovo.zhongyi.http.JDHttpResponseHandler;
import com.umeng.analytics.MobclickAgent;

/**
 * 评价
 */
public class DocFeedBackActivity extends Activity {

    @BindView(R.id.content_et)
    EditText content;
    @BindView(R.id.ratingBar1)
    RatingBar ratingBar;
    /**
     * Replaced in onCreate by the "consultBean" extra; its id identifies the consultation being
     * rated.
     */
    ConsultBean consultBean = new ConsultBean();

    private String contentValue;
    private float feedback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doc_feed_back);
        setTitle("评价");
        ButterKnife.bind(this);

        consultBean = (ConsultBean) getIntent().getSerializableExtra("consultBean");

        // The listener only logs each change; the rating is read from the bar when sending.
        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                Log.i("TAG", "--" + rating + "--" + fromUser);

            }
        });

    }

    @OnClick(R.id.btn_sendMsg)
    void sendmsg() {
        contentValue = content.getText().toString();
        feedback = ratingBar.getRating();

        if (TextUtils.isEmpty(contentValue)) {
            ToastUtils.show(this, "请输入评价内容");
            return;
        }

        // The rating is truncated to an int before the check and the send, so a half-star value
        // such as 0.5 becomes 0 and is rejected here, and 3.5 is sent as 3.
        if ((int) feedback == 0) {
            ToastUtils.show(this, "请给我加星");
            return;
        }

        JDHttpClient.getInstance().reqSendFeedBack(this, consultBean.getId(), contentValue, (int) feedback, new JDHttpResponseHandler<String>(new TypeReference<BaseBean<String>>() {
        }) {
            @Override
            public void onRequestCallback(BaseBean<String> bean) {
                super.onRequestCallback(bean);

                if (bean.isSuccess()) {

                    ToastUtils.show(DocFeedBackActivity.this, "感谢您对我的评价");
                    // Returns the launching intent unchanged as result data, so the caller gets
                    // back the extras it passed in.
                    Intent data = getIntent();
                    setResult(RESULT_OK, data);
                    finish();

                } else {
                    ToastUtils.show(DocFeedBackActivity.this, "抱歉，系统错误。请稍后再试");
                }
            }
        });


    }


    @Override
    public void onResume() {
        super.onResume();
        // The page name given to onPageStart must match the one given to onPageEnd in onPause.
        MobclickAgent.onPageStart("咨询反馈页"); //统计页面
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("咨询反馈页");
        MobclickAgent.onPause(this);
    }

}
