/*
 * Displays images into ImageViews through the Universal-Image-Loader singleton with one of two
 * option sets, initialising that singleton lazily on every display call. Both public shortcuts
 * funnel into displayImage, which skips a null view, runs init with the view's context, passes
 * URIs beginning with "http" through MyApplication.host, and falls back to the avatar options when
 * it is given none.
 */
package com.ralvovo.zhongyi.utils.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.ralvovo.zhongyi.MyApplication;
import com.ralvovo.zhongyi.R;

/**
 * Universal-Image-Loader helpers. UIL is set up here on first use if nobody has done it yet.
 */
public class ImageLoaderUtils {

    /** Avatars: the default head while loading, on failure and for an empty URL. */
    public static DisplayImageOptions headDisplayOpts = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.mipmap.default_img)
            .showImageForEmptyUri(R.mipmap.default_img)
            .showImageOnFail(R.mipmap.head_error)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .build();

    /**
     * Option set for general images: unlike the avatar set it reads EXIF orientation and enables
     * only memory caching, not disk caching.
     */
    private static DisplayImageOptions ivDisplayOpts = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.mipmap.default_img)
            .showImageForEmptyUri(R.mipmap.default_img)
            .showImageOnFail(R.mipmap.img_error)
            .cacheInMemory(true)
            .considerExifParams(true)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .build();

    /**
     * Synchronized so that two threads which both see an uninitialised loader cannot both
     * configure it; once isInited is true every later call does nothing. The application context
     * is preferred so the loader configuration does not keep an Activity, and the given context is
     * used only when there is no application context.
     */
    public static synchronized void init(Context context) {
        if (!ImageLoader.getInstance().isInited()) {
            Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
            // Three loader threads, and only one decoded size per image URI is kept in the memory
            // cache.
            ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(app)
                    .threadPoolSize(3)
                    .denyCacheImageMultipleSizesInMemory()
                    .build());
        }
    }

    /** uri may be a remote URL or a wrapped local one ("file:///..."). */
    public static void displayImageForIv(ImageView iv, String uri) {
        displayImage(iv, uri, ivDisplayOpts);
    }

    public static void displayImageForDefaultHead(ImageView iv, String url) {
        displayImage(iv, url, headDisplayOpts);
    }

    public static void displayImage(ImageView iv, String uri, DisplayImageOptions opts) {
        if (iv == null) {
            return;
        }
        init(iv.getContext());
        if (!TextUtils.isEmpty(uri) && uri.startsWith("http")) {
            uri = MyApplication.host(uri);
        }
        ImageLoader.getInstance().displayImage(uri, iv, opts != null ? opts : headDisplayOpts);
    }
}
