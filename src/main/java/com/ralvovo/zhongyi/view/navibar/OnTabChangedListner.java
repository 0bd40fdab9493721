/*
 * Receives the index of the tab that was just selected.
 */
package com.ralvovo.zhongyi.view.navibar;

public interface OnTabChangedListner {
    void onTabSelected(int tabNum);
}
