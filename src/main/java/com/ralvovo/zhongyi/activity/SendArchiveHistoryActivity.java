/*
 * Lists the hospitals the user's archive was sent to, each with its send time, in a
 * pull-to-refresh list. load fetches the history once from onCreate and again on each pull,
 * rebuilding the row maps and notifying the adapter. A failed fetch shows the server message and
 * leaves the current rows untouched.
 */
package com.ralvovo.zhongyi.activity;

import android.os.Bundle;
import android.widget.SimpleAdapter;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.TypeReference;
import com.ralvovo.zhongyi.R;
import com.ralvovo.zhongyi.bean.ArchiveHistoryBean;
import com.ralvovo.zhongyi.bean.BaseBean;
import com.ralvovo.zhongyi.http.JDHttpClient;
import com.ralvovo.zhongyi.http.JDHttpResponseHandler;
import com.ralvovo.zhongyi.widget.FanrRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Where and when the user's archive was sent, newest first; pull to reload.
 */
public class SendArchiveHistoryActivity extends BaseActivity {

    @BindView(R.id.listview)
    FanrRefreshListView listView;

    /**
     * One map per row, with "title" shown in text1 and "sub" in text2 of the two-line platform
     * layout.
     */
    private final List<Map<String, String>> rows = new ArrayList<>();
    private SimpleAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_archive_history);
        ButterKnife.bind(this);
        showCustomView("TOPTITLE", "发送记录", true, false);
        adapter = new SimpleAdapter(this, rows, android.R.layout.simple_list_item_2, new String[]{"title", "sub"},
                new int[]{android.R.id.text1, android.R.id.text2});
        listView.setAdapter(adapter);
        listView.setOnPullRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                load();
            }
        });
        // The only automatic load; after this the list changes only when the user pulls.
        load();
    }

    private void load() {
        JDHttpClient.getInstance().getArchiveHistory(this, new JDHttpResponseHandler<List<ArchiveHistoryBean>>(new TypeReference<BaseBean<List<ArchiveHistoryBean>>>() {
        }) {
            @Override
            public void onRequestCallback(BaseBean<List<ArchiveHistoryBean>> bean) {
                super.onRequestCallback(bean);
                // The spinner stops before the success check, so it also stops when the request
                // fails.
                listView.setPullRefreshing(false);
                if (!bean.isSuccess() || bean.getData() == null) {
                    showToast(bean.getMessage());
                    return;
                }
                // Rows are rebuilt from scratch on success, so a reload never duplicates entries.
                rows.clear();
                for (ArchiveHistoryBean b : bean.getData()) {
                    Map<String, String> row = new HashMap<>();
                    row.put("title", b.getHospitalName());
                    // The server's time string is shown as it arrives, after the fixed label.
                    row.put("sub", "发送时间：" + b.getCreateTime());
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
