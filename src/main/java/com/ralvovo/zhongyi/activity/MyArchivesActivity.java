/*
 * Edits a couple's archive, held in one MyArchivesBean as a husband map and a wife map of string
 * values. rows and KEYS are parallel: row i shows and edits key i of the selected person's map.
 * One click listener serves the tabs, the three buttons and every row. Edits write straight into
 * the map, so switching tabs keeps unsaved changes, and save uploads the whole bean with both
 * people. The static helpers showTabs and edit are also used by MyCaseActivity.
 */
package com.ralvovo.zhongyi.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.TypeReference;
import com.ralvovo.zhongyi.R;
import com.ralvovo.zhongyi.bean.BaseBean;
import com.ralvovo.zhongyi.bean.MyArchivesBean;
import com.ralvovo.zhongyi.http.JDHttpClient;
import com.ralvovo.zhongyi.http.JDHttpResponseHandler;
import com.ralvovo.zhongyi.listener.OnContinuousClickListener;
import com.ralvovo.zhongyi.widget.PreferenceRightDetailView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * 我的档案: the husband's and the wife's record (tabs), read from the server; a row edits its
 * value (the name through NameActivity), 保存 saves both, 发送到医院 sends it to the bound hospital.
 */
public class MyArchivesActivity extends BaseActivity {

    /** The JSON key of each row, in the order of {@link #rows}. */
    static final String[] KEYS = {"name", "idCard", "birthPlace", "international", "nation", "marriage", "profession",
            "education", "postCode", "address", "phone", "tel"};
    /**
     * Request code that marks the NameActivity result in onActivityResult.
     */
    private static final int REQUEST_NAME = 1;

    @BindView(R.id.item_name)
    PreferenceRightDetailView itemName;
    @BindView(R.id.item_id_card)
    PreferenceRightDetailView itemIdCard;
    @BindView(R.id.item_birthPlace)
    PreferenceRightDetailView itemBirthPlace;
    @BindView(R.id.item_international)
    PreferenceRightDetailView itemInternational;
    @BindView(R.id.item_nation)
    PreferenceRightDetailView itemNation;
    @BindView(R.id.item_marriage)
    PreferenceRightDetailView itemMarriage;
    @BindView(R.id.item_profession)
    PreferenceRightDetailView itemProfession;
    @BindView(R.id.item_education)
    PreferenceRightDetailView itemEducation;
    @BindView(R.id.item_postCode)
    PreferenceRightDetailView itemZipCode;
    @BindView(R.id.item_address)
    PreferenceRightDetailView itemAddress;
    @BindView(R.id.item_phone)
    PreferenceRightDetailView itemPhone;
    @BindView(R.id.item_tel)
    PreferenceRightDetailView itemTel;
    @BindView(R.id.panel_husband_area)
    View panel_husband_area;
    @BindView(R.id.panel_wife_area)
    View panel_wife_area;

    /**
     * Parallel to KEYS by index; built in onCreate after ButterKnife binds the rows.
     */
    private PreferenceRightDetailView[] rows;
    /**
     * Replaced by the server's bean when reqArchives succeeds; until then rows show this default
     * bean's values.
     */
    private MyArchivesBean archives = new MyArchivesBean();
    /**
     * The selected tab; person() reads it to choose which map to use.
     */
    private boolean husband;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_archives);
        ButterKnife.bind(this);
        showCustomView("TOPTITLE", "我的档案", true, false);
        // This order must match KEYS, because the shared index links each row to its JSON key.
        rows = new PreferenceRightDetailView[]{itemName, itemIdCard, itemBirthPlace, itemInternational, itemNation, itemMarriage,
                itemProfession, itemEducation, itemZipCode, itemAddress, itemPhone, itemTel};
        // Copied into an ArrayList because the list from Arrays.asList has a fixed size and cannot
        // take the extra views.
        List<View> views = new ArrayList<>(Arrays.<View>asList(rows));
        for (int id : new int[]{R.id.panel_husband_area, R.id.panel_wife_area, R.id.btn_archive_save, R.id.btn_archive_send, R.id.btn_archive_history}) {
            views.add(findViewById(id));
        }
        for (View view : views) {
            view.setOnClickListener(new OnContinuousClickListener() {
                @Override
                public void onContinuousClick(View v) {
                    // Tabs are matched by identity and buttons by id. itemName is caught before
                    // the row loop, so it opens NameActivity instead of the dialog.
                    if (v == panel_husband_area || v == panel_wife_area) {
                        showPerson(v == panel_husband_area);
                    } else if (v.getId() == R.id.btn_archive_save) {
                        save();
                    } else if (v.getId() == R.id.btn_archive_send) {
                        send();
                    } else if (v.getId() == R.id.btn_archive_history) {
                        startActivity(new Intent(MyArchivesActivity.this, SendArchiveHistoryActivity.class));
                    } else if (v == itemName) {
                        Intent intent = new Intent(MyArchivesActivity.this, NameActivity.class);
                        startActivityForResult(intent.putExtra(NameActivity.KEY_NAME, itemName.getContent()), REQUEST_NAME);
                    } else {
                        // The row's index picks its key; for example the fifth row (index 4) edits
                        // "nation".
                        for (int i = 0; i < rows.length; i++) {
                            if (rows[i] == v) {
                                edit(MyArchivesActivity.this, rows[i], person(), KEYS[i]);
                            }
                        }
                    }
                }
            });
        }
        // Sex 1 opens on the husband tab; any other value opens on the wife tab.
        husband = application.userManager.getUserBean().getSex() == 1;
        showPerson(husband);
        JDHttpClient.getInstance().reqArchives(this, new JDHttpResponseHandler<MyArchivesBean>(new TypeReference<BaseBean<MyArchivesBean>>() {
        }) {
            @Override
            public void onRequestCallback(BaseBean<MyArchivesBean> bean) {
                super.onRequestCallback(bean);
                if (bean.isSuccess() && bean.getData() != null) {
                    // Replacing the whole bean discards any edit made before the response arrived,
                    // since those edits went into the old maps.
                    archives = bean.getData();
                    // Redraws the tab that is selected now, which the user may have changed while
                    // waiting.
                    showPerson(husband);
                } else {
                    showToast(bean.getMessage());
                }
            }
        });
    }

    private Map<String, String> person() {
        return husband ? archives.getHusband() : archives.getWife();
    }

    private void showPerson(boolean husband) {
        // Set first, because person() reads the field during the loop below.
        this.husband = husband;
        showTabs(panel_husband_area, panel_wife_area, husband);
        for (int i = 0; i < rows.length; i++) {
            // A key missing from the map shows as null content.
            rows[i].setContent(person().get(KEYS[i]));
        }
    }

    static void showTabs(View husbandTab, View wifeTab, boolean husband) {
        // The selected tab gets the gray background and the other one white.
        husbandTab.setBackgroundResource(husband ? R.color.bg_gray : R.color.white);
        wifeTab.setBackgroundResource(husband ? R.color.white : R.color.bg_gray);
    }

    /** Asks for a new value of row in a dialog, then puts it into person under key. */
    static void edit(BaseActivity activity, final PreferenceRightDetailView row, final Map<String, String> person, final String key) {
        final EditText et = new EditText(activity);
        // A fixed id is given to the dialog's EditText.
        et.setId(R.id.et_dialog_input);
        et.setSingleLine(true);
        et.setText(row.getContent());
        new AlertDialog.Builder(activity).setTitle(row.getTitle()).setView(et).setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only the positive button writes; cancelling leaves the map and the row
                        // unchanged. The value is stored trimmed and the row shows what was
                        // stored.
                        person.put(key, et.getText().toString().trim());
                        row.setContent(person.get(key));
                    }
                }).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_NAME && resultCode == RESULT_OK && data != null) {
            // The name goes into whichever tab is selected when the result arrives; KEYS[0] is
            // "name".
            person().put(KEYS[0], data.getStringExtra(NameActivity.KEY_NAME));
            itemName.setContent(person().get(KEYS[0]));
        }
    }

    private void save() {
        // Uploads both maps in one request; the server's message is shown for success and for
        // failure alike.
        JDHttpClient.getInstance().reqAddArchives(this, archives, new JDHttpResponseHandler<String>(new TypeReference<BaseBean<String>>() {
        }) {
            @Override
            public void onRequestCallback(BaseBean<String> bean) {
                super.onRequestCallback(bean);
                showToast(bean.getMessage());
            }
        });
    }

    private void send() {
        Long hospitalId = application.userManager.getUserBean().getHospitalId();
        // A null or zero id both mean no hospital is bound.
        if (hospitalId == null || hospitalId == 0) {
            showToast("请先绑定医院");
            return;
        }
        JDHttpClient.getInstance().sendArchive(this, hospitalId, new JDHttpResponseHandler<String>(new TypeReference<BaseBean<String>>() {
        }) {
            @Override
            public void onRequestCallback(BaseBean<String> bean) {
                super.onRequestCallback(bean);
                showToast(bean.getMessage());
            }
        });
    }
}
