// Stand-in for ImageSelector's ImageLoader: the app's way of drawing a picker thumbnail.
package com.yuyh.library.imgsel;

import android.content.Context;
import android.widget.ImageView;

public interface ImageLoader {
    void displayImage(Context context, String path, ImageView imageView);
}
