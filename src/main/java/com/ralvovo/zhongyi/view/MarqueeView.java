/*
 * Shows a list of text lines one at a time, sliding each new line up from below while the old one
 * leaves through the top. startWithList rebuilds one single-line TextView child per entry and
 * starts the automatic flip only when there are two or more lines, and each child reports its list
 * position when tapped. Every change of the shown child, from the flip timer, showNext,
 * showPrevious or startWithList, goes through setDisplayedChild, so the title listener learns each
 * new index.
 */
package com.ralvovo.zhongyi.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.ralvovo.zhongyi.listener.SetTitleListener;

import java.util.List;

/**
 * Vertical text ticker: one TextView per line, flipping upward every few seconds.
 */
public class MarqueeView extends ViewFlipper {

    public interface OnItemClickListener {
        void onItemClick(int position, TextView textView);
    }

    /**
     * 3000 ms between flips, of which each slide takes 500 ms.
     */
    private static final int INTERVAL = 3000;
    private static final int ANIM_DURATION = 500;

    private OnItemClickListener onItemClickListener;
    private SetTitleListener setTitleListener;

    public MarqueeView(Context context) {
        this(context, null);
    }

    public MarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFlipInterval(INTERVAL);
        // The incoming line moves from one view height below (y fraction 1) to its place (0); the
        // outgoing one moves from 0 to -1, one height above, so both travel upward together.
        Animation in = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
        in.setDuration(ANIM_DURATION);
        Animation out = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -1);
        out.setDuration(ANIM_DURATION);
        setInAnimation(in);
        setOutAnimation(out);
    }

    /** Replaces the lines and starts flipping when there is more than one. */
    public void startWithList(List<? extends CharSequence> list) {
        // Stopping and clearing first makes a second call replace the old lines instead of adding
        // to them; a null or empty list leaves the view blank and not flipping.
        stopFlipping();
        removeAllViews();
        if (list == null || list.isEmpty()) {
            return;
        }
        for (int i = 0; i < list.size(); i++) {
            addView(createTextView(list.get(i), i));
        }
        // Selecting child 0 explicitly also sends the first line's index to the title listener.
        setDisplayedChild(0);
        if (list.size() > 1) {
            startFlipping();
        }
    }

    /**
     * position is captured per TextView, so each click reports that line's index in the list that
     * built it.
     */
    private TextView createTextView(CharSequence text, final int position) {
        final TextView tv = new TextView(getContext());
        tv.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        tv.setSingleLine(true);
        tv.setEllipsize(TextUtils.TruncateAt.END);
        tv.setTextColor(0xFF333333);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        tv.setText(text);
        tv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(position, tv);
                }
            }
        });
        // Each line fills the whole flipper; with CENTER_VERTICAL gravity its text sits at
        // mid-height.
        tv.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        return tv;
    }

    @Override
    public void setDisplayedChild(int whichChild) {
        super.setDisplayedChild(whichChild);
        // The child-count check keeps the title listener silent while the flipper has no lines.
        if (setTitleListener != null && getChildCount() > 0) {
            setTitleListener.setTitle(getDisplayedChild());
        }
    }

    @Override
    public void showNext() {
        // ViewAnimator wraps the index, going to 0 past the last child and to the last below 0, so
        // with 3 lines the order runs 0, 1, 2, 0 and the title listener gets the wrapped value via
        // getDisplayedChild.
        setDisplayedChild(getDisplayedChild() + 1);
    }

    @Override
    public void showPrevious() {
        setDisplayedChild(getDisplayedChild() - 1);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setSetTitleListener(SetTitleListener setTitleListener) {
        this.setTitleListener = setTitleListener;
    }
}
