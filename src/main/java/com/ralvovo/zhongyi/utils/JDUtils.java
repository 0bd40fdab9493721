/*
 * Static helpers for screens: a loading dialog or overlay view, hiding the keyboard, checking
 * mainland ID numbers, building image URLs, and formatting dates, money and sex labels.
 */
package com.ralvovo.zhongyi.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralvovo.zhongyi.MyApplication;
import com.ralvovo.zhongyi.R;
import com.ralvovo.zhongyi.widget.JDLoadingView;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class JDUtils {
	/**
	 * Base prepended to relative image paths.
	 */
	private static final String IMAGE_HOST = "http://203.0.113.10";
	/**
	 * Multiplied position by position with the first 17 digits of an 18-character ID.
	 */
	private static final int[] ID_WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
	/**
	 * Check character picked by the weighted sum mod 11.
	 */
	private static final String ID_CHECKS = "10X98765432";

	/**
	 * The dialog is already showing when returned; the caller dismisses it.
	 */
	public static Dialog showLoadingDialog(Context context, String text, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
		Dialog dialog = new Dialog(context);
		dialog.setContentView(R.layout.dialog_loading);
		((TextView) dialog.findViewById(R.id.loading_tv)).setText(text);
		dialog.setCancelable(cancelable);
		dialog.setOnCancelListener(cancelListener);
		dialog.show();
		return dialog;
	}

	public static JDLoadingView addLoadingView(RelativeLayout container) {
		JDLoadingView view = new JDLoadingView(container.getContext());
		// Fills the container and sits above children already added.
		container.addView(view, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		return view;
	}

	public static void hideIME(Activity activity) {
		View focus = activity.getCurrentFocus();
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		// With no focused view nothing happens.
		if (focus != null && imm != null) {
			imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
		}
	}

	/** A mainland ID number: 15 digits, or 17 digits, a valid birth date and the ISO 7064 check character. */
	public static boolean isIdentityCode(String code) {
		if (code == null) {
			return false;
		}
		// Upper-casing lets a lowercase x pass as the check character.
		code = code.trim().toUpperCase();
		if (code.matches("\\d{15}")) {
			// Old 15-digit form: characters 6–11 are yyMMdd with "19" prefixed, and there is no
			// check digit. Example: "801231" becomes "19801231".
			return validDate("19" + code.substring(6, 12));
		}
		// 18-character form: characters 6–13 are the birth date, and the last character is a digit
		// or X.
		if (!code.matches("\\d{17}[\\dX]") || !validDate(code.substring(6, 14))) {
			return false;
		}
		int sum = 0;
		for (int i = 0; i < 17; i++) {
			sum += (code.charAt(i) - '0') * ID_WEIGHTS[i];
		}
		// Example: sum mod 11 = 0 expects '1', and = 2 expects 'X'.
		return ID_CHECKS.charAt(sum % 11) == code.charAt(17);
	}

	private static boolean validDate(String yyyyMMdd) {
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
		// Non-lenient parsing rejects dates such as 19990230; future dates are rejected too.
		format.setLenient(false);
		try {
			Date date = format.parse(yyyyMMdd);
			return !date.after(new Date());
		} catch (Exception e) {
			return false;
		}
	}

	public static String getRemoteImagePath(String path) {
		// Null and URLs already starting with "http" are returned unchanged.
		if (path == null || path.startsWith("http")) {
			return path;
		}
		// Example: "img/a.jpg" becomes base + "/img/a.jpg", which then goes through
		// `MyApplication.host`.
		return MyApplication.host(IMAGE_HOST + (path.startsWith("/") ? path : "/" + path));
	}

	public static Activity getRootActivity(Activity activity) {
		// Climbs to the top-level parent activity.
		while (activity.getParent() != null) {
			activity = activity.getParent();
		}
		return activity;
	}

	public static String getSexInfo(Context context, int sex) {
		// 0 gives female, 1 gives male, and anything else gives unknown.
		return sex == 0 ? "女" : sex == 1 ? "男" : "未知";
	}

	public static String formatDate(long time, String pattern) {
		// A new formatter each call, so no formatter is shared between threads; it uses the
		// default locale and time zone.
		return new SimpleDateFormat(pattern).format(new Date(time));
	}

	public static String getMoneyFormat(double money) {
		// Always two decimals; example: 12.5 gives "12.50".
		return new DecimalFormat("0.00").format(money);
	}
}
