/*
 * Turns a Bitmap into bytes small enough for a WeChat thumbnail by trying PNG first, then JPEG at
 * falling quality, then halving the image.
 */
package com.ralvovo.zhongyi.wxapi;

import android.graphics.Bitmap;

import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;

import java.io.ByteArrayOutputStream;

public class Util {

    /**
     * PNG bytes of bmp; when they exceed WeChat's thumb limit, JPEG at falling quality and then smaller sizes.
     */
    public static byte[] bmpToByteArray(final Bitmap bmp, final boolean needRecycle) {
        if (bmp == null) {
            return null;
        }
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        // PNG at quality 100 is returned as it is when it already fits the limit.
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        Bitmap current = bmp;
        int quality = 90;
        // Qualities 90, 70, 50, 30 and 10 are tried in turn. Below 30 the image is halved and the
        // quality restarts at 90, until one side is 16px or less; the last output is then returned
        // even if it is still too large.
        while (output.size() > WXMediaMessage.THUMB_LENGTH_LIMIT) {
            if (quality < 30 && current.getWidth() > 16 && current.getHeight() > 16) {
                Bitmap smaller = Bitmap.createScaledBitmap(current, current.getWidth() / 2, current.getHeight() / 2, true);
                // Only intermediate copies are recycled here; the caller's bitmap is recycled only
                // when needRecycle is set.
                if (current != bmp) {
                    current.recycle();
                }
                current = smaller;
                quality = 90;
            } else if (quality < 30) {
                break;
            }
            output.reset();
            current.compress(Bitmap.CompressFormat.JPEG, quality, output);
            quality -= 20;
        }
        if (current != bmp) {
            current.recycle();
        }
        if (needRecycle) {
            bmp.recycle();
        }
        return output.toByteArray();
    }
}
