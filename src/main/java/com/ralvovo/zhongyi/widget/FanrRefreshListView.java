/*
 * ListView with pull-to-refresh and a load-more footer. It places itself inside a
 * SwipeRefreshLayout, adopting one that is already its parent or inserting a new one in its own
 * slot, on the first setter call that finds a parent or right after attaching. A load starts from
 * a tap on the footer or from scrolling to the end, and the loading flag then blocks further
 * requests until the caller reports onLoadComplete or onLoadCompleteNoMore. The footer's
 * visibility and text are derived from loading, canLoadMore and showNoMore plus the adapter's item
 * count, and are recomputed whenever one of these or the adapter's data changes.
 */
package com.ralvovo.zhongyi.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * ListView that puts itself inside a SwipeRefreshLayout (as soon as it has a parent: on the first
 * setter call, else right after attach) and has a load-more footer.
 */
public class FanrRefreshListView extends ListView implements AbsListView.OnScrollListener {

    public interface OnLoadMoreListener {
        void loadMore();
    }

    /**
     * How onLoadCompleteNoMore treats the footer: hide it, or keep it visible with the no-more
     * text.
     */
    public enum NoMoreHandler {
        NO_MORE_LOAD_NOT_SHOW_FOOTER_VIEW, NO_MORE_LOAD_SHOW_FOOTER_VIEW
    }

    private SwipeRefreshLayout refreshLayout;
    private SwipeRefreshLayout.OnRefreshListener refreshListener;
    /**
     * Refresh state requested before a SwipeRefreshLayout exists; applyRefreshSettings applies it
     * once one does.
     */
    private boolean pendingRefreshing;
    private OnLoadMoreListener loadMoreListener;
    /**
     * The caller's scroll listener; the list stays registered as the real listener and forwards
     * every event here.
     */
    private OnScrollListener userScrollListener;
    private boolean canLoadMore;
    private boolean loading;
    private boolean showNoMore;
    /**
     * Last scroll state seen, which onScroll uses to tell a list the user scrolled apart from one
     * whose rows merely fit.
     */
    private int scrollState = SCROLL_STATE_IDLE;
    /**
     * Kept so the data observer can be unregistered and items counted; the footer is not part of
     * this adapter's count.
     */
    private ListAdapter userAdapter;

    /**
     * Only footerRow is shown or hidden; its outer LinearLayout stays attached as the list's
     * footer view the whole time.
     */
    private final LinearLayout footerRow;
    private final ProgressBar footerProgress;
    private final TextView footerText;

    /**
     * Recomputes the footer on each data change, so it appears once items arrive and hides when
     * the list becomes empty.
     */
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            updateFooter();
        }

        @Override
        public void onInvalidated() {
            updateFooter();
        }
    };

    /**
     * Kept as one field so onAttachedToWindow posts the same runnable each time.
     */
    private final Runnable wrapRunnable = new Runnable() {
        @Override
        public void run() {
            ensureWrapped();
        }
    };

    public FanrRefreshListView(Context context) {
        this(context, null);
    }

    public FanrRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        LinearLayout footer = new LinearLayout(context);
        footer.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        footerRow = new LinearLayout(context);
        footerRow.setGravity(Gravity.CENTER);
        footerRow.setMinimumHeight((int) (44 * density));
        footerProgress = new ProgressBar(context);
        int size = (int) (20 * density);
        footerRow.addView(footerProgress, new LinearLayout.LayoutParams(size, size));
        footerText = new TextView(context);
        footerText.setTextColor(0xFF707070);
        footerText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        footerText.setPadding((int) (8 * density), 0, 0, 0);
        footerRow.addView(footerText);
        footer.addView(footerRow, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // A footer tap starts a load only when more can come and no load is running.
        footerRow.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (canLoadMore && !loading) {
                    startLoadMore();
                }
            }
        });
        // Added as a non-selectable footer in the constructor, so it exists before any adapter is
        // set.
        addFooterView(footer, null, false);
        // Registered through super because this class's setOnScrollListener only stores the
        // caller's listener.
        super.setOnScrollListener(this);
        updateFooter();
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Unregisters from the old adapter so its changes no longer drive this footer once a new
        // adapter is set.
        if (userAdapter != null) {
            userAdapter.unregisterDataSetObserver(observer);
        }
        userAdapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        super.setAdapter(adapter);
        ensureWrapped();
        updateFooter();
    }

    @Override
    public void setOnScrollListener(OnScrollListener l) {
        userScrollListener = l;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
        ensureWrapped();
    }

    public void setOnPullRefreshListener(SwipeRefreshLayout.OnRefreshListener listener) {
        refreshListener = listener;
        ensureWrapped();
        applyRefreshSettings();
    }

    public void setPullRefreshing(boolean refreshing) {
        // Stored first so a request made before wrapping still takes effect when the layout
        // exists.
        pendingRefreshing = refreshing;
        ensureWrapped();
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(refreshing);
        }
    }

    public void setCanLoadMore(boolean canLoadMore) {
        this.canLoadMore = canLoadMore;
        // Turning loading on clears the no-more state; turning it off keeps showNoMore as it was,
        // so the footer either hides or keeps the no-more text.
        if (canLoadMore) {
            showNoMore = false;
        }
        ensureWrapped();
        updateFooter();
    }

    /** A page arrived and more can follow. */
    public void onLoadComplete() {
        loading = false;
        canLoadMore = true;
        showNoMore = false;
        updateFooter();
    }

    public void onLoadCompleteNoMore(NoMoreHandler handler) {
        loading = false;
        canLoadMore = false;
        // Only NO_MORE_LOAD_SHOW_FOOTER_VIEW keeps the footer visible; the other value and null
        // both hide it.
        showNoMore = handler == NoMoreHandler.NO_MORE_LOAD_SHOW_FOOTER_VIEW;
        updateFooter();
    }

    private void startLoadMore() {
        // With no listener nothing is marked as loading, so the footer never gets stuck on its
        // loading text.
        if (loadMoreListener == null) {
            return;
        }
        loading = true;
        // Flag and footer are set before calling out, so if loadMore completes synchronously and
        // calls onLoadComplete, that final state is the one left standing.
        updateFooter();
        loadMoreListener.loadMore();
    }

    private boolean hasItems() {
        return userAdapter != null && userAdapter.getCount() > 0;
    }

    private void updateFooter() {
        // The footer shows only when the adapter has items and a load is running, can follow or
        // has ended with no-more shown; the text prefers loading, then load-more, else no-more.
        // For example loading=false, canLoadMore=false, showNoMore=true with 5 items gives a
        // visible footer, no spinner and "没有更多了".
        boolean visible = hasItems() && (loading || showNoMore || canLoadMore);
        footerRow.setVisibility(visible ? View.VISIBLE : View.GONE);
        footerProgress.setVisibility(loading ? View.VISIBLE : View.GONE);
        footerText.setText(loading ? "加载中..." : canLoadMore ? "点击加载更多" : "没有更多了");
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int state) {
        scrollState = state;
        if (userScrollListener != null) {
            userScrollListener.onScrollStateChanged(view, state);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // The caller's listener sees every scroll event first, whatever this list does next.
        if (userScrollListener != null) {
            userScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
        // Only a list that was actually scrolled to its end loads more, not one that merely fits.
        if (canLoadMore && !loading && hasItems() && totalItemCount > 0
                && firstVisibleItem + visibleItemCount >= totalItemCount
                && (scrollState != SCROLL_STATE_IDLE || firstVisibleItem > 0)) {
            // The end test counts the footer: with 20 rows totalItemCount is 21, and first 14 plus
            // 7 visible reaches 21. The load is posted so it runs outside the scroll callback, and
            // the flags are checked again because several onScroll calls can post before the first
            // runs; only the first one starts a load.
            post(new Runnable() {
                @Override
                public void run() {
                    if (canLoadMore && !loading) {
                        startLoadMore();
                    }
                }
            });
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (refreshLayout == null) {
            // Changing the hierarchy inside the attach dispatch is unsafe, so do it right after.
            post(wrapRunnable);
        }
    }

    /**
     * Once refreshLayout is set every call returns at once. With no ViewGroup parent yet nothing
     * happens and a later setter or the post-attach run tries again; a SwipeRefreshLayout parent
     * is adopted instead of being wrapped again.
     */
    private void ensureWrapped() {
        if (refreshLayout != null) {
            return;
        }
        ViewParent p = getParent();
        if (p instanceof SwipeRefreshLayout) {
            refreshLayout = (SwipeRefreshLayout) p;
            applyRefreshSettings();
            return;
        }
        if (!(p instanceof ViewGroup)) {
            return;
        }
        ViewGroup parent = (ViewGroup) p;
        // Index and layout params are read before removal so the wrapper takes the list's exact
        // slot and sizing in the parent.
        int index = parent.indexOfChild(this);
        ViewGroup.LayoutParams lp = getLayoutParams();
        SwipeRefreshLayout srl = new SwipeRefreshLayout(getContext());
        if (parent instanceof RelativeLayout && getId() != View.NO_ID) {
            // Siblings laid out relative to this list follow the wrapper instead.
            int srlId = View.generateViewId();
            srl.setId(srlId);
            // Every sibling rule that anchored on this list's id, such as a view placed below it,
            // is rewritten to the wrapper's id, because the list itself no longer sits directly in
            // the RelativeLayout.
            for (int i = 0; i < parent.getChildCount(); i++) {
                ViewGroup.LayoutParams clp = parent.getChildAt(i).getLayoutParams();
                if (clp instanceof RelativeLayout.LayoutParams) {
                    int[] rules = ((RelativeLayout.LayoutParams) clp).getRules();
                    for (int r = 0; r < rules.length; r++) {
                        if (rules[r] == getId()) {
                            rules[r] = srlId;
                        }
                    }
                }
            }
        }
        refreshLayout = srl;
        parent.removeViewAt(index);
        // The list fills the wrapper while the wrapper takes the list's old layout params, so
        // together they take up the space the list had.
        srl.addView(this, new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        if (lp != null) {
            parent.addView(srl, index, lp);
        } else {
            parent.addView(srl, index);
        }
        applyRefreshSettings();
    }

    private void applyRefreshSettings() {
        if (refreshLayout == null) {
            return;
        }
        // Runs at wrap time and on each refresh-listener change; with no listener the layout is
        // disabled, so pulling down starts no refresh.
        refreshLayout.setColorSchemeColors(Color.rgb(47, 223, 189));
        refreshLayout.setOnRefreshListener(refreshListener);
        refreshLayout.setEnabled(refreshListener != null);
        refreshLayout.setRefreshing(pendingRefreshing);
    }
}
