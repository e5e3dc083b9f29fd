/*
 * Contract each ad backend implements: init reporting through InitCallback, loaders for banner,
 * feed, interstitial, reward-video and splash ads that report through their listeners, and resume
 * and destroy hooks that AdApplication forwards.
 */
package com.garnorio.ad;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

public interface AdStrategy {

    void init(Context context, InitCallback callback);

    void loadBannerAd(Activity activity, ViewGroup adContainer, AdConfig config, OnAdBannerListener listener);

    void loadBannerAd(Activity activity, ViewGroup adContainer, OnAdBannerListener listener);

    void loadFeedAd(Activity activity, OnAdFeedListener listener);

    void loadInterstitialAd(Activity activity, OnAdListener listener);

    void loadRewardVideoAd(Activity activity, boolean enableVertical, OnAdRewardListener listener);

    void loadSplash(Activity activity, ViewGroup adContainer, OnSplashAdListener listener);

    /**
     * 生命周期相关
     */
    void onResume();

    void onDestroy();
}
