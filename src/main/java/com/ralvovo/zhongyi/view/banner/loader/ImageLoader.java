package com.ralvovo.zhongyi.view.banner.loader;

import android.content.Context;
import android.widget.ImageView;

/**
 * How a Banner loads one page's image; subclasses do the loading.
 */
public abstract class ImageLoader {

    public abstract void displayImage(Context context, Object path, ImageView imageView);

    public ImageView createImageView(Context context) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return imageView;
    }
}
