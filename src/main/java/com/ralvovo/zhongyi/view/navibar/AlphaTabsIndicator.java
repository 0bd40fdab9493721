package com.ralvovo.zhongyi.view.navibar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Bottom tab bar: every child is a tab. Clicking a tab or setTabCurrenItem selects it and calls
 * onTabSelected with its index, also when it already was the current tab.
 */
public class AlphaTabsIndicator extends LinearLayout {

    private static final float ALPHA_UNSELECTED = 0.6f;

    private OnTabChangedListner onTabChangedListner;
    private int currentItem = 0;

    public AlphaTabsIndicator(Context context) {
        this(context, null);
    }

    public AlphaTabsIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        child.setClickable(true);
        child.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                int index = indexOfChild(v);
                if (index >= 0) {
                    select(index);
                }
            }
        });
        refreshState();
    }

    public void setOnTabChangedListner(OnTabChangedListner listener) {
        onTabChangedListner = listener;
    }

    /** Same as clicking tab i; ignored when i is out of range. */
    public void setTabCurrenItem(int tabCurrenItem) {
        if (tabCurrenItem >= 0 && tabCurrenItem < getChildCount()) {
            select(tabCurrenItem);
        }
    }

    public int getCurrentItem() {
        return currentItem;
    }

    private void select(int index) {
        currentItem = index;
        refreshState();
        if (onTabChangedListner != null) {
            onTabChangedListner.onTabSelected(index);
        }
    }

    private void refreshState() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.setSelected(i == currentItem);
            child.setAlpha(i == currentItem ? 1f : ALPHA_UNSELECTED);
        }
    }
}
