/*
 * Lets the user pick images through the system `ACTION_GET_CONTENT` picker and keeps the chosen
 * ones in `selectList`, which is shared by every call. The picker is started through an activity
 * that implements `StartActivityForResultInterface`. That activity's result listener calls
 * `onPicked`, which collects the returned Uris, clears the selection unless appending, and turns
 * each Uri into a `LocalImageInfo` with `toImageInfo`. `toImageInfo` asks MediaStore for a file
 * path and falls back to `copyToCache` when there is no readable file. `addPicFromCamera` adds to
 * the same list, and `getSelectList` and the listener both receive that list itself.
 */
package com.ralvovo.zhongyi.manager;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.widget.Toast;

import com.ralvovo.zhongyi.bean.LocalImageInfo;
import com.ralvovo.zhongyi.listener.StartActivityForResultInterface;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Picks gallery images (the system picker over MediaStore) and keeps the current selection.
 */
public class AlbumManager {
    /**
     * Request code tagged on the picker launch; the result listener ignores results carrying any
     * other code.
     */
    public static final int REQUEST_SELECT_PIC = 3022;

    /**
     * The listener and `getSelectList` both hand out this same instance, so callers see later
     * changes. `contains` checks use `LocalImageInfo.equals` to skip duplicates.
     */
    private final ArrayList<LocalImageInfo> selectList = new ArrayList<>();

    /**
     * `isCancel` is true when the picker could not open, when the limit is already reached, or
     * when the result is not `RESULT_OK` or has no data.
     */
    public interface OnSelectMultiPicListener {
        void onFinished(boolean isCancel, ArrayList<LocalImageInfo> selectedList);
    }

    /**
     * Opens the picker. With append the picks are added to the current selection, otherwise they replace it;
     * at most maxCount are kept. A cancel reports the unchanged selection.
     */
    public void selectMultiPic(final Activity act, final int maxCount, final boolean append, final OnSelectMultiPicListener l) {
        // Without the interface there is no way to receive the result, so the call reports a
        // cancel at once.
        if (!(act instanceof StartActivityForResultInterface)) {
            if (l != null) l.onFinished(true, selectList);
            return;
        }
        // Only checked when appending, because a fresh pick replaces the list. Example: `maxCount`
        // 9 with 9 already selected shows the toast and reports a cancel.
        if (append && selectList.size() >= maxCount) {
            Toast.makeText(act, "最多只能选择" + maxCount + "张图片", Toast.LENGTH_SHORT).show();
            if (l != null) l.onFinished(true, selectList);
            return;
        }
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        // Multiple selection is requested only when more than one image is allowed.
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, maxCount > 1);
        ((StartActivityForResultInterface) act).startActivityForResult(intent, REQUEST_SELECT_PIC,
                new PreferenceManager.OnActivityResultListener() {
                    @Override
                    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
                        // Returns false for other request codes so this listener does not claim
                        // their results.
                        if (requestCode != REQUEST_SELECT_PIC) return false;
                        boolean cancel = resultCode != Activity.RESULT_OK || data == null;
                        if (!cancel) {
                            // `onPicked` runs before `onFinished`, so the listener sees the
                            // updated list.
                            onPicked(act, data, maxCount, append);
                        }
                        if (l != null) l.onFinished(cancel, selectList);
                        return true;
                    }
                });
    }

    private void onPicked(Context ctx, Intent data, int maxCount, boolean append) {
        List<Uri> uris = new ArrayList<>();
        ClipData clip = data.getClipData();
        // A multi-pick arrives as `ClipData`; a single pick may arrive only in `getData`.
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) uris.add(clip.getItemAt(i).getUri());
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }
        // The list is cleared even if none of the new Uris can be read, so a failed replace leaves
        // the selection empty.
        if (!append) selectList.clear();
        for (Uri uri : uris) {
            // Stops at the limit. Example: `maxCount` 9 with 7 kept and 5 picked adds only the
            // first 2 that convert.
            if (selectList.size() >= maxCount) break;
            LocalImageInfo info = toImageInfo(ctx, uri);
            // Uris that cannot be resolved or copied yield null and are skipped, as are entries
            // already in the list.
            if (info != null && !selectList.contains(info)) selectList.add(info);
        }
    }

    /**
     * The image's file path from MediaStore, or a copy in the cache dir when the Uri has no readable file.
     */
    private LocalImageInfo toImageInfo(Context ctx, Uri uri) {
        if (uri == null) return null;
        String id = null;
        String path = null;
        // A `file` Uri gives its path directly, and `id` stays null.
        if ("file".equals(uri.getScheme())) {
            path = uri.getPath();
        } else {
            Uri query = uri;
            String selection = null;
            String[] args = null;
            // For a media-documents Uri, the part of the document id after its last ":" is looked
            // up as `_ID` in the MediaStore images table. Example: "image:42" is queried as `_ID`
            // = "42".
            if (DocumentsContract.isDocumentUri(ctx, uri) && "com.android.providers.media.documents".equals(uri.getAuthority())) {
                String[] parts = DocumentsContract.getDocumentId(uri).split(":");
                query = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                selection = MediaStore.Images.Media._ID + "=?";
                args = new String[]{parts[parts.length - 1]};
            }
            Cursor c = null;
            try {
                // Other content Uris are queried as they are; column 0 gives the id and column 1
                // the `DATA` path.
                c = ctx.getContentResolver().query(query, new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA},
                        selection, args, null);
                if (c != null && c.moveToFirst()) {
                    id = c.getString(0);
                    path = c.getString(1);
                }
            } catch (Exception e) {
                // A failed query falls through to the cache-copy path below.
                path = null;
            } finally {
                if (c != null) c.close();
            }
        }
        if (path == null || !new File(path).canRead()) {
            path = copyToCache(ctx, uri);
        }
        if (path == null) return null;
        LocalImageInfo info = new LocalImageInfo();
        info.imagePath = path;
        info.imageId = id;
        info.isSelected = true;
        // Last-modified time in milliseconds as a string; for a cache copy this is the copy time.
        info.dateModified = String.valueOf(new File(path).lastModified());
        return info;
    }

    /**
     * Streams the Uri's content into cache/album and returns the absolute path. On any error it
     * deletes the partial file and returns null.
     */
    private String copyToCache(Context ctx, Uri uri) {
        File dir = new File(ctx.getCacheDir(), "album");
        dir.mkdirs();
        // The timestamp plus the Uri's hash keeps names of copies made in the same run apart.
        File out = new File(dir, "pick_" + System.currentTimeMillis() + "_" + Math.abs(uri.hashCode()) + ".jpg");
        try {
            InputStream in = ctx.getContentResolver().openInputStream(uri);
            if (in == null) return null;
            OutputStream os = new FileOutputStream(out);
            try {
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) != -1) os.write(buf, 0, n);
            } finally {
                os.close();
                in.close();
            }
            return out.getAbsolutePath();
        } catch (Exception e) {
            out.delete();
            return null;
        }
    }

    /**
     * Ignores null, pathless or duplicate entries, and does not apply any `maxCount` limit.
     */
    public void addPicFromCamera(LocalImageInfo info) {
        if (info == null || info.imagePath == null || selectList.contains(info)) return;
        info.isSelected = true;
        selectList.add(info);
    }

    /**
     * Returns the live list, not a copy.
     */
    public List<LocalImageInfo> getSelectList() {
        return selectList;
    }
}
