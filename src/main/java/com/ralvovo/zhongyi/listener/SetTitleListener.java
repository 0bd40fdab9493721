/*
 * Single-method interface whose setTitle receives an int position.
 */
package com.ralvovo.zhongyi.listener;

public interface SetTitleListener {
	void setTitle(int position);
}
