/*
 * Process-wide application object. onCreate stores itself as the static instance, creates the user
 * and album managers, and starts a background handler thread alongside a main-thread handler. It
 * also initialises the utility and analytics libraries and registers for push, keeping the
 * returned device token. getInstance() returns null until onCreate has run, so every static helper
 * that reads instance depends on that order. host() rewrites request URLs to point at a server
 * named by a JVM system property. The remaining helpers report network state, app version and
 * device details.
 */
package com.ralvovo.zhongyi;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import com.ralvovo.zhongyi.manager.AlbumManager;
import com.ralvovo.zhongyi.manager.UserManager;
import com.blankj.utilcode.util.Utils;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.umeng.message.IUmengRegisterCallback;

public class MyApplication extends Application {
	/** JVM system property that points every host the app calls at one server, e.g. http://127.0.0.1:8080/ */
	public static final String SERVER_PROPERTY = "zhongyi.server";
	private static MyApplication instance;
	public UserManager userManager;
	public AlbumManager albumManager;
	public String deviceToken;
	private PushAgent mPushAgent;
	private Handler workHandler;
	private Handler mainHandler;

	public static MyApplication getInstance() {
		return instance;
	}

	/** The url with its scheme://host[:port]/ replaced by the server setting; unchanged when the setting is absent. */
	public static String host(String url) {
		String server = System.getProperty(SERVER_PROPERTY);
		if (server == null || server.isEmpty() || url == null) {
			return url;
		}
		int start = url.indexOf("://");
		int slash = start < 0 ? -1 : url.indexOf('/', start + 3);
		String path = slash < 0 ? "" : url.substring(slash + 1);
		return (server.endsWith("/") ? server : server + "/") + path;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		userManager = new UserManager(this);
		albumManager = new AlbumManager();
		// The thread is started before its looper is read, so workHandler posts to a running
		// background loop.
		HandlerThread workThread = new HandlerThread("work");
		workThread.start();
		workHandler = new Handler(workThread.getLooper());
		mainHandler = new Handler(Looper.getMainLooper());
		Utils.init(this);
		MobclickAgent.setDebugMode(false);
		mPushAgent = PushAgent.getInstance(this);
		// deviceToken stays null until registration succeeds and failures are ignored, so readers
		// must handle null.
		mPushAgent.register(new IUmengRegisterCallback() {
			@Override
			public void onSuccess(String token) {
				deviceToken = token;
			}

			@Override
			public void onFailure(String errCode, String errDesc) {
			}
		});
	}

	public PushAgent getmPushAgent() {
		return mPushAgent;
	}

	public boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing connectivity service or no active network both count as unavailable.
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public Handler getWorkHandler() {
		return workHandler;
	}

	public Handler getMainHandler() {
		return mainHandler;
	}

	public static String getVersionName() {
		try {
			// Needs instance to be set, so a call before onCreate throws NullPointerException. If
			// the package lookup fails, the build-time version name is returned.
			return instance.getPackageManager().getPackageInfo(instance.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return BuildConfig.VERSION_NAME;
		}
	}

	public static String getSystemVersion() {
		return Build.VERSION.RELEASE;
	}

	public static String getSystemModel() {
		return Build.MODEL;
	}

	public static String getDeviceBrand() {
		return Build.BRAND;
	}
}
