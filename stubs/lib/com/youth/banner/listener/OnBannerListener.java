// Small working replacement of banner 1.4's OnBannerListener, written for this app's calls; not the library.
package com.youth.banner.listener;

public interface OnBannerListener {
    void OnBannerClick(int position);
}
