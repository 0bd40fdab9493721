/*
 * Login-gated click handler built on OnContinuousClickListener, so clicks within the half-second
 * window are dropped before the login check runs.
 */
package com.ralvovo.zhongyi.listener;

import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.ralvovo.zhongyi.MyApplication;
import com.ralvovo.zhongyi.activity.LoginActivity;

/** Runs doClick for a signed-in user and sends anyone else to the login screen. */
public abstract class CheckIsLoginClickListener extends OnContinuousClickListener {
	private final AppCompatActivity activity;

	public CheckIsLoginClickListener(AppCompatActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onContinuousClick(View v) {
		if (MyApplication.getInstance().userManager.isLogin()) {
			doClick(v);
		} else {
			// doClick is not called for this click, so the user has to tap again after logging in.
			activity.startActivity(new Intent(activity, LoginActivity.class));
		}
	}

	public abstract void doClick(View v);
}
