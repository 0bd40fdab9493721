/*
 * Launches the camera to take a photo into a prepared output Uri. It prefers a new MediaStore
 * images row and falls back to a file in the app's pictures dir, or its files dir. The Uri is
 * given to the listener before launch so the listener can find the photo later. The result reaches
 * the listener through `StartActivityForResultInterface`, or otherwise the activity's own
 * `onActivityResult` under `REQUEST_CAPTURE_IMAGE`.
 */
package com.ralvovo.zhongyi.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.Toast;

import com.ralvovo.zhongyi.listener.CaptureImageLisenter;
import com.ralvovo.zhongyi.listener.StartActivityForResultInterface;

import java.io.File;

/**
 * Opens the camera (type "camera"). The photo's Uri is given to the listener, which also receives the activity result.
 */
public class CaptureMedia {
    public static final int REQUEST_CAPTURE_IMAGE = 3021;

    public static void captureImage(String type, Activity rootActivity, CaptureImageLisenter listener) {
        if (rootActivity == null) {
            return;
        }
        String name = "IMG_" + System.currentTimeMillis() + ".jpg";
        // A MediaStore entry gives the camera a content:// Uri it may write to; a plain file Uri is the fallback.
        Uri uri = null;
        try {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DISPLAY_NAME, name);
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
            uri = rootActivity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        } catch (Exception e) {
            uri = null;
        }
        if (uri == null) {
            File dir = rootActivity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
            if (dir == null) {
                dir = rootActivity.getFilesDir();
            }
            dir.mkdirs();
            uri = Uri.fromFile(new File(dir, name));
        }
        if (listener != null) {
            // Set before launching, so the Uri is known when the result arrives.
            listener.setFileUri(uri);
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        // Lets the camera app write to a content Uri it was handed.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        try {
            if (rootActivity instanceof StartActivityForResultInterface) {
                ((StartActivityForResultInterface) rootActivity).startActivityForResult(intent, REQUEST_CAPTURE_IMAGE, listener);
            } else {
                // Here the result goes only to the activity's `onActivityResult`; the listener is
                // not called by this path.
                rootActivity.startActivityForResult(intent, REQUEST_CAPTURE_IMAGE);
            }
        } catch (ActivityNotFoundException e) {
            // When no app handles the capture intent, only a toast is shown.
            Toast.makeText(rootActivity, "未找到相机", Toast.LENGTH_SHORT).show();
        }
    }
}
