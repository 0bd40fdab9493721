/*
 * Shows a collection list of article entries with an edit mode, toggled by a text view in the host
 * activity, for marking rows and deleting them. initAdapter fills the list with ten blank
 * ArticalEntity objects. A row tap flips that entry's select flag; the edit text flips every
 * entry's show flag and the delete view's visibility; the delete view removes every selected
 * entry. Clicks act only while MyCollectionActivity.nameIndex equals "文章".
 */
package com.ralvovo.zhongyi.fragment.group;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.jiadao.corelibs.utils.ToastUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ralvovo.zhongyi.R;
import com.ralvovo.zhongyi.activity.MyCollectionActivity;
import com.ralvovo.zhongyi.adapter.ArticalAdapter;
import com.ralvovo.zhongyi.bean.ArticalEntity;
import com.ralvovo.zhongyi.fragment.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class ArticalFragment extends BaseFragment implements View.OnClickListener {

    @BindView(R.id.rv_artical)
    RecyclerView recyclerView;
    private List<ArticalEntity> list;
    private ArticalAdapter articalAdapter;

    @BindView(R.id.item_delet)
    TextView tvDelete;
    /**
     * True while edit mode is off, so the next edit click turns it on and shows the delete view.
     */
    private boolean isEdit = true;

    @Override
    public boolean onBackPress() {
        return false;
    }

    @Override
    public View getContentView(LayoutInflater inflater, ViewGroup
            container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_artical, container, false);
        // Binding must come first, since initAdapter and the listeners below use recyclerView and
        // tvDelete.
        ButterKnife.bind(this, view);
        initAdapter();
        // The edit text belongs to the host activity's layout, so the host must contain
        // right_text_tv.
        TextView tvEdit = getActivity().findViewById(R.id.right_text_tv);
        tvEdit.setOnClickListener(this);
        tvDelete.setOnClickListener(this);

        return view;
    }

    @Override
    public void initAdapter() {
        list = new ArrayList<>();
        // Ten empty placeholder entries.
        for (int i = 0; i < 10; i++) {
            ArticalEntity articalEntity = new ArticalEntity();
            list.add(articalEntity);
        }
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(),
                LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        articalAdapter = new ArticalAdapter(list);
        articalAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                ToastUtils.show(getActivity(), "itemclick" + position);
                // Flips the tapped entry's selection, then redraws the whole list.
                if (list.get(position).isSelect()) {
                    list.get(position).setSelect(false);
                } else {
                    list.get(position).setSelect(true);
                }
                articalAdapter.notifyDataSetChanged();
            }
        });
        recyclerView.setAdapter(articalAdapter);
    }

    @Override
    public void onClick(View v) {
        // Both the edit toggle and delete do nothing unless this tab name is current.
        if ("文章".equals(MyCollectionActivity.nameIndex)) {
            switch (v.getId()) {
                case R.id.right_text_tv:
                    if (isEdit) {
                        tvDelete.setVisibility(View.VISIBLE);
                        isEdit = false;
                        // Every entry's show flag follows edit mode.
                        for (int i = 0; i < list.size(); i++) {
                            list.get(i).setShow(true);
                        }
                    } else {
                        tvDelete.setVisibility(View.GONE);
                        for (int i = 0; i < list.size(); i++) {
                            list.get(i).setShow(false);
                        }
                        isEdit = true;
                    }

                    break;
                case R.id.item_delet:
                    // Selected entries are collected first and removed in one call, so no entry is
                    // removed while the list is walked by index; e.g. selecting 2 of 10 leaves 8
                    // and toasts "delete8".
                    List<ArticalEntity> selected = new ArrayList<>();
                    for (int j = 0; j < list.size(); j++) {
                        if (list.get(j).isSelect()) {
                            selected.add(list.get(j));
                        }
                    }
                    list.removeAll(selected);
                    articalAdapter.notifyDataSetChanged();
                    ToastUtils.show(getActivity(), "delete" + list.size());
                    break;
            }
            // Redraws after either branch so changed show flags take effect.
            articalAdapter.notifyDataSetChanged();

        }
    }
}
