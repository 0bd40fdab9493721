/*
 * Builds a one-line settings row entirely in code: a title pinned left, a "›" arrow pinned right,
 * and between them either a right-aligned content text or a 40dp avatar, never both at once.
 * setContent and setContentImg switch which of the two is visible, and setContentStyle turns a
 * binding code into a content text. The content text and avatar are placed relative to the arrow
 * with alignWithParent, so hiding the arrow through setAccessImageVisible moves them to the right
 * padding edge instead of leaving them without an anchor.
 */
package com.ralvovo.zhongyi.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.ralvovo.zhongyi.MyApplication;
import com.ralvovo.zhongyi.R;

/**
 * Settings row: the title (XML attribute prdv_title) on the left, then on the right a content text
 * or avatar and an arrow.
 */
public class PreferenceRightDetailView extends RelativeLayout {

    private final TextView titleTv;
    private final TextView contentTv;
    private final ImageView contentImg;
    private final TextView accessTv;

    public PreferenceRightDetailView(Context context) {
        this(context, null);
    }

    public PreferenceRightDetailView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // At density 2.0, dp(15) gives 30px of horizontal padding, and the row is at least dp(48)
        // tall.
        int pad = dp(15);
        setPadding(pad, 0, pad, 0);
        setMinimumHeight(dp(48));

        titleTv = new TextView(context);
        // Generated ids are needed because the content text and avatar refer to the title and
        // arrow through RIGHT_OF and LEFT_OF rules, which take view ids.
        titleTv.setId(View.generateViewId());
        titleTv.setTextColor(0xFF333333);
        titleTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        titleTv.setSingleLine(true);
        LayoutParams titleLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        titleLp.addRule(ALIGN_PARENT_LEFT);
        titleLp.addRule(CENTER_VERTICAL);
        addView(titleTv, titleLp);

        accessTv = new TextView(context);
        accessTv.setId(View.generateViewId());
        accessTv.setText("›");
        accessTv.setTextColor(0xFFBDBDBD);
        accessTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
        accessTv.setPadding(dp(8), 0, 0, 0);
        LayoutParams accessLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        accessLp.addRule(ALIGN_PARENT_RIGHT);
        accessLp.addRule(CENTER_VERTICAL);
        addView(accessTv, accessLp);

        contentImg = new ImageView(context);
        contentImg.setScaleType(ImageView.ScaleType.CENTER_CROP);
        contentImg.setVisibility(View.GONE);
        LayoutParams imgLp = new LayoutParams(dp(40), dp(40));
        // alignWithParent makes the LEFT_OF rule fall back to the parent's right edge when the
        // arrow is GONE.
        imgLp.alignWithParent = true;
        imgLp.addRule(LEFT_OF, accessTv.getId());
        imgLp.addRule(CENTER_VERTICAL);
        addView(contentImg, imgLp);

        contentTv = new TextView(context);
        contentTv.setTextColor(0xFF707070);
        contentTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        contentTv.setSingleLine(true);
        contentTv.setEllipsize(TextUtils.TruncateAt.END);
        contentTv.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        // MATCH_PARENT between the RIGHT_OF title and LEFT_OF arrow rules stretches the text over
        // the whole gap. Right gravity and the end ellipsis keep long values flush against the
        // arrow, and the 12dp left margin keeps the text off the title.
        LayoutParams contentLp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        contentLp.alignWithParent = true;
        contentLp.addRule(LEFT_OF, accessTv.getId());
        contentLp.addRule(RIGHT_OF, titleTv.getId());
        contentLp.addRule(CENTER_VERTICAL);
        contentLp.leftMargin = dp(12);
        addView(contentTv, contentLp);

        // Without attrs, as with the one-argument constructor, the title stays empty until
        // setTitle is called.
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PreferenceRightDetailView);
            titleTv.setText(a.getString(R.styleable.PreferenceRightDetailView_prdv_title));
            // The TypedArray has to be recycled once the title is read.
            a.recycle();
        }
    }

    /**
     * Converts dp to pixels rounded to the nearest pixel: at density 1.5, dp(15) is 22.5 + 0.5,
     * which truncates to 23.
     */
    private int dp(int v) {
        return (int) (v * getResources().getDisplayMetrics().density + 0.5f);
    }

    public void setTitle(String title) {
        titleTv.setText(title);
    }

    public String getTitle() {
        return titleTv.getText().toString();
    }

    /**
     * Hides any avatar so that only the text shows.
     */
    public void setContent(String content) {
        contentImg.setVisibility(View.GONE);
        contentTv.setVisibility(View.VISIBLE);
        contentTv.setText(content);
    }

    /** Never null. */
    public String getContent() {
        return contentTv.getText().toString();
    }

    /** Shows an avatar (URL or local path) instead of the content text. */
    public void setContentImg(String url) {
        // The text is hidden even when url is empty, so an empty url leaves a blank image slot
        // rather than bringing the text back.
        contentTv.setVisibility(View.GONE);
        contentImg.setVisibility(View.VISIBLE);
        if (TextUtils.isEmpty(url)) {
            contentImg.setImageDrawable(null);
            return;
        }
        // Only strings starting with "http" go through MyApplication.host; local paths are passed
        // to Glide unchanged.
        String src = url.startsWith("http") ? MyApplication.host(url) : url;
        try {
            // circleCropTransform draws the image as a circle inside the 40dp CENTER_CROP view. An
            // exception from the load is printed and does not reach the caller.
            Glide.with(getContext()).load(src).apply(RequestOptions.circleCropTransform()).into(contentImg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Third-party bindings: 2 = QQ, 3 = WeChat, 4 = both. */
    public void setContentStyle(int style) {
        // Any value other than 2, 3 or 4, such as 0 or 1, falls to the default and shows 未绑定.
        switch (style) {
            case 2:
                setContent("QQ");
                break;
            case 3:
                setContent("微信");
                break;
            case 4:
                setContent("QQ、微信");
                break;
            default:
                setContent("未绑定");
                break;
        }
    }

    /**
     * Takes a View visibility constant. GONE, unlike INVISIBLE, lets the content text and avatar
     * shift right through alignWithParent.
     */
    public void setAccessImageVisible(int visibility) {
        accessTv.setVisibility(visibility);
    }
}
