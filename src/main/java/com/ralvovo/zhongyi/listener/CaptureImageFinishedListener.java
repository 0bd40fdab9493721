/*
 * Single-method callback that receives a path string when invoked.
 */
package com.ralvovo.zhongyi.listener;

public interface CaptureImageFinishedListener {
	void onCaptureImageFinishedListener(String path);
}
