/** Stand-in for Banner's OnBannerListener (not served by any registry): told which image was clicked. */
package com.youth.banner.listener;

public interface OnBannerListener {
    void OnBannerClick(int position);
}
