/*
 * Auto-advancing image carousel built from a ViewPager with a row of dots laid over its bottom
 * edge. The setters only store the image sources, the loader and the click listener; start() turns
 * them into one ImageView and one dot per source, installs a new adapter and schedules flipTask.
 * flipTask moves one page every three seconds and reschedules itself, wrapping from the last page
 * to the first. A touch, detaching from the window or a new start() cancels it, while touch
 * release and attaching schedule it again. Each page selection, by swipe or by timer, recolours
 * the dots.
 */
package com.ralvovo.zhongyi.view.banner;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ralvovo.zhongyi.view.banner.listener.OnBannerListener;
import com.ralvovo.zhongyi.view.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Auto-flipping image banner: a ViewPager of images with dots, pages loaded by the ImageLoader.
 * Usage: setImages(..).setImageLoader(..).setOnBannerListener(..).start().
 */
public class Banner extends FrameLayout {

    /**
     * Milliseconds between automatic page changes.
     */
    private static final int DELAY = 3000;

    private final ViewPager viewPager;
    private final LinearLayout indicator;
    /**
     * images holds the caller's sources as given; imageViews holds the pages start() built from
     * them, and it is imageViews that the adapter, the dots and the timer count.
     */
    private final List<Object> images = new ArrayList<>();
    private final List<ImageView> imageViews = new ArrayList<>();
    private ImageLoader imageLoader;
    private OnBannerListener listener;
    private boolean started;

    /**
     * Reschedules itself only while there are two or more pages; with 3 pages the current item
     * goes 0, 1, 2, 0, the modulo sending the last page back to the first with a smooth scroll.
     */
    private final Runnable flipTask = new Runnable() {
        @Override
        public void run() {
            if (imageViews.size() > 1) {
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % imageViews.size(), true);
                postDelayed(this, DELAY);
            }
        }
    };

    public Banner(Context context) {
        this(context, null);
    }

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicator = new LinearLayout(context);
        indicator.setGravity(Gravity.CENTER);
        int pad = dp(8);
        indicator.setPadding(pad, pad, pad, pad);
        addView(indicator, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        // Keeps the dots in step with the page whether the user swiped or flipTask moved it.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                refreshDots(position);
            }
        });
    }

    private int dp(int v) {
        // Converts dp to whole pixels, rounding to the nearest: with density 2.75, dp(6) is 6 *
        // 2.75 + 0.5 = 17.0, so 17.
        return (int) (v * getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * The entries are copied into this banner's own list, so later changes to the caller's list do
     * not reach it; nothing is shown until start() runs.
     */
    public Banner setImages(List<?> imageUrls) {
        images.clear();
        if (imageUrls != null) {
            images.addAll(imageUrls);
        }
        return this;
    }

    public Banner setImageLoader(ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
        return this;
    }

    public Banner setOnBannerListener(OnBannerListener listener) {
        this.listener = listener;
        return this;
    }

    /** Builds the pages from the images set so far and starts flipping. */
    public Banner start() {
        // Cancels any pending flip and drops the old pages and dots, so calling start() again
        // rebuilds everything from the current images.
        stopAutoPlay();
        imageViews.clear();
        indicator.removeAllViews();
        for (int i = 0; i < images.size(); i++) {
            final int position = i;
            // Without a loader the page is a blank ImageView: nothing is loaded, but the page and
            // its dot still exist.
            ImageView iv = imageLoader != null ? imageLoader.createImageView(getContext()) : new ImageView(getContext());
            iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
            if (imageLoader != null) {
                imageLoader.displayImage(getContext(), images.get(i), iv);
            }
            // listener is read at click time, so setOnBannerListener may also be called after
            // start(); the reported index is the page's position in images.
            iv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.OnBannerClick(position);
                    }
                }
            });
            imageViews.add(iv);
            View dot = new View(getContext());
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dp(6), dp(6));
            lp.leftMargin = lp.rightMargin = dp(3);
            indicator.addView(dot, lp);
        }
        // With one image or none the dots are hidden, and startAutoPlay also keeps the timer off
        // in that case.
        indicator.setVisibility(imageViews.size() > 1 ? View.VISIBLE : View.GONE);
        viewPager.setAdapter(new BannerPagerAdapter());
        refreshDots(0);
        // started keeps startAutoPlay, which attaching and touch release also call, from
        // scheduling anything before pages have been built.
        started = true;
        startAutoPlay();
        return this;
    }

    public void startAutoPlay() {
        // Removing first means repeated calls never leave more than one pending flip.
        removeCallbacks(flipTask);
        if (started && imageViews.size() > 1) {
            postDelayed(flipTask, DELAY);
        }
    }

    public void stopAutoPlay() {
        removeCallbacks(flipTask);
    }

    public int getCurrentItem() {
        return viewPager.getCurrentItem();
    }

    private void refreshDots(int selected) {
        for (int i = 0; i < indicator.getChildCount(); i++) {
            GradientDrawable d = new GradientDrawable();
            d.setShape(GradientDrawable.OVAL);
            d.setColor(i == selected ? Color.WHITE : 0x88FFFFFF);
            indicator.getChildAt(i).setBackground(d);
        }
    }

    /**
     * Handled in dispatch, ahead of the children, so the banner sees every touch even when the
     * ViewPager consumes it; the timer is held while a finger is down and restarts with a full
     * delay on release or cancel.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            stopAutoPlay();
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            startAutoPlay();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startAutoPlay();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the posted flip when the banner leaves the window; onAttachedToWindow schedules it
        // again.
        stopAutoPlay();
        super.onDetachedFromWindow();
    }

    private class BannerPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return imageViews.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            ImageView iv = imageViews.get(position);
            if (iv.getParent() != null) {
                ((ViewGroup) iv.getParent()).removeView(iv);
            }
            container.addView(iv);
            return iv;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }
    }
}
