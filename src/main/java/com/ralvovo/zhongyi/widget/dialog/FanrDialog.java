/*
 * DialogFragment whose whole layout is created in onCreateView from protected fields that
 * subclasses fill in before calling showDialog. A private showing flag guards against a double
 * show and a double dismiss: showDialog sets it, and dismiss and onDismiss clear it. When called
 * off the main thread, both showDialog and dismiss re-post themselves to it through a shared
 * main-looper Handler. onStart makes the window background transparent and sets the width to 80%
 * of the screen, so the rounded white root shows as the card.
 */
package com.ralvovo.zhongyi.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

/**
 * Base of the app's dialogs: optional title, content, and a confirm / optional cancel button, all
 * built in code. The buttons run their listener and then close the dialog. Showing may be asked
 * from any thread; dismiss() does nothing unless the dialog is showing.
 */
public class FanrDialog extends DialogFragment {

    /**
     * Called from onDismiss only when the host activity is neither finishing nor changing
     * configuration.
     */
    public interface OnFanrDismissListener {
        void onDismiss(DialogFragment dialog);
    }

    protected static final String DEFAULT_CONFIRM = "确定";
    protected static final String DEFAULT_CANCEL = "取消";
    /**
     * A single static Handler shared by every dialog to move calls onto the main thread.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    protected String title;
    protected String content;
    protected String confirmText = DEFAULT_CONFIRM;
    protected String cancelText = DEFAULT_CANCEL;
    protected boolean showCancel = true;
    protected View.OnClickListener confirmListener;
    protected View.OnClickListener cancelListener;
    protected OnFanrDismissListener dismissListener;
    /**
     * True from the start of showDialog until dismiss or onDismiss; isShowing reads it.
     */
    private boolean showing;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Removes the platform title bar; the visible title is the TextView built in onCreateView.
        setStyle(STYLE_NO_TITLE, 0);
    }

    /** Shows on the main thread, also after the host saved its state. */
    protected void showDialog(final FragmentManager fm) {
        // A null manager does nothing.
        if (fm == null) {
            return;
        }
        // Re-posts to the main thread, where the FragmentManager transaction runs.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    showDialog(fm);
                }
            });
            return;
        }
        // Prevents adding the same fragment twice and adding it to a destroyed manager.
        if (showing || fm.isDestroyed()) {
            return;
        }
        showing = true;
        // The simple class name is used as the fragment tag, so all instances of one subclass
        // share a tag.
        String tag = getClass().getSimpleName();
        try {
            show(fm, tag);
        } catch (IllegalStateException e) {
            // show throws IllegalStateException after the host has saved its state; committing
            // with state loss still adds the dialog.
            fm.beginTransaction().add(this, tag).commitAllowingStateLoss();
        }
    }

    public boolean isShowing() {
        return showing;
    }

    @Override
    public void dismiss() {
        // Checked before the thread hop, so dismissing a dialog that was never shown is ignored.
        if (!showing) {
            return;
        }
        if (Looper.myLooper() != Looper.getMainLooper()) {
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    dismiss();
                }
            });
            return;
        }
        // Cleared before the manager check, so a detached fragment is still marked as not showing.
        showing = false;
        if (getFragmentManager() == null) {
            return;
        }
        try {
            // The state-loss variant lets the dismiss go through after the host has saved its
            // state.
            super.dismissAllowingStateLoss();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Also clears the flag when the dialog closes by the back key or an outside tap, neither
        // of which goes through dismiss.
        showing = false;
        Activity activity = getActivity();
        // Not when the dialog only goes away with its finishing or recreated host.
        if (dismissListener != null && activity != null && !activity.isFinishing()
                && !activity.isChangingConfigurations()) {
            dismissListener.onDismiss(this);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // The sizes below are dp values multiplied by density and truncated.
        float d = getResources().getDisplayMetrics().density;
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(8 * d);
        root.setBackground(bg);

        TextView titleTv = new TextView(getContext());
        // The platform ids title, message, button1 and button2 let callers find these views by id.
        titleTv.setId(android.R.id.title);
        titleTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        titleTv.setTypeface(Typeface.DEFAULT_BOLD);
        titleTv.setTextColor(0xFF333333);
        titleTv.setGravity(Gravity.CENTER);
        titleTv.setPadding((int) (16 * d), (int) (18 * d), (int) (16 * d), 0);
        titleTv.setText(title);
        // A null or empty title hides the title row.
        titleTv.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        root.addView(titleTv, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        TextView contentTv = new TextView(getContext());
        contentTv.setId(android.R.id.message);
        contentTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        contentTv.setTextColor(0xFF333333);
        contentTv.setGravity(Gravity.CENTER);
        contentTv.setMinHeight((int) (72 * d));
        contentTv.setPadding((int) (20 * d), (int) (18 * d), (int) (20 * d), (int) (18 * d));
        contentTv.setText(content);
        root.addView(contentTv, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        View line = new View(getContext());
        line.setBackgroundColor(0xFFE0E0E0);
        // A 1dp divider, never thinner than one pixel.
        root.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Math.max(1, (int) d)));

        LinearLayout buttons = new LinearLayout(getContext());
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        root.addView(buttons, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (46 * d)));
        // Cancel sits on the left with a vertical divider, and both buttons share the width
        // equally through weight 1. Without cancel, confirm fills the whole row.
        if (showCancel) {
            TextView cancel = makeButton(android.R.id.button2, cancelText, 0xFF707070);
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (cancelListener != null) {
                        cancelListener.onClick(v);
                    }
                    // The listener runs first, and the dialog then closes even when no listener
                    // was set.
                    dismiss();
                }
            });
            buttons.addView(cancel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
            View split = new View(getContext());
            split.setBackgroundColor(0xFFE0E0E0);
            buttons.addView(split, new LinearLayout.LayoutParams(Math.max(1, (int) d), ViewGroup.LayoutParams.MATCH_PARENT));
        }
        TextView confirm = makeButton(android.R.id.button1, confirmText, 0xFF15806C);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (confirmListener != null) {
                    confirmListener.onClick(v);
                }
                // Same order as cancel: whatever the listener does, such as showing another
                // dialog, happens before this one closes.
                dismiss();
            }
        });
        buttons.addView(confirm, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        return root;
    }

    private TextView makeButton(int id, String text, int color) {
        TextView tv = new TextView(getContext());
        tv.setId(id);
        tv.setGravity(Gravity.CENTER);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        tv.setTextColor(color);
        tv.setText(text);
        tv.setClickable(true);
        return tv;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        Window window = dialog == null ? null : dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // 80% of the screen width; for example, a screen 1080px wide gives 864px.
            int width = (int) (getResources().getDisplayMetrics().widthPixels * 0.8f);
            window.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * Only null is replaced; an empty string is kept as it is.
     */
    protected static String orDefault(String text, String def) {
        return text == null ? def : text;
    }
}
