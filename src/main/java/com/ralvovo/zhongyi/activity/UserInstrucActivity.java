/*
 * Shows a static layout in a plain Activity, with no behaviour beyond setting the content view.
 */
package com.ralvovo.zhongyi.activity;

import android.app.Activity;
import android.os.Bundle;

import com.ralvovo.zhongyi.R;

public class UserInstrucActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_instruc);
    }
}
