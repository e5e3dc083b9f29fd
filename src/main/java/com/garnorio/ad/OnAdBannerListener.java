/*
 * Banner ad events: load success, failure, shown, clicked and closed.
 */
package com.garnorio.ad;

/**
 * 横幅广告回调
 */
public interface OnAdBannerListener {
    void onAdLoadSuccess();

    void onFail();

    void onShow();

    void onAdClick();

    /** 广告关闭 */
    void onAdClose();
}
