/*
 * Converts dp to pixels and reads the screen size from the current display metrics.
 */
package com.ralvovo.zhongyi.utils;

import android.content.Context;
import android.graphics.Point;
import android.util.DisplayMetrics;

public class UIUtils {
	public static int convertDpToPixel(float dp, Context context) {
		// Example: 16 dp at density 2.75 gives 44 px.
		return Math.round(dp * context.getResources().getDisplayMetrics().density);
	}

	public static Point getScreenSize(Context context) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		return new Point(metrics.widthPixels, metrics.heightPixels);
	}
}
