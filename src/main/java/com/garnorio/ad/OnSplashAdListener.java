/*
 * Splash ad events: load success, failure, click, close and a general onCallback.
 */
package com.garnorio.ad;

/**
 * 开屏广告回调
 */
public interface OnSplashAdListener {
    void onAdLoadSuccess();

    void onAdFail();

    void onCallback();

    void onAdClick();

    /** 广告关闭 */
    void onAdClose();
}
