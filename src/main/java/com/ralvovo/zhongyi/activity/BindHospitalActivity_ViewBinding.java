/*
 * Looks up the five annotated views of BindHospitalActivity by id and assigns them to its fields.
 * findRequiredViewAsType throws if a view is missing or has the wrong type. unbind nulls all five
 * fields again.
 */
package com.ralvovo.zhongyi.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralvovo.zhongyi.R;
import com.ralvovo.zhongyi.widget.PreferenceRightDetailView;

public class BindHospitalActivity_ViewBinding implements Unbinder {
    private BindHospitalActivity target;

    public BindHospitalActivity_ViewBinding(BindHospitalActivity target) {
        // Uses the activity's window decor view as the search root, so setContentView must already
        // have run.
        this(target, target.getWindow().getDecorView());
    }

    public BindHospitalActivity_ViewBinding(BindHospitalActivity target, View source) {
        this.target = target;

        target.mhosList = Utils.findRequiredViewAsType(source, R.id.user_hos, "field 'mhosList'", PreferenceRightDetailView.class);
        target.mIdCard = Utils.findRequiredViewAsType(source, R.id.id_card, "field 'mIdCard'", PreferenceRightDetailView.class);
        target.mRealName = Utils.findRequiredViewAsType(source, R.id.realname_tv, "field 'mRealName'", PreferenceRightDetailView.class);
        target.releaseBind = Utils.findRequiredViewAsType(source, R.id.tv_releaseBind, "field 'releaseBind'", TextView.class);
        target.tipll = Utils.findRequiredViewAsType(source, R.id.tip, "field 'tipll'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        BindHospitalActivity target = this.target;
        // The target is cleared on the first call, so a second unbind throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mhosList = null;
        target.mIdCard = null;
        target.mRealName = null;
        target.releaseBind = null;
        target.tipll = null;
    }
}
