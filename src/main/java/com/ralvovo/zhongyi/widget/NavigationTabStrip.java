/*
 * Draws tab titles in equal-width columns, colouring the selected one and underlining the middle
 * half of its column. Selection changes only in setTabIndex, which touches, the ViewPager's
 * onPageSelected and setViewPager all call; it moves the pager when the pager is on another page,
 * redraws and notifies the listener. A tap moves the pager, whose onPageSelected calls setTabIndex
 * again with the now current index, and that call returns early, so the listener fires once and no
 * loop forms.
 */
package com.ralvovo.zhongyi.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A row of equally wide tab titles with an underline under the selected one. A tap selects a tab
 * (through the ViewPager when one is set) and the pager's page changes select the tab.
 */
public class NavigationTabStrip extends View implements ViewPager.OnPageChangeListener {

    public interface OnTabStripSelectedIndexListener {
        void onStartTabSelected(String title, int index);

        void onEndTabSelected(String title, int index);
    }

    private static final int COLOR_ACTIVE = 0xFF15806C;
    private static final int COLOR_INACTIVE = 0xFF707070;

    private final List<String> titles = new ArrayList<>();
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint stripPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * 2 dp underline drawn along the bottom edge.
     */
    private final float stripHeight;
    private int index = 0;
    private ViewPager viewPager;
    private OnTabStripSelectedIndexListener listener;

    public NavigationTabStrip(Context context) {
        this(context, null);
    }

    public NavigationTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        stripHeight = 2 * density;
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics()));
        stripPaint.setColor(COLOR_ACTIVE);
        setMinimumHeight((int) (40 * density));
    }

    /**
     * index survives unless it no longer fits: with tab 2 selected, setting 2 titles resets it to
     * 0 without notifying the listener.
     */
    public void setTitles(String... titles) {
        this.titles.clear();
        if (titles != null) {
            this.titles.addAll(Arrays.asList(titles));
        }
        if (index >= this.titles.size()) {
            index = 0;
        }
        invalidate();
    }

    public String[] getTitles() {
        return titles.toArray(new String[0]);
    }

    /**
     * Moves this listener from the old pager to the new one, then forces setTabIndex so the
     * listener fires even when index already matches.
     */
    public void setViewPager(ViewPager viewPager, int index) {
        if (this.viewPager != null) {
            this.viewPager.removeOnPageChangeListener(this);
        }
        this.viewPager = viewPager;
        if (viewPager != null) {
            viewPager.addOnPageChangeListener(this);
        }
        setTabIndex(index, true);
    }

    public void setViewPager(ViewPager viewPager) {
        setViewPager(viewPager, 0);
    }

    public void setOnTabStripSelectedIndexListener(OnTabStripSelectedIndexListener listener) {
        this.listener = listener;
    }

    public void setTabIndex(int index) {
        setTabIndex(index, false);
    }

    /** Without force, selecting the current tab again does nothing. */
    public void setTabIndex(int index, boolean force) {
        if (index < 0) {
            return;
        }
        // With no titles any index of 0 or more is accepted and kept; setTitles later resets it to
        // 0 if it is out of range.
        if (!titles.isEmpty() && index >= titles.size()) {
            return;
        }
        if (this.index == index && !force) {
            return;
        }
        this.index = index;
        // The pager moves only when it has an adapter with that page and is on a different page,
        // which keeps the resulting onPageSelected from changing the page again.
        if (viewPager != null && viewPager.getAdapter() != null && index < viewPager.getAdapter().getCount()
                && viewPager.getCurrentItem() != index) {
            viewPager.setCurrentItem(index, true);
        }
        invalidate();
        // Start and end callbacks fire back to back with nothing in between, and neither fires for
        // an index that has no title.
        if (listener != null && index < titles.size()) {
            listener.onStartTabSelected(titles.get(index), index);
            listener.onEndTabSelected(titles.get(index), index);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || titles.isEmpty()) {
            return false;
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // Tab from x: a width of 900 with 3 titles gives 300 px columns, so x = 650 maps to
            // tab 2; a release at or past the right edge gives 3 or more and is ignored.
            int tab = (int) (event.getX() / (getWidth() / (float) titles.size()));
            if (tab >= 0 && tab < titles.size()) {
                setTabIndex(tab);
            }
        }
        // Returning true for every event claims the gesture from ACTION_DOWN on, which is what
        // lets ACTION_UP arrive here.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (titles.isEmpty()) {
            return;
        }
        float tabWidth = getWidth() / (float) titles.size();
        // Centres the text vertically: ascent is negative, so subtracting half of descent plus
        // ascent moves the baseline below the middle by the amount that centres the glyphs.
        float baseline = getHeight() / 2f - (textPaint.descent() + textPaint.ascent()) / 2f;
        for (int i = 0; i < titles.size(); i++) {
            textPaint.setColor(i == index ? COLOR_ACTIVE : COLOR_INACTIVE);
            String t = titles.get(i) == null ? "" : titles.get(i);
            canvas.drawText(t, tabWidth * i + tabWidth / 2f, baseline, textPaint);
        }
        // A quarter of the column is cut from each side of the underline, e.g. 75 px of a 300 px
        // column.
        float inset = tabWidth / 4f;
        canvas.drawRect(tabWidth * index + inset, getHeight() - stripHeight, tabWidth * (index + 1) - inset,
                getHeight(), stripPaint);
    }

    /**
     * Scroll progress is not used; the underline jumps to the new tab on onPageSelected instead of
     * sliding.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        setTabIndex(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
