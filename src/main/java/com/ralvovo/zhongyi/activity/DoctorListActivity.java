/*
 * Lists doctors in one of two modes. With codeIndex at -1 it pages through doctors filtered by
 * hospitalId, which stays null until a hospital is picked, and load-more fetches the next page.
 * Once a specialty is picked, it asks for all doctors with that code in one request, and load-more
 * ends at once. initDataSource starts the first list load and also fetches the hospital and
 * specialty lists that feed the two wheel pickers; a choice in either picker changes mode and
 * calls reload. Each doctor becomes a map row keyed by ITEM_CONTENT_FROM, with the DoctorBean
 * under "data" for the item click to pass to ConsultationTipsActivity.
 */
package com.ralvovo.zhongyi.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.ralvovo.zhongyi.R;
import com.ralvovo.zhongyi.adapter.SocialStreamAdapter;
import com.ralvovo.zhongyi.bean.BaseBean;
import com.ralvovo.zhongyi.bean.DoctorBean;
import com.ralvovo.zhongyi.bean.HospitalBean;
import com.ralvovo.zhongyi.bean.ListBaseBean;
import com.ralvovo.zhongyi.http.JDHttpClient;
import com.ralvovo.zhongyi.http.JDHttpResponseHandler;
import com.ralvovo.zhongyi.utils.JDUtils;
import com.ralvovo.zhongyi.utils.imageloader.ImageLoaderUtils;
import com.ralvovo.zhongyi.widget.FanrRefreshListView;
import com.ralvovo.zhongyi.widget.WheelView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 医生列表：按医院或擅长项目筛选，点击医生进入问诊须知。
 */
public class DoctorListActivity extends BaseActivity {

    /**
     * Doctor-row layout first and header layout second. fromMap and toMap key their bindings by
     * these layout ids.
     */
    private static final int[] RESOUCE = new int[]{R.layout.item_consult_doctor_grid, R.layout.item_doctor_header};
    /**
     * Kept in the same order as ITEM_CONTENT_TO, whose view ids are passed alongside them.
     * addDoctors fills these keys by index, so reordering changes which field lands where.
     */
    private static final String[] ITEM_CONTENT_FROM = new String[]{"IMAGE_HEAD_PATH", "name", "title", "hospital", "price"};
    private static final int[] ITEM_CONTENT_TO = new int[]{R.id.iv_pic, R.id.tv_name, R.id.tv_docTitle, R.id.tv_hos, R.id.tv_price};
    private static final String[] ITEM_HEADER_FROM = new String[]{"type"};
    private static final int[] ITEM_HEADER_TO = new int[]{R.id.tv_type_name};

    @BindView(R.id.listview)
    FanrRefreshListView doctorLv;
    @BindView(R.id.hosselect_tv)
    TextView hosselect_tv;
    @BindView(R.id.majorat_tv)
    TextView majorat_tv;
    @BindView(R.id.ll_header)
    LinearLayout hd_ll;

    private SocialStreamAdapter mAdapter;
    /**
     * Rows behind the adapter. reload clears it and addDoctors appends to it, and each notifies
     * the adapter.
     */
    private final List<Map<String, Object>> dataSource = new ArrayList<>();
    /**
     * Filled by initDataSource. While it is empty, the hospital picker refuses to open.
     */
    private final List<HospitalBean> hospitals = new ArrayList<>();
    /**
     * Specialty names, where position i holds code i + 1, which findDocByCode sends. While it is
     * empty, the picker refuses to open.
     */
    private final List<String> codeList = new ArrayList<>();
    /**
     * Null until a hospital is picked; it is sent as-is in the hospital-mode request.
     */
    private String hospitalId;
    /** -1: list by hospital (paged); otherwise the chosen position in codeList. */
    private int codeIndex = -1;
    /**
     * Next page to request in hospital mode. reload resets it to 1, and it advances only when a
     * page returns doctors.
     */
    private int curPageNo = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doctor_list);
        ButterKnife.bind(this);
        showCustomView("TOPTITLE", "医生列表", true, false);

        Map<Integer, String[]> fromMap = new HashMap<>();
        fromMap.put(RESOUCE[0], ITEM_CONTENT_FROM);
        fromMap.put(RESOUCE[1], ITEM_HEADER_FROM);
        Map<Integer, int[]> toMap = new HashMap<>();
        toMap.put(RESOUCE[0], ITEM_CONTENT_TO);
        toMap.put(RESOUCE[1], ITEM_HEADER_TO);
        mAdapter = new SocialStreamAdapter(this, dataSource, RESOUCE, fromMap, toMap, 0, 0, ImageLoaderUtils.headDisplayOpts);
        doctorLv.setAdapter(mAdapter);
        doctorLv.setCanLoadMore(true);
        doctorLv.setOnPullRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                reload();
            }
        });
        doctorLv.setOnLoadMoreListener(new FanrRefreshListView.OnLoadMoreListener() {
            @Override
            public void loadMore() {
                // Only hospital mode pages. In specialty mode the full result has already arrived,
                // so the footer is closed.
                if (codeIndex == -1) {
                    loadDoctors();
                } else {
                    doctorLv.onLoadCompleteNoMore(FanrRefreshListView.NoMoreHandler.NO_MORE_LOAD_NOT_SHOW_FOOTER_VIEW);
                }
            }
        });
        doctorLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // List positions include header views, so they are shifted before indexing
                // dataSource. Clicks on headers or on anything past the rows fall outside the
                // range and are ignored.
                int index = position - doctorLv.getHeaderViewsCount();
                if (index < 0 || index >= dataSource.size()) {
                    return;
                }
                DoctorBean doctor = (DoctorBean) dataSource.get(index).get("data");
                if (doctor != null) {
                    Intent intent = new Intent(DoctorListActivity.this, ConsultationTipsActivity.class);
                    intent.putExtra("KEY_CURRENT_DOCTOR", doctor);
                    startActivity(intent);
                }
            }
        });
        hosselect_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<String> names = new ArrayList<>();
                for (HospitalBean hospital : hospitals) {
                    names.add(hospital.getAbbreviation());
                }
                showWheel("选择医院", names, new WheelView.OnWheelViewListener() {
                    @Override
                    public void onSelected(int selectedIndex, String item) {
                        // Picking a hospital leaves specialty mode and resets that label, so the
                        // reload lists by hospital.
                        HospitalBean hospital = hospitals.get(selectedIndex);
                        hospitalId = String.valueOf(hospital.getId());
                        hosselect_tv.setText(item);
                        majorat_tv.setText("擅长项目");
                        codeIndex = -1;
                        reload();
                    }
                });
            }
        });
        majorat_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showWheel("擅长项目", codeList, new WheelView.OnWheelViewListener() {
                    @Override
                    public void onSelected(int selectedIndex, String item) {
                        // The wheel index equals the codeList position, and findDocByCode turns it
                        // into code index + 1.
                        codeIndex = selectedIndex;
                        majorat_tv.setText(item);
                        reload();
                    }
                });
            }
        });
        initDataSource();
    }

    /**
     * A wheel dialog over items; on 确定 the listener gets the index and item shown at that time.
     */
    private void showWheel(String title, final List<String> items, final WheelView.OnWheelViewListener onConfirm) {
        // Both lists load asynchronously, so a tap before they arrive only shows a toast.
        if (items.isEmpty()) {
            showToast("数据加载中，请稍候");
            return;
        }
        View outerView = LayoutInflater.from(this).inflate(R.layout.wheel_view, null);
        final WheelView wv = outerView.findViewById(R.id.wheel_view_wv);
        wv.setOffset(1);
        wv.setItems(items);
        wv.setSeletion(0);
        new AlertDialog.Builder(this)
                .setTitle(title)
                .setView(outerView)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The index is recovered by looking up the selected text. Duplicate names
                        // resolve to the first match, and an unmatched selection does nothing.
                        int index = items.indexOf(wv.getSeletedItem());
                        if (index >= 0) {
                            onConfirm.onSelected(index, items.get(index));
                        }
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    @Override
    protected void initDataSource() {
        // The doctor list starts loading at once while the picker lists load alongside it. A
        // failed picker request leaves that list's previous contents.
        reload();
        JDHttpClient.getInstance().reqHospitalList(this, "", new JDHttpResponseHandler<ListBaseBean<List<HospitalBean>>>(
                new TypeReference<BaseBean<ListBaseBean<List<HospitalBean>>>>() {
                }) {
            @Override
            public void onRequestCallback(BaseBean<ListBaseBean<List<HospitalBean>>> response) {
                super.onRequestCallback(response);
                if (response.isSuccess() && response.getData() != null && response.getData().getResult() != null) {
                    hospitals.clear();
                    hospitals.addAll(response.getData().getResult());
                }
            }
        });
        JDHttpClient.getInstance().reqGetCodeList(this, "doctor_good_project", new JDHttpResponseHandler<String>(
                new TypeReference<BaseBean<String>>() {
                }) {
            @Override
            public void onRequestCallback(BaseBean<String> response) {
                super.onRequestCallback(response);
                if (response.isSuccess() && response.getData() != null) {
                    // keys "1".."n" in order, so position i holds code i+1
                    JSONObject codes = JSONObject.parseObject(response.getData());
                    codeList.clear();
                    // Stops at the first missing key, so keys 1, 2 and 4 yield only two entries.
                    for (int i = 1; codes.containsKey(String.valueOf(i)); i++) {
                        codeList.add(codes.getString(String.valueOf(i)));
                    }
                }
            }
        });
    }

    private void reload() {
        // Restarting from page 1 with an empty list keeps a new filter's results from mixing with
        // old rows.
        curPageNo = 1;
        dataSource.clear();
        mAdapter.notifyDataSetChanged();
        if (codeIndex == -1) {
            loadDoctors();
        } else {
            findDocByCode();
        }
    }

    private void loadDoctors() {
        showLoadingView();
        JDHttpClient.getInstance().reqDoctorList(this, "", hospitalId, curPageNo, new JDHttpResponseHandler<ListBaseBean<List<DoctorBean>>>(
                new TypeReference<BaseBean<ListBaseBean<List<DoctorBean>>>>() {
                }) {
            @Override
            public void onRequestCallback(BaseBean<ListBaseBean<List<DoctorBean>>> response) {
                super.onRequestCallback(response);
                // The loading view and pull indicator are cleared on every reply, whether it
                // succeeded or not.
                dismissLoadingView();
                doctorLv.setPullRefreshing(false);
                if (!response.isSuccess() || response.getData() == null) {
                    showToast(response.getMessage());
                    doctorLv.onLoadComplete();
                    return;
                }
                List<DoctorBean> doctors = response.getData().getResult();
                // The page number advances only when doctors arrive, so an empty page does not
                // skip ahead.
                if (doctors != null && !doctors.isEmpty()) {
                    curPageNo++;
                    addDoctors(doctors);
                }
                // hasNext keeps load-more active; otherwise the list stops asking and hides the
                // footer.
                if (response.getData().isHasNext()) {
                    doctorLv.onLoadComplete();
                } else {
                    doctorLv.onLoadCompleteNoMore(FanrRefreshListView.NoMoreHandler.NO_MORE_LOAD_NOT_SHOW_FOOTER_VIEW);
                }
            }
        });
    }

    private void findDocByCode() {
        showLoadingView();
        // The code is wrapped in commas; for example, codeIndex 2 sends ",3,".
        JDHttpClient.getInstance().reqDocByCode(this, "goodProject", "," + (codeIndex + 1) + ",", "0",
                new JDHttpResponseHandler<List<DoctorBean>>(new TypeReference<BaseBean<List<DoctorBean>>>() {
                }) {
                    @Override
                    public void onRequestCallback(BaseBean<List<DoctorBean>> response) {
                        super.onRequestCallback(response);
                        dismissLoadingView();
                        doctorLv.setPullRefreshing(false);
                        if (response.isSuccess() && response.getData() != null) {
                            addDoctors(response.getData());
                        } else {
                            showToast(response.getMessage());
                        }
                        // One request returns every match, so loading is marked finished whatever
                        // the outcome.
                        doctorLv.onLoadCompleteNoMore(FanrRefreshListView.NoMoreHandler.NO_MORE_LOAD_NOT_SHOW_FOOTER_VIEW);
                    }
                });
    }

    private void addDoctors(List<DoctorBean> doctors) {
        for (DoctorBean doctor : doctors) {
            Map<String, Object> item = new HashMap<>();
            // Row values in key order: image path, name, role text from roleName, hospital name
            // and price.
            item.put(ITEM_CONTENT_FROM[0], JDUtils.getRemoteImagePath(doctor.getHeadImg()));
            item.put(ITEM_CONTENT_FROM[1], doctor.getRealName());
            item.put(ITEM_CONTENT_FROM[2], ConsultationTipsActivity.roleName(doctor.getDocRole()));
            item.put(ITEM_CONTENT_FROM[3], doctor.getHospitalName());
            String price = ConsultationTipsActivity.priceText(doctor.getPrice());
            // Paid prices get a yuan sign, so "1250" cents shows as "￥12.50"; free stays "免费". A
            // non-numeric price is shown raw after the sign.
            item.put(ITEM_CONTENT_FROM[4], "免费".equals(price) ? price : "￥" + price);
            // Every doctor row gets itemType 0 and carries its bean under "data", which the item
            // click reads back.
            item.put("itemType", 0);
            item.put("data", doctor);
            dataSource.add(item);
        }
        mAdapter.notifyDataSetChanged();
    }
}
