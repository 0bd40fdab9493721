/*
 * Scrollable picker that lays out one fixed-height TextView per item in a vertical LinearLayout.
 * Offset blank rows pad each end so the first and last items can reach the middle row. The view
 * measures itself to exactly 2*offset+1 rows, so a scroll of y pixels puts item y/itemHeight in
 * the middle. After a touch ends, scrollCheck polls the scroll position until it stops changing,
 * snaps to the nearest row and reports the selection; a tap on an item scrolls to it and reports
 * it directly. selectedIndex holds a child index that includes offset, while the public getters
 * and the listener use list positions.
 */
package com.ralvovo.zhongyi.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical picker wheel: offset blank rows above and below, the middle row is the selection.
 * Indexes given out and taken in are positions in the list passed to setItems.
 */
public class WheelView extends ScrollView {

    public interface OnWheelViewListener {
        void onSelected(int selectedIndex, String item);
    }

    private static final int COLOR_SELECTED = 0xFF15806C;
    private static final int COLOR_NORMAL = 0xFFBBBBBB;

    private final LinearLayout views;
    private final List<String> items = new ArrayList<>();
    private final Paint linePaint = new Paint();
    private final int itemHeight;
    private int offset = 1;
    /**
     * This is a child index in views, so the list position is selectedIndex - offset.
     */
    private int selectedIndex = 1;
    /**
     * Holds the scroll position seen by the previous scrollCheck run, compared against the current
     * one to detect when scrolling has stopped.
     */
    private int lastScrollY;
    private OnWheelViewListener onWheelViewListener;

    private final Runnable scrollCheck = new Runnable() {
        @Override
        public void run() {
            int y = getScrollY();
            // Still moving, for example during a fling, so check again in 50ms.
            if (y != lastScrollY) {
                lastScrollY = y;
                postDelayed(this, 50);
                return;
            }
            // Rounds to the nearest row. With itemHeight 80 and y 130, divided is 1 and the
            // remainder 50 is greater than 40, so it snaps to 160 and selects position 2.
            int divided = y / itemHeight;
            int remainder = y % itemHeight;
            if (remainder > itemHeight / 2) {
                divided++;
            }
            if (remainder != 0) {
                smoothScrollTo(0, divided * itemHeight);
            }
            // select clamps divided, so scrolling past the last row still selects the last item.
            select(divided, true);
        }
    };

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Each row is 40dp, truncated rather than rounded.
        itemHeight = (int) (40 * getResources().getDisplayMetrics().density);
        setVerticalScrollBarEnabled(false);
        setOverScrollMode(OVER_SCROLL_NEVER);
        // Makes sure draw runs, so the two selection lines get painted.
        setWillNotDraw(false);
        views = new LinearLayout(context);
        views.setOrientation(LinearLayout.VERTICAL);
        addView(views, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        linePaint.setColor(COLOR_SELECTED);
        linePaint.setStrokeWidth(Math.max(1, getResources().getDisplayMetrics().density));
    }

    public void setOffset(int offset) {
        // A negative offset becomes 0, and an existing list is rebuilt so the number of blank rows
        // matches.
        this.offset = Math.max(0, offset);
        if (!items.isEmpty()) {
            // A copy is passed because setItems clears items before adding from its argument;
            // passing items itself would empty it.
            setItems(getRealItems());
        }
    }

    public void setItems(List<String> list) {
        items.clear();
        if (list != null) {
            items.addAll(list);
        }
        views.removeAllViews();
        // For example, 5 items with offset 1 make 7 rows: a blank, the five items, then another
        // blank.
        int total = items.size() + offset * 2;
        for (int i = 0; i < total; i++) {
            final int real = i - offset;
            TextView tv = new TextView(getContext());
            tv.setGravity(Gravity.CENTER);
            tv.setSingleLine(true);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            // Blank padding rows get empty text and no click listener.
            tv.setText(real >= 0 && real < items.size() ? items.get(real) : "");
            if (real >= 0 && real < items.size()) {
                tv.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Item real sits in the middle row when the scroll position is real *
                        // itemHeight.
                        smoothScrollTo(0, real * itemHeight);
                        select(real, true);
                    }
                });
            }
            views.addView(tv, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, itemHeight));
        }
        // Each rebuild resets the selection to the first item without calling the listener.
        select(0, false);
        requestLayout();
    }

    private List<String> getRealItems() {
        return new ArrayList<>(items);
    }

    /** Selects items[position] (clamped) and scrolls it into the middle row. */
    public void setSeletion(int position) {
        // select clamps position into the list and stores the child index, so p is the clamped
        // list position.
        select(position, false);
        final int p = selectedIndex - offset;
        // Posted so that the scroll runs once the rows have been laid out.
        post(new Runnable() {
            @Override
            public void run() {
                scrollTo(0, p * itemHeight);
            }
        });
    }

    public String getSeletedItem() {
        int real = selectedIndex - offset;
        return real >= 0 && real < items.size() ? items.get(real) : "";
    }

    /** -1 when there are no items. */
    public int getSeletedIndex() {
        return items.isEmpty() ? -1 : selectedIndex - offset;
    }

    public void setOnWheelViewListener(OnWheelViewListener listener) {
        onWheelViewListener = listener;
    }

    /**
     * Out-of-range positions are clamped to 0..size-1. With no items the position becomes 0 and
     * the listener is skipped, since items.get would fail.
     */
    private void select(int real, boolean notify) {
        if (real > items.size() - 1) {
            real = items.size() - 1;
        }
        if (real < 0) {
            real = 0;
        }
        selectedIndex = real + offset;
        // Highlights the selected child and greys all the others.
        refreshColors(selectedIndex);
        if (notify && onWheelViewListener != null && !items.isEmpty()) {
            onWheelViewListener.onSelected(real, items.get(real));
        }
    }

    private void refreshColors(int middle) {
        for (int i = 0; i < views.getChildCount(); i++) {
            ((TextView) views.getChildAt(i)).setTextColor(i == middle ? COLOR_SELECTED : COLOR_NORMAL);
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Recolors live while scrolling, using the row nearest the middle: at itemHeight 80, a
        // scroll of 130 rounds to 2, and offset is then added.
        refreshColors(Math.round(t / (float) itemHeight) + offset);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Only the end of a touch starts the settle check. Any pending check is removed first so
        // that only one poll loop runs.
        if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
            lastScrollY = getScrollY();
            removeCallbacks(scrollCheck);
            postDelayed(scrollCheck, 50);
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void fling(int velocityY) {
        // Divides the fling velocity by three so a flick moves across fewer rows.
        super.fling(velocityY / 3);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height is fixed to 2*offset+1 rows whatever the parent's height spec is; offset 1
        // gives three rows.
        int height = itemHeight * (offset * 2 + 1);
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        // Adding the scroll position keeps the two lines fixed on screen at the edges of the
        // middle row while the content scrolls.
        int top = getScrollY() + offset * itemHeight;
        canvas.drawLine(0, top, getWidth(), top, linePaint);
        canvas.drawLine(0, top + itemHeight, getWidth(), top + itemHeight, linePaint);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops a pending poll so it cannot run after the view is detached.
        removeCallbacks(scrollCheck);
        super.onDetachedFromWindow();
    }
}
