/*
 * Connects the fragment's two annotated view fields to views in its inflated layout, and clears
 * them again. The constructor looks up each id in source and casts it to the field's type; unbind
 * nulls both fields and drops the fragment, so a second call throws.
 */
package com.ralvovo.zhongyi.fragment.group;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralvovo.zhongyi.R;

public class ArticalFragment_ViewBinding implements Unbinder {
    private ArticalFragment target;

    public ArticalFragment_ViewBinding(ArticalFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws when the id is missing or the view has another type,
        // naming the field in its message.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv_artical, "field 'recyclerView'", RecyclerView.class);
        target.tvDelete = Utils.findRequiredViewAsType(source, R.id.item_delet, "field 'tvDelete'", TextView.class);
    }

    @Override
    public void unbind() {
        ArticalFragment target = this.target;
        // Throws on a second unbind, since the first one nulled target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Drops the reference before clearing fields, so any later unbind call fails the check
        // above.
        this.target = null;

        target.recyclerView = null;
        target.tvDelete = null;
    }
}
