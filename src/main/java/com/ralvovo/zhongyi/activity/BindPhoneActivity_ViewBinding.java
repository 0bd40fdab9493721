/*
 * Finds the four annotated views of BindPhoneActivity and assigns them to its fields. It wires the
 * bind and code-request buttons to clickRegister and clickVerifyCode through
 * DebouncingOnClickListener. It keeps its own references to the two clickable views, so unbind can
 * remove their listeners as well as clearing the fields.
 */
package com.ralvovo.zhongyi.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralvovo.zhongyi.R;

public class BindPhoneActivity_ViewBinding implements Unbinder {
    private BindPhoneActivity target;

    private View bindPhoneBtnView;
    private View tvCodeView;

    public BindPhoneActivity_ViewBinding(BindPhoneActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public BindPhoneActivity_ViewBinding(final BindPhoneActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView followed by castView lets one view serve as both a field and a click
        // source. The description string names both in the error thrown when the id is missing.
        view = Utils.findRequiredView(source, R.id.tv_bind_btn, "field 'bindPhoneBtn' and method 'clickRegister'");
        target.bindPhoneBtn = Utils.castView(view, R.id.tv_bind_btn, "field 'bindPhoneBtn'", TextView.class);
        bindPhoneBtnView = view;
        // DebouncingOnClickListener drops rapid repeat taps, so a double tap sends one bind
        // request.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickRegister();
            }
        });
        target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_register_phone, "field 'etPhone'", EditText.class);
        view = Utils.findRequiredView(source, R.id.tv_request_code, "field 'tvCode' and method 'clickVerifyCode'");
        target.tvCode = Utils.castView(view, R.id.tv_request_code, "field 'tvCode'", TextView.class);
        tvCodeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickVerifyCode();
            }
        });
        target.etVerifyCode = Utils.findRequiredViewAsType(source, R.id.et_verify_code, "field 'etVerifyCode'", EditText.class);
    }

    @Override
    public void unbind() {
        BindPhoneActivity target = this.target;
        // The target is cleared on the first call, so a second unbind throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.bindPhoneBtn = null;
        target.etPhone = null;
        target.tvCode = null;
        target.etVerifyCode = null;

        // Removing the listeners drops the references that the anonymous listeners hold to the
        // activity.
        bindPhoneBtnView.setOnClickListener(null);
        bindPhoneBtnView = null;
        tvCodeView.setOnClickListener(null);
        tvCodeView = null;
    }
}
