/*
 * Lists the hospitals handed in through the "hospitalList" extra and returns the tapped one to the
 * caller. Each string map is turned into a HospitalEntity for HosSelectAdapter in the same order.
 * The click handler sends back the original map at that position.
 */
package com.ralvovo.zhongyi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ralvovo.zhongyi.R;
import com.ralvovo.zhongyi.adapter.HosSelectAdapter;
import com.ralvovo.zhongyi.bean.HospitalEntity;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class HospitalSelectActivity extends BaseActivity {
    private List<Map<String, String>> hoslist;
    private RecyclerView hosRecyclerView;
    private HosSelectAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hospital_select);
        hideTitle();
        hosRecyclerView = findViewById(R.id.hos_recycleview);
        // The extra must be a list of string maps. initAdapter iterates it with no null check, so
        // the caller has to supply it.
        hoslist = (List<Map<String, String>>) getIntent().getSerializableExtra("hospitalList");
        initAdapter();
    }

    public void initAdapter() {
        List<HospitalEntity> list = new ArrayList<>();
        for (int i = 0; i < hoslist.size(); i++) {
            HospitalEntity entity = new HospitalEntity();
            // Entity fields are filled by key: address and hosName both take "name", distance
            // takes "id", imgUrl takes "other", and every row is marked bound.
            entity.setAddress(hoslist.get(i).get("name"));
            entity.setDistance(hoslist.get(i).get("id"));
            entity.setHosName(hoslist.get(i).get("name"));
            entity.setImgUrl(hoslist.get(i).get("other"));
            entity.setBind(true);
            list.add(entity);
        }
        adapter = new HosSelectAdapter(HospitalSelectActivity.this, list);
        RecyclerView.LayoutManager nLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        hosRecyclerView.setLayoutManager(nLayoutManager);
        hosRecyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent();
                // Positions line up because the list holds one entity per map in hoslist order.
                // The map itself is returned, not the entity.
                intent.putExtra("hospital", (Serializable) hoslist.get(position));
                // The caller has to test for result code 200, which is used here in place of
                // RESULT_OK.
                setResult(200, intent);
                finish();

            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Analytics for this list are paired the same way, starting here and ending in onPause.
        MobclickAgent.onPageStart("医院列表");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("医院列表");
        MobclickAgent.onPause(this);
    }
}
