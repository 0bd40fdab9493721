/*
 * Attaches MyCaseActivity's row and panel fields to views in its layout by id, and unbind nulls
 * them again. The nine rows must be PreferenceRightDetailView instances; the two panels are
 * accepted as any View. The target reference is cleared on the first unbind, so a repeated call
 * throws rather than clearing twice.
 */
package com.ralvovo.zhongyi.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralvovo.zhongyi.R;
import com.ralvovo.zhongyi.widget.PreferenceRightDetailView;

public class MyCaseActivity_ViewBinding implements Unbinder {
  private MyCaseActivity target;

  /**
   * Searches from the window's decor view, so setContentView must have run before this constructor
   * or the required views are not found.
   */
  public MyCaseActivity_ViewBinding(MyCaseActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MyCaseActivity_ViewBinding(MyCaseActivity target, View source) {
    this.target = target;

    target.itemName = Utils.findRequiredViewAsType(source, R.id.item_name, "field 'itemName'", PreferenceRightDetailView.class);
    // Each required lookup throws, naming the quoted field, when the id is absent or the view has
    // another type, so the layout must contain every id listed here.
    target.itemZhusu = Utils.findRequiredViewAsType(source, R.id.item_zhusu, "field 'itemZhusu'", PreferenceRightDetailView.class);
    target.itemMedicalHistory = Utils.findRequiredViewAsType(source, R.id.item_medical_history, "field 'itemMedicalHistory'", PreferenceRightDetailView.class);
    target.itemInterMarriage = Utils.findRequiredViewAsType(source, R.id.item_intermarriage, "field 'itemInterMarriage'", PreferenceRightDetailView.class);
    target.itemExistChildren = Utils.findRequiredViewAsType(source, R.id.item_exist_children, "field 'itemExistChildren'", PreferenceRightDetailView.class);
    target.itemAdoptedChildren = Utils.findRequiredViewAsType(source, R.id.item_adopted_children, "field 'itemAdoptedChildren'", PreferenceRightDetailView.class);
    target.itemEndTime = Utils.findRequiredViewAsType(source, R.id.item_end_time, "field 'itemEndTime'", PreferenceRightDetailView.class);
    target.itemMenarche = Utils.findRequiredViewAsType(source, R.id.item_menarche, "field 'itemMenarche'", PreferenceRightDetailView.class);
    target.itemMenstrualCycle = Utils.findRequiredViewAsType(source, R.id.item_menstrual_cycle, "field 'itemMenstrualCycle'", PreferenceRightDetailView.class);
    // The panels use the untyped lookup, so only presence is checked, not the view class.
    target.panel_husband_area = Utils.findRequiredView(source, R.id.panel_husband_area, "field 'panel_husband_area'");
    target.panel_wife_area = Utils.findRequiredView(source, R.id.panel_wife_area, "field 'panel_wife_area'");
  }

  @Override
  public void unbind() {
    MyCaseActivity target = this.target;
    // Guards against a second unbind, since the first call sets the target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itemName = null;
    target.itemZhusu = null;
    target.itemMedicalHistory = null;
    target.itemInterMarriage = null;
    target.itemExistChildren = null;
    target.itemAdoptedChildren = null;
    target.itemEndTime = null;
    target.itemMenarche = null;
    target.itemMenstrualCycle = null;
    target.panel_husband_area = null;
    target.panel_wife_area = null;
  }
}
