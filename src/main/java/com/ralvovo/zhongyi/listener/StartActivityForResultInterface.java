/*
 * Starts an activity for a result, taking a listener for that result.
 */
package com.ralvovo.zhongyi.listener;

public interface StartActivityForResultInterface {
	void startActivityForResult(android.content.Intent intent, int requestCode, android.preference.PreferenceManager.OnActivityResultListener listener);
}
