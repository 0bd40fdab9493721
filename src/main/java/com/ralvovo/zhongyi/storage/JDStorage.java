/*
 * Key-value settings in the "jd_storage" `SharedPreferences`, reached through a lazily created
 * singleton tied to the current `MyApplication` instance. Writes use `apply`, so they are visible
 * to reads at once while reaching disk asynchronously.
 */
package com.ralvovo.zhongyi.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.ralvovo.zhongyi.MyApplication;

/** The app's key-value settings, kept in SharedPreferences. */
public class JDStorage {
	private static JDStorage instance;
	private final Context context;
	private final SharedPreferences prefs;

	private JDStorage(Context context) {
		this.context = context;
		prefs = context.getSharedPreferences("jd_storage", Context.MODE_PRIVATE);
	}

	public static synchronized JDStorage getInstance() {
		// The instance is rebuilt whenever `MyApplication.getInstance()` returns a different
		// object from the context it was built with.
		if (instance == null || instance.context != MyApplication.getInstance()) {
			instance = new JDStorage(MyApplication.getInstance());
		}
		return instance;
	}

	public String getStringValue(String key, String def) {
		return prefs.getString(key, def);
	}

	public void storeStringValue(String key, String value) {
		prefs.edit().putString(key, value).apply();
	}

	public boolean getBooleanValue(String key, boolean def) {
		return prefs.getBoolean(key, def);
	}

	public void storeBooleanValue(String key, boolean value) {
		prefs.edit().putBoolean(key, value).apply();
	}

	public long getLongValue(String key, long def) {
		return prefs.getLong(key, def);
	}

	public void storeLongValue(String key, long value) {
		prefs.edit().putLong(key, value).apply();
	}

	/**
	 * Removes every key in this preferences file.
	 */
	public void clearAll() {
		prefs.edit().clear().apply();
	}
}
