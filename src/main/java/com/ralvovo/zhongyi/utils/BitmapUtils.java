/*
 * Makes a downsized JPEG copy of a local image. It first reads only the bounds, picks a
 * power-of-two sample size so decoding stays at or above the limit, then scales exactly to the
 * limit if still larger. The result is written at quality 80 into cache/compress, and the returned
 * file belongs to the caller.
 */
package com.ralvovo.zhongyi.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.ralvovo.zhongyi.MyApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class BitmapUtils {
    private static final int DEFAULT_MAX_SIDE = 1280;

    /**
     * A JPEG copy of the image in the cache dir, its longer side at most maxSide px (-1 = 1280).
     * Returns null when path is empty or not a decodable image.
     */
    public static File compressFile(String path, int maxSide) throws IOException {
        if (TextUtils.isEmpty(path) || !new File(path).isFile()) {
            return null;
        }
        // `maxSide` of 0 or below means 1280.
        int limit = maxSide > 0 ? maxSide : DEFAULT_MAX_SIDE;
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, opts);
        // A file that is not a decodable image reports no bounds.
        if (opts.outWidth <= 0 || opts.outHeight <= 0) {
            return null;
        }
        int sample = 1;
        // Doubles the sample while the long side still halves to at least the limit. Example:
        // 4000×3000 with limit 1280 gives sample 2 (4000/4 = 1000 < 1280), so the image decodes
        // near 2000×1500.
        while (Math.max(opts.outWidth, opts.outHeight) / (sample * 2) >= limit) {
            sample *= 2;
        }
        opts.inJustDecodeBounds = false;
        opts.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, opts);
        if (bitmap == null) {
            return null;
        }
        int longSide = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (longSide > limit) {
            // Continuing the example, scale = 1280/2000 = 0.64, giving 1280×960; each side is at
            // least 1 px.
            float scale = (float) limit / longSide;
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                    Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
            // `createScaledBitmap` may return the same object, so the original is recycled only
            // when a new one was made.
            if (scaled != bitmap) {
                bitmap.recycle();
                bitmap = scaled;
            }
        }
        File dir = new File(MyApplication.getInstance().getCacheDir(), "compress");
        dir.mkdirs();
        // Timestamp plus the path's hash keeps output names apart.
        File out = new File(dir, "img_" + System.currentTimeMillis() + "_" + Math.abs(path.hashCode()) + ".jpg");
        OutputStream os = new FileOutputStream(out);
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, os);
        } finally {
            // The stream is closed and the bitmap recycled even if `compress` throws; an
            // `IOException` reaches the caller.
            os.close();
            bitmap.recycle();
        }
        return out;
    }
}
