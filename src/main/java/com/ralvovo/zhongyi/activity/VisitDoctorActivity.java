/*
 * Lists visit records in a vertical RecyclerView. The entries are built in memory at creation
 * rather than loaded, so the list does not change while the screen is open.
 */
package com.ralvovo.zhongyi.activity;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralvovo.zhongyi.R;
import com.ralvovo.zhongyi.adapter.VisitAdapter;
import com.ralvovo.zhongyi.bean.VisitEntity;

import java.util.ArrayList;
import java.util.List;

public class VisitDoctorActivity extends BaseActivity {
    @BindView(R.id.visit_recycle)
    RecyclerView visitRv;

    private VisitAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_visit_doctor);
        ButterKnife.bind(this);
        initAdapter();
    }

    /**
     * Builds five entries with the same fixed title, content, time, hospital and phase, and hands
     * the list to VisitAdapter.
     */
    private void initAdapter() {
        List<VisitEntity> list = new ArrayList<>();
        for (int i=0;i<5;i++){
            VisitEntity visitEntity = new VisitEntity();
            visitEntity.setContent("这个是内容");
            visitEntity.setTitle("这个是标题");
            visitEntity.setDateTime("2017-08-10 12:20:20");
            visitEntity.setHospitalName("武汉同济生殖中心");
            visitEntity.setPhase("初诊");
            list.add(visitEntity);
        }
        adapter = new VisitAdapter(list);
        // Vertical and not reversed, so entries appear top to bottom in list order.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false);
        visitRv.setLayoutManager(linearLayoutManager);
        visitRv.setAdapter(adapter);
    }
}
