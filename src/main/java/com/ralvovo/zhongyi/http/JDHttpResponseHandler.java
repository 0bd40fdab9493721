package com.ralvovo.zhongyi.http;

import android.content.Intent;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.loopj.android.http.TextHttpResponseHandler;
import com.ralvovo.zhongyi.MyApplication;
import com.ralvovo.zhongyi.activity.ExitDialogActivity;
import com.ralvovo.zhongyi.bean.BaseBean;

import org.apache.http.Header;

/**
 * Parses the server's envelope into the BaseBean type it is given and calls onRequestCallback
 * once per request on the thread that built it (the main thread); a failed request or an
 * unreadable body arrives as a failure bean, never as null. An answer that the session is gone
 * (infoCode 401) while a user is logged in ends the session and shows the re-login dialog instead.
 */
public class JDHttpResponseHandler<T> extends TextHttpResponseHandler {
	private static final String TAG = "JDHttpResponseHandler";
	private final TypeReference<BaseBean<T>> typeReference;

	public JDHttpResponseHandler(TypeReference<BaseBean<T>> typeReference) {
		super("UTF-8");
		this.typeReference = typeReference;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, String responseString) {
		BaseBean<T> bean = null;
		try {
			bean = JSON.parseObject(responseString, typeReference);
		} catch (Exception e) {
			Log.e(TAG, "unreadable response: " + responseString, e);
		}
		MyApplication app = MyApplication.getInstance();
		if (bean != null && bean.getInfoCode() == 401 && app.userManager.isLogin()) {
			app.userManager.resetUser(null);
			app.startActivity(new Intent(app, ExitDialogActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
			return;
		}
		onRequestCallback(bean != null ? bean : failure(statusCode, "数据出错了！"));
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
		Log.e(TAG, "request failed: " + statusCode, throwable);
		onRequestCallback(failure(statusCode == 0 ? -1 : statusCode, "网络异常，请稍后再试"));
	}

	private BaseBean<T> failure(int infoCode, String message) {
		BaseBean<T> bean = new BaseBean<>();
		bean.setSuccess(false);
		bean.setInfoCode(infoCode);
		bean.setMessage(message);
		return bean;
	}

	public void onRequestCallback(BaseBean<T> bean) {
	}
}
