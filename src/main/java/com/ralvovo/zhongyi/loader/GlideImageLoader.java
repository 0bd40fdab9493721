package com.ralvovo.zhongyi.loader;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.ralvovo.zhongyi.MyApplication;
import com.ralvovo.zhongyi.view.banner.loader.ImageLoader;

/**
 * Glide image loading, for the app's lists and as the Banner's loader. Remote URLs go through
 * MyApplication.host so a configured server replaces their host.
 */
public class GlideImageLoader extends ImageLoader {

    public static final int TYPE_PLAIN = 0;
    public static final int TYPE_CIRCLE = 1;

    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        load(context, path, 0, 0, imageView, TYPE_PLAIN);
    }

    /**
     * @param errorRes       shown when loading fails (0 = none)
     * @param placeholderRes shown while loading (0 = none)
     * @param type           0 plain, 1 circle
     */
    public static void glideLoader(Context context, String url, int errorRes, int placeholderRes, ImageView imageView, int type) {
        load(context, url, errorRes, placeholderRes, imageView, type);
    }

    private static void load(Context context, Object path, int errorRes, int placeholderRes, ImageView imageView, int type) {
        if (imageView == null) {
            return;
        }
        if (context == null) {
            context = imageView.getContext();
        }
        if (context instanceof Activity && ((Activity) context).isDestroyed()) {
            return;
        }
        if (path instanceof String && ((String) path).startsWith("http")) {
            path = MyApplication.host((String) path);
        }
        RequestOptions options = new RequestOptions();
        if (placeholderRes != 0) {
            options = options.placeholder(placeholderRes);
        }
        if (errorRes != 0) {
            options = options.error(errorRes).fallback(errorRes);
        }
        if (type == TYPE_CIRCLE) {
            options = options.circleCrop();
        }
        try {
            Glide.with(context).load(path).apply(options).into(imageView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
