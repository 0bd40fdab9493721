/*
 * Single-field text entry screen for callers using startActivityForResult. The top-bar right
 * button runs save(), which validates the text before returning it.
 */
package com.ralvovo.zhongyi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.ralvovo.zhongyi.R;
import com.ralvovo.zhongyi.listener.OnContinuousClickListener;

/**
 * 单项信息输入：extra "title" 作标题；保存后以 RESULT_OK 返回 "content"。
 */
public class InforInputActivity extends BaseActivity {

    private EditText etContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_infor_input);
        etContent = findViewById(R.id.et_content);
        String title = getIntent().getStringExtra("title");
        // A missing title extra gives an empty title rather than null.
        showCustomView("TOPTITLE", title == null ? "" : title, true, false);
        setRightTvFunc("保存", R.color.white, new OnContinuousClickListener() {
            @Override
            public void onContinuousClick(View v) {
                save();
            }
        });
    }

    void save() {
        // Input is trimmed first, so whitespace-only input counts as empty and is rejected.
        String content = etContent.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            showToast("请输入内容");
            return;
        }
        Intent data = new Intent();
        data.putExtra("content", content);
        setResult(RESULT_OK, data);
        finish();
    }
}
