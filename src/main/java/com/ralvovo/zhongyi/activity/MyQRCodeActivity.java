/*
 * Draws a QR code of the user's id number followed by '#', scaled to the screen, each time the
 * activity resumes. onResume works out the side length and builds the content string. Only when
 * the user has a hospital does it call encodeAsBitmap. That method picks a character set through
 * guessAppropriateEncoding, encodes the text with ZXing and copies the bit matrix into an ARGB
 * bitmap.
 */
package com.ralvovo.zhongyi.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jiadao.corelibs.utils.ToastUtils;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.ralvovo.zhongyi.R;

import java.util.EnumMap;
import java.util.Map;

public class MyQRCodeActivity extends BaseActivity {

    private String securityStr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_qrcode);
    }

    @Override
    protected void onResume() {
        super.onResume();

        WindowManager manager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        Display display = manager.getDefaultDisplay();
        Point point = new Point();
        display.getSize(point);
        int width = point.x;
        int height = point.y;

        // QR code side is 7/8 of the shorter screen edge
        int smallerDimension = width < height ? width : height;
        // The multiplication runs before the division, so a 1080×1920 screen gives 1080*7/8 = 945.
        smallerDimension = smallerDimension * 7 / 8;

        String idStr = application.userManager.getUserBean().getIdNo();
        try {
            // With a null id number, Java string concatenation yields the text "null#".
            securityStr = idStr + "#";
        } catch (Exception e) {
            ToastUtils.show(this, "信息错误");
        }

        // Without a hospital only a toast appears, and the image view and title are left
        // unchanged.
        if (application.userManager.getUserBean().getHospital() == null) {
            ToastUtils.show(this, "先绑定之后才能有二维码");
        } else {
            try {
                Bitmap bitmap = encodeAsBitmap(securityStr, smallerDimension);
                // A null bitmap means ZXing rejected the content, and the method returns before
                // setting the text or the title.
                if (bitmap == null) {
                    Log.w("TAG", "Could not encode barcode");
                    return;
                }
                ImageView iv = findViewById(R.id.image_view);
                iv.setImageBitmap(bitmap);

                TextView tv = findViewById(R.id.contents_text_view);
                tv.setText("我的二维码");
                setMyTitle("二维码");
            } catch (WriterException e) {
                e.printStackTrace();
                Log.w("TAG", "Could not encode barcode", e);
            }
        }
    }

    Bitmap encodeAsBitmap(String contents, int dimension) throws WriterException {
        String contentsToEncode = contents;
        Map<EncodeHintType, Object> hints = null;
        // hints stay null when no character is above 0xFF, which leaves ZXing's default character
        // set in use.
        String encoding = guessAppropriateEncoding(contentsToEncode);
        if (encoding != null) {
            hints = new EnumMap<EncodeHintType, Object>(EncodeHintType.class);
            hints.put(EncodeHintType.CHARACTER_SET, encoding);
        }
        MultiFormatWriter writer = new MultiFormatWriter();
        BitMatrix result;
        try {
            result = writer.encode(contentsToEncode, BarcodeFormat.QR_CODE,
                    dimension, dimension, hints);
        } catch (IllegalArgumentException iae) {
            return null;
        }
        // The size is read back from the matrix instead of being taken from dimension.
        int width = result.getWidth();
        int height = result.getHeight();
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            // Pixels are stored row by row, so in a matrix 945 wide, cell (3, 2) lands at index
            // 2*945+3 = 1893.
            int offset = y * width;
            for (int x = 0; x < width; x++) {
                pixels[offset + x] = result.get(x, y) ? BLACK : WHITE;
            }
        }

        Bitmap bitmap = Bitmap.createBitmap(width, height,
                Bitmap.Config.ARGB_8888);
        // The stride equals width because the rows in pixels are packed with no padding.
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }

    private static String guessAppropriateEncoding(CharSequence contents) {
        for (int i = 0; i < contents.length(); i++) {
            // One character above 0xFF switches to UTF-8, while "123#" returns null.
            if (contents.charAt(i) > 0xFF) {
                return "UTF-8";
            }
        }
        return null;
    }

    /**
     * Both colours are fully opaque ARGB values for the bitmap's light and dark cells.
     */
    private final int WHITE = 0xFFFFFFFF;
    private final int BLACK = 0xFF000000;
}
