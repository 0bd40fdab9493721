/*
 * Edits a couple's case record in the same way as MyArchivesActivity. One RequestCaseBean holds a
 * husband map and a wife map, and rows and KEYS are parallel by index. The tab colours come from
 * MyArchivesActivity.showTabs and row dialogs from MyArchivesActivity.edit. showPerson hides the
 * three menstrual rows on the husband tab. save uploads both maps together, so edits made on
 * either tab are kept until then.
 */
package com.ralvovo.zhongyi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.TypeReference;
import com.ralvovo.zhongyi.R;
import com.ralvovo.zhongyi.bean.BaseBean;
import com.ralvovo.zhongyi.bean.RequestCaseBean;
import com.ralvovo.zhongyi.http.JDHttpClient;
import com.ralvovo.zhongyi.http.JDHttpResponseHandler;
import com.ralvovo.zhongyi.listener.OnContinuousClickListener;
import com.ralvovo.zhongyi.widget.PreferenceRightDetailView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * 我的病历: the husband's and the wife's case (tabs; the menstrual rows are the wife's only), read
 * from the server; a row edits its value (the name through NameActivity), 保存 saves both.
 */
public class MyCaseActivity extends BaseActivity {

    /** The JSON key of each row, in the order of {@link #rows}; the last three are the wife's only. */
    static final String[] KEYS = {"name", "zhusu", "medicalHistory", "interMarriage", "existChildren", "adoptedChildren",
            "endTime", "menarche", "menstrualCycle"};
    /**
     * Request code that marks the NameActivity result in onActivityResult.
     */
    private static final int REQUEST_NAME = 1;

    @BindView(R.id.item_name)
    PreferenceRightDetailView itemName;
    @BindView(R.id.item_zhusu)
    PreferenceRightDetailView itemZhusu;
    @BindView(R.id.item_medical_history)
    PreferenceRightDetailView itemMedicalHistory;
    @BindView(R.id.item_intermarriage)
    PreferenceRightDetailView itemInterMarriage;
    @BindView(R.id.item_exist_children)
    PreferenceRightDetailView itemExistChildren;
    @BindView(R.id.item_adopted_children)
    PreferenceRightDetailView itemAdoptedChildren;
    @BindView(R.id.item_end_time)
    PreferenceRightDetailView itemEndTime;
    @BindView(R.id.item_menarche)
    PreferenceRightDetailView itemMenarche;
    @BindView(R.id.item_menstrual_cycle)
    PreferenceRightDetailView itemMenstrualCycle;
    @BindView(R.id.panel_husband_area)
    View panel_husband_area;
    @BindView(R.id.panel_wife_area)
    View panel_wife_area;

    /**
     * Parallel to KEYS by index; indexes 6 to 8 are the rows hidden for the husband.
     */
    private PreferenceRightDetailView[] rows;
    /**
     * Replaced by the server's data when reqCases succeeds; edits made before then are lost with
     * the old bean.
     */
    private RequestCaseBean cases = new RequestCaseBean();
    /**
     * Selects which map person() returns.
     */
    private boolean husband;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_case);
        ButterKnife.bind(this);
        showCustomView("TOPTITLE", "我的病历", true, false);
        rows = new PreferenceRightDetailView[]{itemName, itemZhusu, itemMedicalHistory, itemInterMarriage, itemExistChildren,
                itemAdoptedChildren, itemEndTime, itemMenarche, itemMenstrualCycle};
        List<View> views = new ArrayList<>(Arrays.<View>asList(rows));
        // The tabs are bound fields, while the save button is looked up by id only.
        views.addAll(Arrays.asList(panel_husband_area, panel_wife_area, findViewById(R.id.btn_case_save)));
        for (View view : views) {
            view.setOnClickListener(new OnContinuousClickListener() {
                @Override
                public void onContinuousClick(View v) {
                    // The save button is matched by id and the tabs and name row by identity; the
                    // name row is caught before the loop, so it opens NameActivity.
                    if (v == panel_husband_area || v == panel_wife_area) {
                        showPerson(v == panel_husband_area);
                    } else if (v.getId() == R.id.btn_case_save) {
                        save();
                    } else if (v == itemName) {
                        Intent intent = new Intent(MyCaseActivity.this, NameActivity.class);
                        startActivityForResult(intent.putExtra(NameActivity.KEY_NAME, itemName.getContent()), REQUEST_NAME);
                    } else {
                        // The row's index picks its key; for example index 1 edits "zhusu".
                        for (int i = 0; i < rows.length; i++) {
                            if (rows[i] == v) {
                                MyArchivesActivity.edit(MyCaseActivity.this, rows[i], person(), KEYS[i]);
                            }
                        }
                    }
                }
            });
        }
        // Sex 1 opens on the husband tab; any other value opens on the wife tab.
        husband = application.userManager.getUserBean().getSex() == 1;
        showPerson(husband);
        JDHttpClient.getInstance().reqCases(this, new JDHttpResponseHandler<RequestCaseBean>(new TypeReference<BaseBean<RequestCaseBean>>() {
        }) {
            @Override
            public void onRequestCallback(BaseBean<RequestCaseBean> bean) {
                super.onRequestCallback(bean);
                if (bean.isSuccess() && bean.getData() != null) {
                    cases = bean.getData();
                    // Redraws the current tab, which may have changed during the request.
                    showPerson(husband);
                } else {
                    showToast(bean.getMessage());
                }
            }
        });
    }

    private Map<String, String> person() {
        return husband ? cases.getHusband() : cases.getWife();
    }

    private void showPerson(boolean husband) {
        // Set first, because person() reads it inside the loop.
        this.husband = husband;
        MyArchivesActivity.showTabs(panel_husband_area, panel_wife_area, husband);
        for (int i = 0; i < rows.length; i++) {
            rows[i].setContent(person().get(KEYS[i]));
            // On the husband tab indexes 6, 7 and 8 (endTime, menarche, menstrualCycle) are
            // hidden, though their content is still set. The wife tab shows all nine rows.
            rows[i].setVisibility(husband && i >= 6 ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_NAME && resultCode == RESULT_OK && data != null) {
            // The name goes into whichever tab is selected when the result arrives.
            person().put(KEYS[0], data.getStringExtra(NameActivity.KEY_NAME));
            itemName.setContent(person().get(KEYS[0]));
        }
    }

    private void save() {
        // Both maps are uploaded together, and the server's message is shown either way.
        JDHttpClient.getInstance().reqAddCases(this, cases, new JDHttpResponseHandler<String>(new TypeReference<BaseBean<String>>() {
        }) {
            @Override
            public void onRequestCallback(BaseBean<String> bean) {
                super.onRequestCallback(bean);
                showToast(bean.getMessage());
            }
        });
    }
}
