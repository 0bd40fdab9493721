/*
 * Shows one or more images in a swipeable pager and keeps the title at "page/total". onCreate
 * builds the URL list from the extras and picks the start page. It then installs an adapter that
 * creates one ImageView per page, loaded with Glide, and a page listener that rewrites the title.
 * urls is filled once in onCreate; the adapter and showIndex only read it. Tapping any image
 * closes the screen.
 */
package com.ralvovo.zhongyi.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.ralvovo.zhongyi.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片预览：extras "KEY_IMAGE_URLLIST" + "KEY_IMAGE_CURRENT_URL", or a single "path".
 */
public class ImagePreviewActivity extends BaseActivity {

    private ViewPager viewPager;
    private List<String> urls;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_preview);
        viewPager = findViewById(R.id.viewpager);

        // A missing list extra becomes an empty list, so getCount and showIndex never meet null.
        urls = getIntent().getStringArrayListExtra("KEY_IMAGE_URLLIST");
        if (urls == null) {
            urls = new ArrayList<>();
        }
        String path = getIntent().getStringExtra("path");
        // The single "path" extra is used only when no list was given; a non-empty list wins.
        if (urls.isEmpty() && !TextUtils.isEmpty(path)) {
            urls.add(path);
        }
        // indexOf returns -1 when the current URL is absent or null, and max turns that into page
        // 0. For example, with 3 URLs and no match the pager opens on page 0 with the title "1/3".
        int current = Math.max(0, urls.indexOf(getIntent().getStringExtra("KEY_IMAGE_CURRENT_URL")));

        viewPager.setAdapter(new ImagePagerAdapter());
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndex(position);
            }
        });
        viewPager.setCurrentItem(current, false);
        // The title for the start page is set directly rather than left to the page listener.
        showIndex(current);
    }

    private void showIndex(int position) {
        // Positions are 0-based and shown 1-based, so position 1 of 4 reads "2/4". An empty list
        // shows the plain title instead of "1/0".
        showCustomView("TOPTITLE", urls.isEmpty() ? "图片预览" : (position + 1) + "/" + urls.size(), true, false);
    }

    private class ImagePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return urls.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the view itself as the page key, so identity is the match.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = new ImageView(ImagePreviewActivity.this);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            // The stored URL goes through WebViewActivity.mapUrl before loading. The placeholder
            // shows while loading and the error image if the load fails.
            Glide.with(ImagePreviewActivity.this).load(WebViewActivity.mapUrl(urls.get(position)))
                    .placeholder(R.mipmap.zhaopian500)
                    .error(R.mipmap.netwrok_error_tips)
                    .into(imageView);
            // 点击图片关闭预览
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            // The view must be in the container before it is returned; destroyItem removes the
            // same view.
            container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
