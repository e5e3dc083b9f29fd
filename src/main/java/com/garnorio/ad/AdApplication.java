/*
 * Static facade that routes ad requests to the one strategy held by a hand-built instance of this
 * class, not by any instance the platform creates. attachApplication gives that instance a base
 * context and runs onCreate, which builds the strategy. Until then every call finds no strategy:
 * splash and reward-video calls report failure to their listener, while banner, feed and
 * interstitial calls do nothing. Exceptions during setup are printed and swallowed.
 */
package com.garnorio.ad;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.view.ViewGroup;

import com.garnorio.ad.impl.NgAdStrategy;

public class AdApplication extends Application {
    /**
     * Every static method reads the strategy of this instance, which gets a context only through
     * attachApplication.
     */
    private static final AdApplication mApplication = new AdApplication();
    private AdStrategy adStrategy;

    @Override
    public void onCreate() {
        super.onCreate();

        // Each run of onCreate replaces the strategy, so calling attachApplication twice builds a
        // new one.
        adStrategy = new NgAdStrategy(this, this.getPackageName());
    }



    public static void onResume(){
        if (mApplication.adStrategy != null) {
            mApplication.adStrategy.onResume();
        }
    }

    public static void onDestroy(){
        if (mApplication.adStrategy != null) {
            mApplication.adStrategy.onDestroy();
        }
    }

    public static void loadSplash(Activity activity, ViewGroup adContainer, OnSplashAdListener listener) {
        if (mApplication.adStrategy != null) {
            mApplication.adStrategy.loadSplash(activity, adContainer, listener);
        } else {
            // Without a strategy the caller still gets a failure callback, so the listener must
            // not be null here.
            listener.onAdFail();
        }
    }

    public static void loadRewardVideoAd(Activity activity, boolean enableVertical, OnAdRewardListener listener) {
        if (mApplication.adStrategy != null) {
            mApplication.adStrategy.loadRewardVideoAd(activity, enableVertical, listener);
        } else {
            listener.onAdFail();
        }
    }

    public static void loadBannerAd(Activity activity, ViewGroup adContainer, AdConfig config, OnAdBannerListener listener) {
        if (mApplication.adStrategy != null) {
            mApplication.adStrategy.loadBannerAd(activity, adContainer, config, listener);
        }
    }

    public static void loadFeedAd(Activity activity, OnAdFeedListener listener) {
        if (mApplication.adStrategy != null) {
            mApplication.adStrategy.loadFeedAd(activity, listener);
        }
    }

    public static void loadInterstitialAd(Activity activity, OnAdListener listener) {
        if (mApplication.adStrategy != null) {
            mApplication.adStrategy.loadInterstitialAd(activity, listener);
        }
    }

    /**
     * Sets up the strategy without calling its init, so no InitCallback result ever arrives.
     */
    @Deprecated
    public static void attachApplication(Context context) {
        try {
            mApplication.attachBaseContext(context.getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            mApplication.onCreate();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void attachApplication(Context context, InitCallback callback) {
        try {
            mApplication.attachBaseContext(context.getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            mApplication.onCreate();
            if (mApplication.adStrategy != null) {
                // init runs only if onCreate built a strategy; if onCreate throws, the callback is
                // never called.
                mApplication.adStrategy.init(context, callback);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
