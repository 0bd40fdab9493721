/*
 * Name editor used by MyArchivesActivity and MyCaseActivity through startActivityForResult. Those
 * screens read the result under the same KEY_NAME.
 */
package com.ralvovo.zhongyi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralvovo.zhongyi.R;

/**
 * Edits a name: starts with the extra KEY_NAME and returns the trimmed name under the same key
 * with RESULT_OK.
 */
public class NameActivity extends BaseActivity {

    public static final String KEY_NAME = "KEY_NAME";

    @BindView(R.id.et_name)
    EditText etName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_name);
        ButterKnife.bind(this);
        showCustomView("TOPTITLE", "姓名", true, false);
        String name = getIntent().getStringExtra(KEY_NAME);
        // With no extra the field starts empty; otherwise the cursor is placed after the existing
        // text.
        if (name != null) {
            etName.setText(name);
            etName.setSelection(name.length());
        }
    }

    @OnClick(R.id.btn_save)
    void save() {
        // Whitespace-only input trims to empty and is rejected with a toast.
        String name = etName.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            showToast("请输入姓名");
            return;
        }
        setResult(RESULT_OK, new Intent().putExtra(KEY_NAME, name));
        finish();
    }
}
