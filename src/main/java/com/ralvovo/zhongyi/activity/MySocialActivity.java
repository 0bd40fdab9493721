/*
 * Shows three pages in a ViewPager, one for each URL constant (topic, focus, reply), with each URL
 * handed to a TopicFragment. Three radio buttons in the toolbar stay in step with the pager.
 * Swiping checks the matching button, and checking a button recolours the tabs and moves the
 * pager. The tab labels come from the my_social string array passed to showCustomView.
 */
package com.ralvovo.zhongyi.activity;

import android.os.Bundle;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralvovo.zhongyi.R;
import com.ralvovo.zhongyi.constants.WebURLConstants;
import com.ralvovo.zhongyi.fragment.BackHandlerInterface;
import com.ralvovo.zhongyi.fragment.BaseFragment;
import com.ralvovo.zhongyi.fragment.group.TopicFragment;

import java.util.ArrayList;
import java.util.List;

public class MySocialActivity extends BaseActivity implements BackHandlerInterface {

    @BindView(R.id.social_viewpager)
    ViewPager pager;
    private SocialPageAdapter pageAdapter;
    private RadioButton topicTab, focusTab, replyTab;
    private Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_social);
        ButterKnife.bind(this);

        // The order in which URLs are added sets the page index (0 topic, 1 focus, 2 reply), and
        // both switches below depend on it.
        List<String> args = new ArrayList<>();
        args.add(WebURLConstants.MY_TOPIC_URL);
        args.add(WebURLConstants.MY_FOCUS_URL);
        args.add(WebURLConstants.MY_REPLY_URL);
        toolbar = (Toolbar) getToolBarView();
        topicTab = toolbar.findViewById(R.id.rb_tiezi);
        focusTab = toolbar.findViewById(R.id.rb_guanzhu);
        replyTab = toolbar.findViewById(R.id.rb_huifu);
        pageAdapter = new SocialPageAdapter(getSupportFragmentManager(), args);
        // The listener is added before the adapter is set, so it is already in place for the first
        // page selection.
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Any index above 2 matches no case and checks no button.
                switch (i) {
                    case 0:
                        topicTab.setChecked(true);
                        break;
                    case 1:
                        focusTab.setChecked(true);
                        break;
                    case 2:
                        replyTab.setChecked(true);
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        pager.setAdapter(pageAdapter);

        showCustomView(getResources().getStringArray(R.array.my_social), 0);
        setCbClickListener(new ChangeWeb() {
            @Override
            public void onItemChanged(RadioGroup group, int checkedId) {
                // The checked tab takes the theme colour and the other two turn white, then the
                // pager moves to the same index as in onPageSelected.
                switch (checkedId) {
                    case R.id.rb_tiezi:
                        topicTab.setTextColor(MySocialActivity.this.getResources().getColor(R.color.color_theme));
                        replyTab.setTextColor(MySocialActivity.this.getResources().getColor(R.color.white));
                        focusTab.setTextColor(MySocialActivity.this.getResources().getColor(R.color.white));
                        pager.setCurrentItem(0);
                        break;
                    case R.id.rb_guanzhu:
                        topicTab.setTextColor(MySocialActivity.this.getResources().getColor(R.color.white));
                        replyTab.setTextColor(MySocialActivity.this.getResources().getColor(R.color.white));
                        focusTab.setTextColor(MySocialActivity.this.getResources().getColor(R.color.color_theme));
                        pager.setCurrentItem(1);
                        break;
                    case R.id.rb_huifu:
                        topicTab.setTextColor(MySocialActivity.this.getResources().getColor(R.color.white));
                        replyTab.setTextColor(MySocialActivity.this.getResources().getColor(R.color.color_theme));
                        focusTab.setTextColor(MySocialActivity.this.getResources().getColor(R.color.white));
                        pager.setCurrentItem(2);
                        break;

                }
            }
        });

    }

    /**
     * Left empty, so this activity keeps no record of the fragment it is given.
     */
    @Override
    public void setCurrentFragment(BaseFragment baseFragment) {

    }

    /**
     * Builds one TopicFragment per URL through getItem, and getCount equals the list size, which
     * is 3 here.
     */
    private class SocialPageAdapter extends FragmentPagerAdapter {
        List<String> args;

        public SocialPageAdapter(FragmentManager fm, List<String> args) {
            super(fm);
            this.args = args;
        }

        @Override
        public int getCount() {
            return args.size();
        }

        @Override
        public Fragment getItem(int i) {
            return TopicFragment.newInstance(args.get(i));
        }
    }
}
