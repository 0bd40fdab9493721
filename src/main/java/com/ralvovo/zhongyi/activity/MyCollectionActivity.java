/*
 * Shows the user's collections as two pages, CourseFragment then ArticalFragment, in a ViewPager
 * that is also passed to the top tab strip. onCreate must bind views before the adapter is
 * attached, because viewPager is null until ButterKnife.bind runs. When a tab selection ends, its
 * title is copied into the static nameIndex, which stays shared across instances and outlives the
 * activity.
 */
package com.ralvovo.zhongyi.activity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralvovo.zhongyi.R;
import com.ralvovo.zhongyi.fragment.BackHandlerInterface;
import com.ralvovo.zhongyi.fragment.BaseFragment;
import com.ralvovo.zhongyi.fragment.group.ArticalFragment;
import com.ralvovo.zhongyi.fragment.group.CourseFragment;
import com.ralvovo.zhongyi.widget.NavigationTabStrip;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的收藏
 */
public class MyCollectionActivity extends BaseActivity implements NavigationTabStrip.OnTabStripSelectedIndexListener, BackHandlerInterface {
    CollectPageAdapter pageAdapter;
    /**
     * Static, so it keeps the last selected title after the activity closes; the shown code only
     * writes it in onEndTabSelected.
     */
    public static String nameIndex = "课程";
    @BindView(R.id.vp_collection)
    ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_collection);
        ButterKnife.bind(this);
        // List order is page order: index 0 is the course page and index 1 the article page.
        List<Fragment> list = new ArrayList<>();
        list.add(new CourseFragment());
        list.add(new ArticalFragment());
        pageAdapter = new CollectPageAdapter(getSupportFragmentManager(), list);
        viewPager.setAdapter(pageAdapter);
        showCustomView("MYCOLLECT", viewPager);
        ((NavigationTabStrip) getTopNavView()).setOnTabStripSelectedIndexListener(this);
        setRightTvFunc("编辑", R.color.white);
    }


    @Override
    public void onStartTabSelected(String title, int index) {

    }

    @Override
    public void onEndTabSelected(String title, int index) {
        nameIndex = title;
    }

    /**
     * getItem and getCount read straight from the list given to the constructor, so a page is
     * added by adding a fragment to that list before the adapter is created.
     */
    static class CollectPageAdapter extends FragmentPagerAdapter {
        List<Fragment> fragments;

        public CollectPageAdapter(FragmentManager fm, List<Fragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }


        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }

    /**
     * Does nothing, so fragments reported through this callback are not tracked.
     */
    @Override
    public void setCurrentFragment(BaseFragment fragment) {

    }
}
