/*
 * Feeds a grid of consultation images from a list of relative paths. Each cell gets a new view,
 * and Glide loads into it the path joined to the base URL and passed through MyApplication.host.
 */
package com.ralvovo.zhongyi.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.ralvovo.zhongyi.R;
import com.ralvovo.zhongyi.http.HttpConstants;

import java.util.List;

/**
 * Desc 问诊评论 大图（imageView）
 */
public class ConsultGridViewAdapter extends BaseAdapter {
    private Context context;
    private List<String> list;

    public ConsultGridViewAdapter(Context c, List<String> list) {
        this.context = c;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the grid shows no cells rather than failing.
        return (list == null) ? 0 : list.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {

        // A new view is inflated for every call and convertView is not reused, so each cell always
        // starts blank before Glide fills it.
        View view = View.inflate(context, R.layout.item_consult_grid_image, null);
        ImageView image = view.findViewById(R.id.gridView_image);

        Glide.with(context).load(com.ralvovo.zhongyi.MyApplication.host(HttpConstants.HTTP_BASE_URL_http + list.get(i))).into(image);
        return view;
    }
}
