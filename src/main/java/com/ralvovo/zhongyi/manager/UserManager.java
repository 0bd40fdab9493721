/*
 * Holds the signed-in `UserBean`, restored in the constructor from JSON under key "user" of the
 * "user_manager" preferences. `resetUser` replaces it, writes or removes the stored JSON
 * synchronously, and then notifies every registered listener with the new value, where null means
 * logged out. The copy-on-write list lets listeners register or unregister while a notification is
 * running.
 */
package com.ralvovo.zhongyi.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.ralvovo.zhongyi.bean.UserBean;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Holds the signed-in user, keeps it across starts (as JSON in its own preferences) and tells the
 * listeners when it changes; a null user means logged out.
 */
public class UserManager {
	private static final String PREFS = "user_manager";
	private static final String KEY_USER = "user";
	private final SharedPreferences prefs;
	private final List<OnUserStateChangeListener> listeners = new CopyOnWriteArrayList<>();
	private UserBean userBean;

	public interface OnUserStateChangeListener {
		void onUserChanged(UserBean userBean);
	}

	public UserManager(Context context) {
		prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		String json = prefs.getString(KEY_USER, null);
		if (json != null) {
			userBean = JSON.parseObject(json, UserBean.class);
		}
	}

	public UserBean getUserBean() {
		return userBean;
	}

	public boolean isLogin() {
		// A user restored without a token counts as logged out.
		return userBean != null && !TextUtils.isEmpty(userBean.getToken());
	}

	public void resetUser(UserBean user) {
		userBean = user;
		if (user == null) {
			// `commit` writes synchronously, so the stored state is updated before any listener
			// runs.
			prefs.edit().remove(KEY_USER).commit();
		} else {
			prefs.edit().putString(KEY_USER, JSON.toJSONString(user)).commit();
		}
		for (OnUserStateChangeListener listener : listeners) {
			listener.onUserChanged(user);
		}
	}

	public void registerOnUserChanged(OnUserStateChangeListener listener) {
		// Registering the same listener twice has no effect.
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public void unRegisterOnUserChanged(OnUserStateChangeListener listener) {
		listeners.remove(listener);
	}
}
