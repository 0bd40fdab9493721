/*
 * Single-method interface whose onBackNavClick takes no arguments and returns nothing.
 */
package com.ralvovo.zhongyi.listener;

public interface OnBackPressListener {
	void onBackNavClick();
}
