/*
 * Receives the zero-based index of the tapped banner page.
 */
package com.ralvovo.zhongyi.view.banner.listener;

public interface OnBannerListener {
    void OnBannerClick(int position);
}
