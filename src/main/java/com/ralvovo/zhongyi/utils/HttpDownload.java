/*
 * Blocking HTTP GET of `MyApplication.host(url)` into `dirName` under the external storage root.
 * The body streams into "fileName.tmp" and is renamed only after a complete read, so the target
 * name appears only for a finished download. An existing non-empty target skips the network
 * entirely.
 */
package com.ralvovo.zhongyi.utils;

import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.ralvovo.zhongyi.MyApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a file into external storage/dirName. Call it off the main thread.
 */
public class HttpDownload {
    private static final String TAG = "HttpDownload";

    /**
     * Returns 0 when downloaded, 1 when the file is already there, -1 on any error (a null url included).
     */
    public int downloadFiles(String url, String dirName, String fileName) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(fileName)) {
            return -1;
        }
        // A null `dirName` means the storage root itself.
        File dir = new File(Environment.getExternalStorageDirectory(), dirName == null ? "" : dirName);
        if (!dir.exists() && !dir.mkdirs()) {
            return -1;
        }
        File target = new File(dir, fileName);
        // Any non-empty file counts as done without checking its content; an empty one is fetched
        // again.
        if (target.exists() && target.length() > 0) {
            return 1;
        }
        File tmp = new File(dir, fileName + ".tmp");
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(MyApplication.host(url)).openConnection();
            // 15 s to connect, 30 s between reads; a timeout throws into the catch and returns -1.
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(30000);
            // Any status other than 200 gives -1 before the temp file is created.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return -1;
            }
            InputStream in = conn.getInputStream();
            OutputStream out = new FileOutputStream(tmp);
            try {
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) != -1) {
                    out.write(buf, 0, n);
                }
            } finally {
                out.close();
                in.close();
            }
            // 0 only when the rename succeeds.
            return tmp.renameTo(target) ? 0 : -1;
        } catch (Exception e) {
            Log.e(TAG, "download failed: " + url, e);
            // Removes the partial temp file.
            tmp.delete();
            return -1;
        } finally {
            if (conn != null) {
                // The connection is closed on every path, including early returns.
                conn.disconnect();
            }
        }
    }
}
