package com.ralvovo.zhongyi.listener;

import android.os.SystemClock;
import android.view.View;

/** A click listener that ignores a second click that comes within half a second of the last one. */
public abstract class OnContinuousClickListener implements View.OnClickListener {
	private static final long MIN_INTERVAL = 500;
	private long lastClick = -MIN_INTERVAL;

	@Override
	public void onClick(View v) {
		long now = SystemClock.uptimeMillis();
		if (now - lastClick >= MIN_INTERVAL) {
			lastClick = now;
			onContinuousClick(v);
		}
	}

	public abstract void onContinuousClick(View v);
}
