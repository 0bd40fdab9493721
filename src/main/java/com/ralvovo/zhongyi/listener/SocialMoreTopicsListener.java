/*
 * Single-method interface whose getMore takes no arguments and returns nothing.
 */
package com.ralvovo.zhongyi.listener;

public interface SocialMoreTopicsListener {
	void getMore();
}
