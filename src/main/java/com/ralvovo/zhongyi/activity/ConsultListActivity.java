/*
 * Shows the consultation history as five fragments in a view pager with a tab strip. onCreate
 * stores the current user's avatar in the static headImg before the fragments are built. Each
 * fragment gets the status filter that matches its TITLES entry: "" means no filter, and a comma
 * list selects several statuses.
 */
package com.ralvovo.zhongyi.activity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.ralvovo.zhongyi.R;
import com.ralvovo.zhongyi.bean.UserBean;
import com.ralvovo.zhongyi.fragment.consult.AllConsultListFragment;
import com.ralvovo.zhongyi.fragment.consult.RepliedConsultListFragment;
import com.ralvovo.zhongyi.fragment.consult.UnpayFragment;
import com.ralvovo.zhongyi.fragment.consult.WaitConsultListFragment;
import com.ralvovo.zhongyi.fragment.consult.WithdrawConsultListFragment;
import com.ralvovo.zhongyi.widget.NavigationTabStrip;

import java.util.ArrayList;
import java.util.List;

/**
 * 问诊记录：five status tabs. The status sent to the server is a comma list of currentStatus
 * values, "" meaning all.
 */
public class ConsultListActivity extends BaseActivity {

    /**
     * The order must match the fragments added in onCreate, since tab i labels page i.
     */
    private static final String[] TITLES = {"全部", "未付费", "待回复", "已回复", "已退回"};

    /**
     * 问题行显示的头像（当前用户的头像）
     */
    public static String headImg;

    private ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_consult_list);
        viewPager = findViewById(R.id.viewpager);
        // With no user, headImg is null rather than the screen failing.
        UserBean userBean = application.userManager.getUserBean();
        headImg = userBean == null ? null : userBean.getImgUrl();
        showCustomView("TOPTITLE", "问诊记录", true, false);

        List<Fragment> fragments = new ArrayList<>();
        fragments.add(AllConsultListFragment.newInstance(""));
        fragments.add(UnpayFragment.newInstance("-1"));
        fragments.add(WaitConsultListFragment.newInstance("0"));
        // Statuses 1 and 2 share the replied tab, and 3 and 4 share the returned tab.
        fragments.add(RepliedConsultListFragment.newInstance("1,2"));
        fragments.add(WithdrawConsultListFragment.newInstance("3,4"));
        viewPager.setAdapter(new MyCollectionActivity.CollectPageAdapter(getSupportFragmentManager(), fragments));
        showCustomView("MYCONSULT", viewPager);
        ((NavigationTabStrip) getTopNavView()).setTitles(TITLES);
    }
}
