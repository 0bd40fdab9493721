/*
 * Shows the user's outpatient registrations in a pull-to-refresh list and opens a registration's
 * detail screen when its row is tapped. load fetches the list by visit card and runs from onResume
 * and from the pull listener, so the first fetch follows onCreate. The beans list and the rows
 * list are rebuilt together in the same order, so a list position indexes both. A failed fetch
 * shows the server message and keeps whatever was on screen.
 */
package com.ralvovo.zhongyi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.SimpleAdapter;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.TypeReference;
import com.ralvovo.zhongyi.PayConfirmActivity;
import com.ralvovo.zhongyi.R;
import com.ralvovo.zhongyi.bean.BaseBean;
import com.ralvovo.zhongyi.bean.OutReservationHistoryBean;
import com.ralvovo.zhongyi.http.JDHttpClient;
import com.ralvovo.zhongyi.http.JDHttpResponseHandler;
import com.ralvovo.zhongyi.widget.FanrRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The user's outpatient registrations, newest first (reloaded on resume and on pull); a row opens
 * its detail.
 */
public class OutReservationHistoryActivity extends BaseActivity {

    @BindView(R.id.listview)
    FanrRefreshListView listView;

    /**
     * Holds the fetched registrations in response order; each entry lines up with the row at the
     * same index.
     */
    private final List<OutReservationHistoryBean> beans = new ArrayList<>();
    /**
     * One map per row, with "title" shown in text1 and "sub" in text2 of the two-line platform
     * layout.
     */
    private final List<Map<String, String>> rows = new ArrayList<>();
    private SimpleAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_out_reservation_history);
        ButterKnife.bind(this);
        showCustomView("TOPTITLE", "挂号记录", true, false);
        adapter = new SimpleAdapter(this, rows, android.R.layout.simple_list_item_2, new String[]{"title", "sub"},
                new int[]{android.R.id.text1, android.R.id.text2});
        listView.setAdapter(adapter);
        listView.setOnPullRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                load();
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions outside the loaded beans are ignored, so a click never indexes past
                // the list.
                if (position < beans.size()) {
                    Intent intent = new Intent(OutReservationHistoryActivity.this, OutReservationDetailActivity.class);
                    // Passes the registration under the same key that PayConfirmActivity defines,
                    // which the detail screen reads.
                    intent.putExtra(PayConfirmActivity.KEY_OUT_RESERVATION_BEAN, beans.get(position));
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        load();
    }

    private void load() {
        // A missing visit card is sent as an empty string rather than null.
        String card = application.userManager.getUserBean().getVisitCard();
        JDHttpClient.getInstance().reqOutReservationHistory(this, "", card == null ? "" : card, new JDHttpResponseHandler<List<OutReservationHistoryBean>>(new TypeReference<BaseBean<List<OutReservationHistoryBean>>>() {
        }) {
            @Override
            public void onRequestCallback(BaseBean<List<OutReservationHistoryBean>> bean) {
                super.onRequestCallback(bean);
                // The spinner stops before the success check, so it also stops when the request
                // fails.
                listView.setPullRefreshing(false);
                if (!bean.isSuccess() || bean.getData() == null) {
                    showToast(bean.getMessage());
                    return;
                }
                beans.clear();
                beans.addAll(bean.getData());
                rows.clear();
                for (OutReservationHistoryBean b : beans) {
                    Map<String, String> row = new HashMap<>();
                    // Clinic flag 0 gives "普通号"; any other value gives "专家号", two spaces and the
                    // doctor name.
                    row.put("title", b.getClinic_flag() == 0 ? "普通号" : "专家号  " + b.getDoctor_name());
                    // The time text and the state label come from OutReservationDetailActivity's
                    // static helpers, three spaces apart.
                    row.put("sub", OutReservationDetailActivity.timeText(b) + "   " + OutReservationDetailActivity.stateText(b.getVisit_flag()));
                    rows.add(row);
                }
                adapter.notifyDataSetChanged();
                listView.onLoadCompleteNoMore(FanrRefreshListView.NoMoreHandler.NO_MORE_LOAD_NOT_SHOW_FOOTER_VIEW);
                // The empty view is attached only after a successful load.
                listView.setEmptyView(findViewById(R.id.tv_empty));
            }
        });
    }
}
