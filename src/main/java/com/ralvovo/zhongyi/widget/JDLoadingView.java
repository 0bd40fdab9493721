/*
 * White placeholder that shows a centred message, with a spinner only while loading. setState
 * picks the text for state 0, 1 or 2 from texts and toggles the spinner, and setTextState lets a
 * caller replace a state's text before showing it. A tap anywhere on the view goes to the
 * OnManageClickListener method that matches the state at the moment of the tap.
 */
package com.ralvovo.zhongyi.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Empty / loading / failed placeholder. State 0 = empty, 1 = loading, 2 = failed; a tap reports the
 * current state to the OnManageClickListener.
 */
public class JDLoadingView extends FrameLayout {

    public static final int STATE_EMPTY = 0;
    public static final int STATE_LOADING = 1;
    public static final int STATE_FAILED = 2;

    /**
     * Indexed by state and held per instance, so setTextState changes the texts of this view only.
     */
    private final String[] texts = {"暂无数据", "加载中...", "加载失败，点击重试"};
    private final ProgressBar progressBar;
    private final TextView textView;
    private int state = STATE_EMPTY;
    private OnManageClickListener listener;

    public interface OnManageClickListener {
        void onEmptyClick(View emptyView);

        void onFailedClick(View failedView);

        void onLoadingClick(View loadView);
    }

    public JDLoadingView(Context context) {
        super(context);
        setBackgroundColor(Color.WHITE);
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        progressBar = new ProgressBar(context);
        box.addView(progressBar, new LinearLayout.LayoutParams(dp(40), dp(40)));
        textView = new TextView(context);
        textView.setTextColor(0xFF707070);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        textView.setGravity(Gravity.CENTER);
        textView.setPadding(dp(16), dp(12), dp(16), dp(12));
        box.addView(textView, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // The message box wraps its content and is centred, while the view itself fills whatever
        // size its parent gives, so the white background and the tap area cover all of it.
        addView(box, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener == null) {
                    return;
                }
                // Any state other than empty or failed counts as loading; setState keeps state
                // within 0 to 2, so in practice that means state 1.
                if (state == STATE_EMPTY) {
                    listener.onEmptyClick(v);
                } else if (state == STATE_FAILED) {
                    listener.onFailedClick(v);
                } else {
                    listener.onLoadingClick(v);
                }
            }
        });
        setState(STATE_EMPTY);
    }

    private int dp(int v) {
        return (int) (v * getResources().getDisplayMetrics().density + 0.5f);
    }

    public void setState(int state) {
        // Out-of-range values fall back to empty: setState(5) shows the empty text without the
        // spinner, and getState then returns 0.
        this.state = (state < STATE_EMPTY || state > STATE_FAILED) ? STATE_EMPTY : state;
        progressBar.setVisibility(this.state == STATE_LOADING ? View.VISIBLE : View.GONE);
        textView.setText(texts[this.state]);
    }

    public int getState() {
        return state;
    }

    /** Replaces the text of that state and shows the state. */
    public void setTextState(int state, String text) {
        // An invalid state or null text leaves texts unchanged, but setState still runs, and an
        // invalid state still falls back to empty.
        if (state >= STATE_EMPTY && state <= STATE_FAILED && text != null) {
            texts[state] = text;
        }
        setState(state);
    }

    public void setOnManageListener(OnManageClickListener listener) {
        this.listener = listener;
    }
}
