package com.ralvovo.zhongyi.listener;

import android.net.Uri;
import android.preference.PreferenceManager;

/** Receives the camera's result for a picture written to getFileUri(), scaled to getPicWidth(). */
public abstract class CaptureImageLisenter implements PreferenceManager.OnActivityResultListener {
	public abstract int getPicWidth();

	public abstract CaptureImageLisenter setPicWidth(int width);

	public abstract Uri getFileUri();

	public abstract CaptureImageLisenter setFileUri(Uri uri);
}
