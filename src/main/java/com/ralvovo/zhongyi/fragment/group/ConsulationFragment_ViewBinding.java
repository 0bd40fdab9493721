/*
 * Wires ConsulationFragment's bound fields to views found in the inflated layout and routes taps
 * on tv_consult to submit. The constructor does all lookups, and each one fails if its id is
 * missing or has the wrong type. unbind clears the fields and the click listener.
 */
package com.ralvovo.zhongyi.fragment.group;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralvovo.zhongyi.R;

public class ConsulationFragment_ViewBinding implements Unbinder {
  private ConsulationFragment target;

  private View tvConsultView;

  public ConsulationFragment_ViewBinding(final ConsulationFragment target, View source) {
    this.target = target;

    View view;
    target.tvDocTitle = Utils.findRequiredViewAsType(source, R.id.tv_docTitle, "field 'tvDocTitle'", TextView.class);
    target.etPatname = Utils.findRequiredViewAsType(source, R.id.et_patname, "field 'etPatname'", EditText.class);
    target.etContent = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'etContent'", EditText.class);
    target.askAge = Utils.findRequiredViewAsType(source, R.id.ask_age, "field 'askAge'", EditText.class);
    target.checkBox = Utils.findRequiredViewAsType(source, R.id.checkBox, "field 'checkBox'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_consult, "field 'tvConsult' and method 'submit'");
    target.tvConsult = Utils.castView(view, R.id.tv_consult, "field 'tvConsult'", TextView.class);
    // Kept so unbind can remove the click listener from this view.
    tvConsultView = view;
    // A debouncing listener ignores a second tap that arrives before the first has been handled,
    // so one quick double tap does not call submit twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.submit(p0);
      }
    });
    // getContentView has already replaced the layout's view at this id with a GridView, so this
    // lookup finds the new grid.
    target.gridView = Utils.findRequiredViewAsType(source, R.id.gridView, "field 'gridView'", GridView.class);
    target.voice_bt = Utils.findRequiredViewAsType(source, R.id.voice, "field 'voice_bt'", Button.class);
  }

  @Override
  public void unbind() {
    ConsulationFragment target = this.target;
    // Clearing target first makes a second unbind throw instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvDocTitle = null;
    target.etPatname = null;
    target.etContent = null;
    target.askAge = null;
    target.checkBox = null;
    target.tvConsult = null;
    target.gridView = null;
    target.voice_bt = null;

    tvConsultView.setOnClickListener(null);
    tvConsultView = null;
  }
}
