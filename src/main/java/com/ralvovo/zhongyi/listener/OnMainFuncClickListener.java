/*
 * Single-method interface that receives the clicked view through onItemFuncClick.
 */
package com.ralvovo.zhongyi.listener;

public interface OnMainFuncClickListener {
	void onItemFuncClick(android.view.View view);
}
