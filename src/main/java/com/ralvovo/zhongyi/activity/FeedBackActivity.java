/*
 * Lets the user rate and comment on a course entry passed in the launching Intent under the key
 * "data". onCreate reads the views and the entry. initView shows the doctor's name and the content
 * and wires up the submit button. submitComment checks the input and posts the review; on success
 * it returns a result to the caller and finishes. Page start and end go to the analytics agent.
 */
package com.ralvovo.zhongyi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import cn.jiadao.corelibs.utils.StringUtils;
import cn.jiadao.corelibs.utils.ToastUtils;

import com.alibaba.fastjson.TypeReference;
import com.ralvovo.zhongyi.R;
import com.ralvovo.zhongyi.bean.BaseBean;
import com.ralvovo.zhongyi.bean.CourseEntity;
import com.ralvovo.zhongyi.http.JDHttpClient;
import com.ralvovo.zhongyi.http.JDHttpResponseHandler;
import com.umeng.analytics.MobclickAgent;

public class FeedBackActivity extends BaseActivity implements View.OnClickListener{
    private TextView name,content,submit;
    private EditText edit;
    private RatingBar stars;
    private CourseEntity entity;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.feed_back_activity);
        showCustomView("TOPTITLE", "评价", true, false);
        name = findViewById(R.id.consult_sub_name);
        content = findViewById(R.id.consult_sub_content);
        submit = findViewById(R.id.consult_sub_submit);
        edit = findViewById(R.id.consult_sub_edit);
        stars = findViewById(R.id.consult_sub_rat);
        // The extra must hold a serializable CourseEntity, because initView dereferences it
        // straight away.
        entity = (CourseEntity) getIntent().getSerializableExtra("data");
        initView();
    }

    private void initView() {
        name.setText(entity.getDoctorName());
        content.setText(entity.getContent());
        submit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.consult_sub_submit:
                submitComment();
                break;
        }
    }

    private void submitComment() {
        String comment = edit.getText().toString().trim();
        // The rating is truncated to an int, so 3.5 stars sends 3 and anything below one full star
        // counts as zero.
        int count = (int) stars.getRating();
        // The comment is checked first, so when both inputs are missing the user sees only the
        // comment prompt.
        if (StringUtils.isEmpty(comment)) {
            showToast("请填写评价内容");
            return;
        }
        if (count == 0) {
            showToast("请选择星级");
            return;
        }
        // Sends the entry id, the doctor id, the trimmed comment and the whole-star count.
        JDHttpClient.getInstance().reqSubReview(this,  entity.getId(),  entity.getDoctorId(), comment, count,
                new JDHttpResponseHandler<String>(new TypeReference<BaseBean<String>>(){}) {
            @Override
            public void onRequestCallback(BaseBean<String> response) {
                super.onRequestCallback(response);
                if (response.isSuccess()) {
                    //返回评价成功标识
                    Intent data = new Intent();
                    // The server's info code becomes the result code in the caller's
                    // onActivityResult, along with an empty data Intent.
                    setResult(response.getInfoCode(), data);
                    ToastUtils.show(FeedBackActivity.this, "谢谢您的评价");
                    FeedBackActivity.this.finish();
                } else {
                    // On failure the activity stays open and shows the server's message, so the
                    // user can edit the input and submit again.
                    ToastUtils.show(FeedBackActivity.this, response.getMessage());
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("咨询反馈");
        MobclickAgent.onResume(this);

    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("咨询反馈");
        MobclickAgent.onPause(this);
    }
}
