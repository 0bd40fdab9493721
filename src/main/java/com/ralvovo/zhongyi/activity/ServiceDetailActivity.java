/*
 * Shows a service-detail screen: onCreate sets the layout and title bar, finds the recycler view,
 * then initView fills it through a quick adapter with five empty comment entries, a header layout
 * above them and a load-more layout below, in a vertical list.
 */
package com.ralvovo.zhongyi.activity;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvovo.zhongyi.R;
import com.ralvovo.zhongyi.adapter.ServiceDetailQuickAdapter;
import com.ralvovo.zhongyi.bean.CommentEntity;

import java.util.ArrayList;
import java.util.List;

public class ServiceDetailActivity extends BaseActivity {
    private RecyclerView recyclerView;

        @Override
    protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_service_detail);
            showCustomView("TOPTITLE","服务详情",true,false);
            recyclerView = findViewById(R.id.service_detail_recycler);
            // initView needs recyclerView to be found first, or setLayoutManager would hit null.
            initView();
    }

    private void initView() {
            // Five default-constructed entries give five comment rows; the count comes only from
            // these adds.
            List<CommentEntity> list =new ArrayList<>();
        list.add(new CommentEntity());
        list.add(new CommentEntity());
        list.add(new CommentEntity());
        list.add(new CommentEntity());
        list.add(new CommentEntity());
        ServiceDetailQuickAdapter adapter = new ServiceDetailQuickAdapter(list);
        View headerView = View.inflate(this,R.layout.head_service_detail,null);
        // Both layouts are inflated with a null parent, so no parent layout is attached when they
        // are created.
        View footerView = View.inflate(this,R.layout.head_service_detail_loadmore,null);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL,false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        adapter.addHeaderView(headerView);
        adapter.addFooterView(footerView);
    }
}
