/*
 * Attaches MyArchivesActivity's view fields to the views in its layout and releases them again.
 * The constructor looks up each view by id under the source view and assigns it to the matching
 * field. Twelve row fields must be PreferenceRightDetailView instances, while the two panels are
 * taken as plain View. unbind clears the stored target and then nulls every field it set, so the
 * binding can be used once per bind.
 */
package com.ralvovo.zhongyi.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralvovo.zhongyi.R;
import com.ralvovo.zhongyi.widget.PreferenceRightDetailView;

public class MyArchivesActivity_ViewBinding implements Unbinder {
  private MyArchivesActivity target;

  /**
   * Uses the window's decor view as the search root, so the activity's content view must already
   * be set, or the required lookups find nothing and fail.
   */
  public MyArchivesActivity_ViewBinding(MyArchivesActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MyArchivesActivity_ViewBinding(MyArchivesActivity target, View source) {
    this.target = target;

    // The quoted text is only the field description used in the error thrown when the id is
    // missing or the view is not a PreferenceRightDetailView; it must match the field for the
    // message to be useful.
    target.itemName = Utils.findRequiredViewAsType(source, R.id.item_name, "field 'itemName'", PreferenceRightDetailView.class);
    target.itemIdCard = Utils.findRequiredViewAsType(source, R.id.item_id_card, "field 'itemIdCard'", PreferenceRightDetailView.class);
    target.itemBirthPlace = Utils.findRequiredViewAsType(source, R.id.item_birthPlace, "field 'itemBirthPlace'", PreferenceRightDetailView.class);
    target.itemInternational = Utils.findRequiredViewAsType(source, R.id.item_international, "field 'itemInternational'", PreferenceRightDetailView.class);
    target.itemNation = Utils.findRequiredViewAsType(source, R.id.item_nation, "field 'itemNation'", PreferenceRightDetailView.class);
    target.itemMarriage = Utils.findRequiredViewAsType(source, R.id.item_marriage, "field 'itemMarriage'", PreferenceRightDetailView.class);
    target.itemProfession = Utils.findRequiredViewAsType(source, R.id.item_profession, "field 'itemProfession'", PreferenceRightDetailView.class);
    target.itemEducation = Utils.findRequiredViewAsType(source, R.id.item_education, "field 'itemEducation'", PreferenceRightDetailView.class);
    // The field name and the layout id differ here (itemZipCode and item_postCode), so renaming
    // either one means updating this pairing by hand.
    target.itemZipCode = Utils.findRequiredViewAsType(source, R.id.item_postCode, "field 'itemZipCode'", PreferenceRightDetailView.class);
    target.itemAddress = Utils.findRequiredViewAsType(source, R.id.item_address, "field 'itemAddress'", PreferenceRightDetailView.class);
    target.itemPhone = Utils.findRequiredViewAsType(source, R.id.item_phone, "field 'itemPhone'", PreferenceRightDetailView.class);
    target.itemTel = Utils.findRequiredViewAsType(source, R.id.item_tel, "field 'itemTel'", PreferenceRightDetailView.class);
    // Bound without a type check, so any view type under this id is accepted.
    target.panel_husband_area = Utils.findRequiredView(source, R.id.panel_husband_area, "field 'panel_husband_area'");
    target.panel_wife_area = Utils.findRequiredView(source, R.id.panel_wife_area, "field 'panel_wife_area'");
  }

  @Override
  public void unbind() {
    MyArchivesActivity target = this.target;
    // A second unbind, or one after clearing, lands here because the target reference is dropped
    // on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are nulled, which makes any later call fail the
    // check above instead of touching the activity again.
    this.target = null;

    target.itemName = null;
    target.itemIdCard = null;
    target.itemBirthPlace = null;
    target.itemInternational = null;
    target.itemNation = null;
    target.itemMarriage = null;
    target.itemProfession = null;
    target.itemEducation = null;
    target.itemZipCode = null;
    target.itemAddress = null;
    target.itemPhone = null;
    target.itemTel = null;
    target.panel_husband_area = null;
    target.panel_wife_area = null;
  }
}
