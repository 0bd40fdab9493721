/*
 * Supplies ViewPager pages for the knowledge index. The list only sets the page count, and every
 * page inflates the same knowledge layout with nothing bound from the list.
 */
package com.ralvovo.zhongyi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.ralvovo.zhongyi.R;
import com.ralvovo.zhongyi.bean.KnowLedgeEntity;

import java.util.List;

/**
 * Desc 文章首页适配类
 */
public class IndexVpAdapter extends PagerAdapter {
    private List<KnowLedgeEntity> list;
    private Context context;

    public IndexVpAdapter(Context c, List<KnowLedgeEntity> list) {
        this.context = c;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as the key, so identity comparison is
        // enough to match a page to its view.
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The view is added to the container here and removed again in destroyItem when the pager
        // drops the page.
        View view = LayoutInflater.from(context).inflate(R.layout.item_knowledge_layout, null);
        container.addView(view);
        return view;
    }

}
