/*
 * Shows a list of doctors that can be filtered either by a hospital or by a good-project code,
 * each picked from a wheel dialog. initDataSource requests one page of doctors for a hospital and
 * also reloads the hospital and code lists that feed the two dialogs, while findDocByCode requests
 * every doctor for one code. Both replies become map rows in dataSource through parseData and
 * addDoctorToList, and the adapter shows them. lastSelector records the mode: -1 means hospital
 * paging, and any other value means the code filter, which refresh and onStart then follow.
 * getContentView must run before onStart, because it creates mAdapter and the listeners that use
 * it.
 */
package com.ralvovo.zhongyi.fragment.index;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.jiadao.corelibs.utils.ListUtils;

import com.alibaba.fastjson.TypeReference;
import com.ralvovo.zhongyi.R;
import com.ralvovo.zhongyi.activity.ConsultListActivity;
import com.ralvovo.zhongyi.activity.ConsultationTipsActivity;
import com.ralvovo.zhongyi.adapter.SocialStreamAdapter;
import com.ralvovo.zhongyi.bean.BaseBean;
import com.ralvovo.zhongyi.bean.ConsultDoctorList;
import com.ralvovo.zhongyi.bean.DoctorBean;
import com.ralvovo.zhongyi.bean.HospitalBean;
import com.ralvovo.zhongyi.bean.ListBaseBean;
import com.ralvovo.zhongyi.bean.UserBean;
import com.ralvovo.zhongyi.fragment.BaseFragment;
import com.ralvovo.zhongyi.http.JDHttpClient;
import com.ralvovo.zhongyi.http.JDHttpResponseHandler;
import com.ralvovo.zhongyi.utils.JDUtils;
import com.ralvovo.zhongyi.utils.imageloader.ImageLoaderUtils;
import com.ralvovo.zhongyi.widget.FanrRefreshListView;
import com.ralvovo.zhongyi.widget.JDLoadingView;
import com.ralvovo.zhongyi.widget.WheelView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DoctorListFragment extends BaseFragment {
    /**
     * Layout ids for the two row kinds: index 0 is a doctor row and index 1 is a header row. Rows
     * carry itemType 0 or 1 to match these positions, and the ids also key fromMap and toMap.
     */
    private static final int[] RESOUCE = new int[]{
            R.layout.item_consult_doctor_grid, R.layout.item_doctor_header
    };

    /**
     * Map keys of a doctor row, paired by position with the view ids in ITEM_CONTENT_TO.
     * addDoctorToList fills the keys by index, so reordering either array changes which field
     * lands in which view.
     */
    private static final String[] ITEM_CONTENT_FROM = new String[]{"IMAGE_HEAD_PATH", "name", "title",
                                                                   "hospital", "price"};

    private static final int[] ITEM_CONTENT_TO = new int[]{R.id.iv_pic, R.id.tv_name, R.id.tv_docTitle,
                                                           R.id.tv_hos, R.id.tv_price};

    private static final String[] ITEM_HEADER_FROM = new String[]{"type"};

    private static final int[] ITEM_HEADER_TO = new int[]{R.id.tv_type_name};
    /**
     * Static, so it is shared by every instance: the hospital abbreviation currently shown on the
     * hospital wheel.
     */
    private static String hospital;

    private ConsultDoctorList reqDoctorList = new ConsultDoctorList();
/**
 * Static list of hospital abbreviations that backs the hospital wheel. It is rebuilt from dataList
 * on each successful hospital reply and keeps dataList's order.
 */
private static ArrayList<String> hoslist = new ArrayList<String>();
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Without this, onCreateOptionsMenu and onOptionsItemSelected below would not be called
        // for this fragment.
        setHasOptionsMenu(true);
        super.onCreate(savedInstanceState);
    }

    /**
     * This class never assigns mPage, so it stays 0 and the click handler's offset adds nothing.
     */
    private int mPage = 0;
    /**
     * Page size handed to the adapter.
     */
    private final int itemCount = 20;
    /**
     * Handed to the adapter once at construction; afterwards it holds the row index of the last
     * clicked doctor.
     */
    private int mPos = 0;
    private int mnSelectItem = 0;
    /**
     * Code-list entry currently shown on the code wheel; the confirm button reloads only if it is
     * still found in codeList.
     */
    private String code;
    /**
     * Id of the chosen hospital as a string. It stays null until a hospital is picked, and it is
     * what refresh, load-more and onStart pass to initDataSource.
     */
    private String hospitalID;
    private String lastHOSID;
    /**
     * These three views are null until ButterKnife.bind runs in getContentView.
     */
    @BindView(R.id.listviewd)
    FanrRefreshListView mListView;

    @BindView(R.id.majoratd_tv)
    CheckBox tv_master;

    @BindView(R.id.hosselectd_tv)
    CheckBox tv_selecthos;
    @Override
    public boolean onBackPress() {
        return false;
    }

    @Override
    public View getContentView(LayoutInflater inflater, ViewGroup container,
                               Bundle savedInstanceState) {
        // Binding must come before any listener is set below, because the bound fields are used
        // right away.
        View root = inflater.inflate(R.layout.fragment_doctor_list, container, false);
        ButterKnife.bind(this, root);



        // 设置适配器显示样式
        Map<Integer, String[]> fromMap = new HashMap<Integer, String[]>();
        // Each layout id is keyed to its own data keys and view ids, so the adapter can fill both
        // row kinds from one dataSource.
        fromMap.put(RESOUCE[0], ITEM_CONTENT_FROM);
        fromMap.put(RESOUCE[1], ITEM_HEADER_FROM);
        Map<Integer, int[]> toMap = new HashMap<Integer, int[]>();
        toMap.put(RESOUCE[0], ITEM_CONTENT_TO);
        toMap.put(RESOUCE[1], ITEM_HEADER_TO);

        // dataSource is passed here. Every later change adds rows to, or clears, this same field
        // and is followed by notifyDataSetChanged.
        mAdapter = new SocialStreamAdapter(getActivity(), dataSource, RESOUCE, fromMap, toMap, 0, 0,
                                           ImageLoaderUtils.headDisplayOpts, itemCount, mPos);
        // A pull-to-refresh starts again from page 1 and empties both the bean list and the rows,
        // so the reply is not appended to stale rows. It then repeats whichever query lastSelector
        // says is active.
        mListView.setOnPullRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                curPageNo = 1;
                doctorBeanList.clear();
                dataSource.clear();
                tv_master.setChecked(false);
                tv_selecthos.setChecked(false);
                if (lastSelector == -1) {
                    // hospitalID may still be null here if no hospital has been picked yet.
                    initDataSource(hospitalID, curPageNo);
                } else {
                    findDocByCode(lastSelector);
                }
            }
        });
        mListView.setAdapter(mAdapter);
        mListView.setCanLoadMore(true);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                                             @Override
                                             public void onItemClick(AdapterView<?> parent, View view,
                                                                     int position, long id) {

                                                 // With mPage at 0 this is just the position, and the
                                                 // modulo folds it into the row range: position 25
                                                 // with 20 rows gives 5.
                                                 mPos = position + mPage * 10;
                                                 mPos %= dataSource.size();
                                                 // Only doctor rows store a bean under "data"; a row
                                                 // without one does not open the tips screen.
                                                 DoctorBean docData =
                                                         (DoctorBean) dataSource.get(mPos).get("data");
                                                 if (docData != null) {
                                                     Intent intent = new Intent(getActivity(), ConsultationTipsActivity.class);
                                                     intent.putExtra("KEY_CURRENT_DOCTOR", docData);
                                                     startActivity(intent);
                                                 }
                                             }
                                         }
        );
        tv_selecthos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opening this dialog switches to hospital mode at once, even if the dialog is
                // then dismissed without confirming.
                lastSelector = -1;
                View outerView = LayoutInflater.from(getActivity()).inflate(R.layout.wheel_view, null);
                WheelView wv = outerView.findViewById(R.id.wheel_view_wv);
                wv.setOffset(1);
                wv.setItems(hoslist);
                wv.setSeletion(1);
               //医院ListView 滚轮选择效果
                hospital = wv.getSeletedItem();
                // Finds the hospital by abbreviation. The first match wins, so hospitals with the
                // same abbreviation resolve to the earliest one in dataList.
                for(int i = 0;i < dataList.size();i++){
                    if(dataList.get(i).getAbbreviation().equals(hospital)){
                        hospitalID = String.valueOf(dataList.get(i).getId());
                        break;
                    }
                }
                Log.i("item", hospital);
                Log.i("selectedIndex", lastSelector + "");
                // Keeps hospital and hospitalID in step with the wheel while it scrolls.
                wv.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
                    @Override
                    public void onSelected(int selectedIndex, String item) {
                        Log.i("item",item);
                        Log.i("selectedIndex", selectedIndex + "");
                        hospital = item;
                        for(int i = 0;i < dataList.size();i++){
                            if(dataList.get(i).getAbbreviation().equals(hospital)){
                                hospitalID = String.valueOf(dataList.get(i).getId());
                                break;
                            }
                        }
                    }
                });

                new AlertDialog.Builder(getActivity(),R.style.Widget_AppCompat_Light_ActionBar)
                        .setTitle("选择医院")
                        .setView(outerView)
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Looks the id up again from the confirmed abbreviation. If
                                // nothing matches, for example when the hospital list has not
                                // arrived yet, the list is left unchanged and no request is sent.
                                for(int i = 0;i < dataList.size();i++){
                                    if(dataList.get(i).getAbbreviation().equals(hospital)){
                                        curPageNo = 1;
                                        dataSource.clear();
                                        doctorBeanList.clear();
                                        initDataSource(String.valueOf(dataList.get(i).getId()),curPageNo);
                                        break;
                                    }
                                }
                                tv_selecthos.setChecked(false);
                            }
                        })
                        .show();
                // show() returns without waiting for the dialog, so this refresh runs before any
                // choice is confirmed.
                mAdapter.notifyDataSetChanged();
            }
        });

        tv_master.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Builds the code wheel in the same way as the hospital wheel, but over codeList.
                View outerView = LayoutInflater.from(getActivity()).inflate(R.layout.wheel_view, null);
                WheelView wv = outerView.findViewById(R.id.wheel_view_wv);
                wv.setOffset(1);
                wv.setItems(codeList);
                wv.setSeletion(1);
                code = wv.getSeletedItem();
                // Taking the index here switches to code mode as soon as the dialog opens, so a
                // later refresh or onStart follows the code filter even if this dialog is
                // cancelled.
                lastSelector = wv.getSeletedIndex();
                Log.i("item", code);
                Log.i("selectedIndex", lastSelector + "");
                wv.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
                    @Override
                    public void onSelected(int selectedIndex, String item) {
                        Log.i("item",item);
                        Log.i("selectedIndex", selectedIndex + "");
                        code = item;
                        // The wheel index, not the text, is what findDocByCode turns into the
                        // filter value.
                        lastSelector = selectedIndex;

                    }
                });

                    new AlertDialog.Builder(getActivity(),R.style.Widget_AppCompat_Light_ActionBar)
                        .setTitle("擅长项目")
                        .setView(outerView)
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Reloads only when the chosen text is still in codeList, which
                                // guards against a list rebuilt since the dialog opened. The page
                                // counter and both lists are reset first, because findDocByCode
                                // renders everything in doctorBeanList.
                                for(int i = 0;i < codeList.size();i++){
                                    if(codeList.get(i).equals(code)){
                                        curPageNo = 1;
                                        doctorBeanList.clear();
                                        dataSource.clear();
                                        findDocByCode(lastSelector);
                                        break;
                                    }
                                }
                                tv_master.setChecked(false);
                            }
                        })
                        .show();
            }
        });
        // Load-more always pages the hospital query with curPageNo, which initDataSource advances
        // only after a non-empty page.
        mListView.setOnLoadMoreListener(new FanrRefreshListView.OnLoadMoreListener() {
            @Override
            public void loadMore() {
                initDataSource(hospitalID, curPageNo);
            }
        });


        return root;
    }


    private SocialStreamAdapter mAdapter = null;
    private List<Map<String, Object>> dataSource = new ArrayList<Map<String, Object>>();


    /**
     * Requests all doctors whose goodProject field matches one code. The caller must clear
     * doctorBeanList and dataSource first, because the reply is rendered from the whole
     * accumulated doctorBeanList.
     */
    public void findDocByCode(int codeIndex) {
        showLoadingView(JDLoadingView.STATE_LOADING);
        // codeList is built from JSON keys starting at "1", so wheel index i stands for code i+1.
        // The code is wrapped in commas: index 2 gives ",3,".
        String codeFilter = "," + (codeIndex+1) +",";
        JDHttpClient.getInstance().reqDocByCode(getActivity(), "goodProject",
                                                codeFilter, "0",
                                                new JDHttpResponseHandler<List<DoctorBean>>(
                                                        new TypeReference<BaseBean<List<DoctorBean>>>() {
                                                        }) {
                                                    @Override
                                                    public void onRequestCallback(
                                                            BaseBean<List<DoctorBean>> response) {
                                                        super.onRequestCallback(response);
                                                        dismissLoadingView();
                                                        mListView.setPullRefreshing(false);
                                                        Log.i("result", String.valueOf(response.getData()));
                                                        List<DoctorBean> list = response.getData();
                                                        // A null list clears the rows. A non-null list is
                                                        // appended to doctorBeanList, which the callers have
                                                        // emptied, so the rows end up equal to this reply.
                                                        if(list != null){
                                                            doctorBeanList.addAll(list);
                                                        }else {
                                                            dataSource.clear();
                                                        }
                                                        parseData(doctorBeanList);
                                                        // The reply holds every doctor of the code, so there
                                                        // is no next page to load.
                                                        mListView.onLoadCompleteNoMore(FanrRefreshListView.NoMoreHandler.NO_MORE_LOAD_NOT_SHOW_FOOTER_VIEW);


                                                    }
                                                });
        // This runs right after the request is sent, before any reply, so it only redraws the
        // current rows.
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onStart() {
        super.onStart();

        // The current page counter and hospital are passed on, so a restart appends the next page
        // of the chosen hospital to the rows already loaded instead of starting over. A code
        // filter's rows are all loaded already.
        if (lastSelector == -1) {
            // In code mode nothing is requested, and the rows already on screen are kept.
            initDataSource(hospitalID, curPageNo);
        }
        mAdapter.notifyDataSetChanged();

    }

    /**
     * Appends one row per doctor to dataSource and leaves existing rows in place. An empty list
     * adds nothing, but the adapter is still told to redraw.
     */
    private void parseData(List<DoctorBean> doctors) {

        if(!ListUtils.isEmpty(doctors)){
            for(DoctorBean doctor:doctors){
                addDoctorToList(doctor);
            }
        }
        mAdapter.notifyDataSetChanged();
    }


    /**
     * All doctors received since the last clear. findDocByCode renders from it; initDataSource
     * only adds to it.
     */
    private List<DoctorBean> doctorBeanList = new ArrayList<>();
    /**
     * Next page to request for the hospital query; it starts at 1 and is reset to 1 by refresh and
     * by both confirm buttons.
     */
    private int curPageNo = 1;
    /**
     * Hospitals from the last successful hospital reply, in the same order as hoslist. Both
     * dialogs look ids up in it by abbreviation.
     */
    private ArrayList<HospitalBean> dataList = new ArrayList<HospitalBean>();
    /**
     * Code names in key order "1", "2", and so on, so position i holds code i+1.
     */
    private ArrayList<String> codeList = new ArrayList<String>();
    /**
     * -1 selects hospital mode. Any other value is the index of the chosen code in codeList.
     */
    private int lastSelector = -1;

    /**
     * Sends three requests on each call: a page of doctors for the hospital, the full hospital
     * list and the good-project code list. The last two are therefore refetched on every page,
     * refresh and onStart, and each reply replaces its own list.
     */
    protected void initDataSource(String hospital, int pageNo) {
        showLoadingView(JDLoadingView.STATE_LOADING);
        JDHttpClient.getInstance().reqDoctorList(getActivity(), "", hospital, pageNo,
                                                 new JDHttpResponseHandler<ListBaseBean<List<DoctorBean>>>(
                                                         new TypeReference<BaseBean<ListBaseBean<List<DoctorBean>>>>() {
                                                         }) {
                                                     @Override
                                                     public void onRequestCallback(
                                                             BaseBean<ListBaseBean<List<DoctorBean>>> response) {
                                                         super.onRequestCallback(response);
                                                         dismissLoadingView();
                                                         mListView.setPullRefreshing(false);
                                                         // Only the new page is rendered here, unlike
                                                         // findDocByCode, so earlier pages stay as rows. The
                                                         // counter moves on only after a non-empty page, so
                                                         // an empty page asks for the same page number again
                                                         // next time.
                                                         if (response.isSuccess()) {
                                                             List<DoctorBean> doctorBeans =
                                                                     response.getData().getResult();
                                                             if(doctorBeans != null){
                                                                 doctorBeanList.addAll(doctorBeans);
                                                             if(doctorBeans.size() != 0){
                                                                 curPageNo++;
                                                             }
                                                             }
                                                             

                                                             parseData(doctorBeans);
                                                             // hasNext decides whether load-more stays active.
                                                             // Without a next page the list stops loading and
                                                             // shows no footer.
                                                             if(response.getData().isHasNext()){
                                                                 mListView.onLoadComplete();
                                                             }else{
                                                                 mListView.onLoadCompleteNoMore(FanrRefreshListView.NoMoreHandler.NO_MORE_LOAD_NOT_SHOW_FOOTER_VIEW);
                                                             }

                                                         } else {
                                                             // A failure while still on page 1 replaces the view
                                                             // with the failed state. A failure on a later page
                                                             // keeps the loaded rows and only shows the server
                                                             // message.
                                                             if(curPageNo == 1){
                                                                 showLoadingView(JDLoadingView.STATE_FAILED);
                                                             }else {
                                                                 showToast(response.getMessage());
                                                             }
                                                         }
                                                     }
                                                 });
        JDHttpClient.getInstance().reqHospitalList(getActivity(), "",
                                                 new JDHttpResponseHandler<ListBaseBean<List<HospitalBean>>>(
                                                         new TypeReference<BaseBean<ListBaseBean<List<HospitalBean>>>>() {
                                                         }) {
                                                     @Override
                                                     public void onRequestCallback(
                                                             BaseBean<ListBaseBean<List<HospitalBean>>> response) {
                                                         super.onRequestCallback(response);
                                                         if (response.isSuccess()) {
                                                             // Both lists are cleared before refilling so that
                                                             // repeated calls do not duplicate hospitals. After a
                                                             // failed reply the old lists stay.
                                                             dataList.clear();
                                                             hoslist.clear();
                                                             if(response.getData() != null && response.getData().getResult() != null){
                                                                 dataList.addAll(response.getData().getResult());
                                                                 if(dataList != null){
                                                                     for (int i = 0;i < dataList.size();i++){
                                                                         hoslist.add(dataList.get(i).getAbbreviation());
                                                                     }
                                                                 }
                                                             }

                                                         }
                                                     }
                                                 });
        JDHttpClient.getInstance().reqGetCodeList(getActivity(), "doctor_good_project",
                                                 new JDHttpResponseHandler<String>(
                                                         new TypeReference<BaseBean<String>>() {
                                                         }) {
                                                     @Override
                                                     public void onRequestCallback(
                                                             BaseBean<String> response) {
                                                         super.onRequestCallback(response);
                                                         if (response.isSuccess()) {
                                                             // The data is a JSON object string whose keys run
                                                             // from "1" to its length, for example
                                                             // {"1":"a","2":"b"}, which gives [a, b]. A missing
                                                             // key makes getString throw JSONException, which is
                                                             // caught, and codeList keeps the entries read before
                                                             // it.
                                                             codeList.clear();
                                                                if(response.getData() != null){
                                                                    try {

                                                                        JSONObject jsonObject = new JSONObject(response.getData());
                                                                        for (int i = 1; i <= jsonObject.length() ; i++) {
                                                                            codeList.add(jsonObject.getString(String.valueOf(i)));
                                                                        }
                                                                    } catch (JSONException e) {
                                                                        e.printStackTrace();
                                                                    }
                                                                }

                                                         }
                                                     }
                                                 });
        mAdapter.notifyDataSetChanged();

    }


    /**
     * Reached from the "myques" menu item.
     */
    void clickMyConsult() {
        startActivity(new Intent(getActivity(), ConsultListActivity.class));
    }


    /**
     * A header row stores its text under "type", the only key its layout binds, and is marked with
     * itemType 1.
     */
    private void addHeader(String headerText) {
        Map<String, Object> item = new HashMap<String, Object>();
        item.put(ITEM_HEADER_FROM[0], headerText);
        item.put("itemType", 1);
        dataSource.add(item);
    }

    /**
     * Turns one doctor into a row keyed by ITEM_CONTENT_FROM. The bean itself is kept under "data"
     * for the click handler.
     */
    private void addDoctorToList(DoctorBean doctorBean) {
        Map<String, Object> item = new HashMap<>();

        item.put(ITEM_CONTENT_FROM[0],
                 JDUtils.getRemoteImagePath(doctorBean.getHeadImg()));
        item.put(ITEM_CONTENT_FROM[1], doctorBean.getRealName());
        // The role code is mapped to a title text by titleName.
        item.put(ITEM_CONTENT_FROM[2], titleName(doctorBean.getDocRole()));
        item.put(ITEM_CONTENT_FROM[3], doctorBean.getHospitalName());
        // The price string is read as a number and divided by 100, so "12345" shows as "￥123.45".
        // A null or empty price shows "￥0.00". Text that is not a number makes Double.valueOf
        // throw.
        if (!TextUtils.isEmpty(doctorBean.getPrice())) {
            item.put(ITEM_CONTENT_FROM[4], "￥" + new DecimalFormat("0.00")
                    .format(Double.valueOf(doctorBean.getPrice()) / 100));
        } else {
            item.put(ITEM_CONTENT_FROM[4], "￥" + new DecimalFormat("0.00").format(0));
        }

        item.put("itemType", 0);
        item.put("data", doctorBean);

        dataSource.add(item);


    }

    /**
     * Maps a comma-separated code string to names. Unknown codes add nothing but still get a
     * separator. The final substring(1) drops the first character, so the input is expected to
     * start with a comma: ",2,3," splits to ["", "2", "3"], builds ",试管婴儿,第二代试管（ICSI）" and returns
     * it without the leading comma. An empty input leaves the builder empty, and substring(1) then
     * throws.
     */
    public String projectNames(String project) {
        String[] split = project.split(",");
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < split.length ; i++) {
            switch (split[i]) {
                case "1":
                    builder.append("人工授精");
                    break;
                case "2":
                    builder.append("试管婴儿");
                    break;
                case "3":
                    builder.append("第二代试管（ICSI）");
                    break;
                case "4":
                    builder.append("第三代试管PGD/PGS");
                    break;
                case "5":
                    builder.append("输卵管不通");
                    break;
                case "6":
                    builder.append("卵巢早衰");
                    break;
                case "7":
                    builder.append("排卵障碍");
                    break;
                case "8":
                    builder.append("多囊卵巢");
                    break;
                case "9":
                    builder.append("促排卵");
                    break;
                case "10":
                    builder.append("腹腔镜");
                    break;
                case "11":
                    builder.append("宫腔镜");
                    break;
                case "12":
                    builder.append("子宫内膜疾病");
                    break;
                case "13":
                    builder.append("内膜异位");
                    break;
                case "14":
                    builder.append("习惯性流产");
                    break;
                case "15":
                    builder.append("妇科内分泌");
                    break;
            }
            if(i != split.length - 1){
                builder.append(",");
            }
        }
        return builder.toString().substring(1);
    }
    /**
     * Maps role codes 1 to 6 to title text. Any other code is returned unchanged, and null returns
     * the generic "职称" placeholder.
     */
    public String titleName(String title) {
        if (null != title) {
            switch (title) {
                case "1":
                    title = "主任医师";
                    break;
                case "2":
                    title = "副主任医师";
                    break;
                case "3":
                    title = "主治医师";
                    break;
                case "4":
                    title = "住院医师";
                    break;
                case "5":
                    title = "助理医师";
                    break;
                case "6":
                    title = "其他";
                    break;



            }
        } else {
            title = "职称";
        }
        return title;
    }


    //用户信息改变
    @Override
    public void onUserChanged(UserBean value) {
        // The rows are only redrawn for a non-null user; they are not reloaded.
        super.onUserChanged(value);

        if (null != value) {
            mAdapter.notifyDataSetChanged();
        }

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        // Inflates through the activity's inflater rather than the one passed in.
        getActivity().getMenuInflater().inflate(R.menu.menu_myconsult, menu);


        super.onCreateOptionsMenu(menu, inflater);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The menu item opens the consultation list, and the event is still passed to super, whose
        // result is returned.
        if (item.getItemId() == R.id.myques) {
            // 操作我的问答的UI
            clickMyConsult();
        }
        return super.onOptionsItemSelected(item);
    }
}
