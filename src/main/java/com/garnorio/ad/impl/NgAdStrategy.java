/*
 * Adapts the NGAdSdk to the AbsAdStrategy interface. Ad unit IDs are read once from the app's
 * manifest meta-data, the SDK is initialised and then started, and each ad request becomes an SDK
 * placement whose callbacks are forwarded to the caller's listener. Splash, reward, banner and
 * interstitial loads first check their unit ID and report failure at once when it is empty,
 * without calling the SDK; feed loads always fail. Reward and interstitial ads are shown as soon
 * as they finish caching, so a load call also displays the ad. The latest reward, full-screen and
 * banner ads sit in fields shared by the load callbacks and onDestroy, which releases them.
 */
package com.garnorio.ad.impl;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import cn.sirius.nga.NGAdSdk;
import cn.sirius.nga.ad.NGAdBase;
import cn.sirius.nga.ad.NGAdError;
import cn.sirius.nga.ad.NGExpressAd;
import cn.sirius.nga.ad.NGFullScreenVideoAd;
import cn.sirius.nga.ad.NGRewardVideoAd;
import cn.sirius.nga.ad.NGSplashAd;
import cn.sirius.nga.config.AdPlacement;
import cn.sirius.nga.config.NGAdConfig;
import cn.sirius.nga.config.NGMediationAdPlacement;
import cn.sirius.nga.dislike.NGAdDislike;

import com.garnorio.ad.AbsAdStrategy;
import com.garnorio.ad.AdConfig;
import com.garnorio.ad.DisplayUtils;
import com.garnorio.ad.InitCallback;
import com.garnorio.ad.OnAdBannerListener;
import com.garnorio.ad.OnAdFeedListener;
import com.garnorio.ad.OnAdListener;
import com.garnorio.ad.OnAdRewardListener;
import com.garnorio.ad.OnSplashAdListener;

import java.util.List;

public class NgAdStrategy extends AbsAdStrategy {

    private static final String TAG = "CCPAY_NgAdStrategy";

    /**
     * Unit IDs stay empty unless initAdConfig finds the matching meta-data key. An empty ID makes
     * the matching load method call its fail callback without making a request.
     */
    private String mAppId = "";
    private String mSplashId = "";
    private String mRewardId = "";
    private String mBannerId = "";
    private String mInterstitialId = "";

    /**
     * The two-argument constructor calls init only while this is false.
     */
    private boolean hasCallback = false;

    /**
     * Only the most recently loaded ad of each kind is kept, so that onDestroy can release it. A
     * new load releases and replaces the previous one.
     */
    private NGExpressAd ngBannerAd;
    private NGRewardVideoAd ngRewardVideoAd;
    private NGFullScreenVideoAd ngFullScreenVideoAd;

    /**
     * Fixed image size passed with every reward video placement, in contrast to banners, whose
     * size comes from AdConfig and is converted from dp.
     */
    private static final int ACCEPTED_SIZE_WIDTH = 300;
    private static final int ACCEPTED_SIZE_HEIGHT = 150;

    /**
     * Sets no IDs and does not start the SDK, so every ID stays empty until something else fills
     * it.
     */
    public NgAdStrategy() {
    }

    /**
     * The IDs must be read before init, because initSDK builds its config from mAppId. Swapping
     * these two calls would start the SDK with the empty default app ID.
     */
    public NgAdStrategy(Application application, String packageName) {
        super(application);
        initAdConfig(application, packageName);
        if (!hasCallback) {
            // The outcome of start-up is only logged; callers of this constructor get no success
            // or failure signal.
            init(application, new InitCallback() {
                @Override
                public void success() {
                    Log.i(TAG, "int success");
                }

                @Override
                public void fail(int errorCode, String errorMsg) {
                    Log.i(TAG, "int fail" + errorCode + errorMsg);
                }
            });
        }
    }

    /**
     * SDK init and start run in sequence, and callBack.success fires only after start also
     * succeeds. A failure in init itself is logged and passed to callBack.fail.
     */
    private void initSDK(Context context, final InitCallback callBack) {
        // mAppId is copied into the config when this method runs, so a later change to the field
        // has no effect on an SDK that is already initialised.
        NGAdConfig ngAdConfig = new NGAdConfig.Builder()
                .setAppId(mAppId)
                .build();
        NGAdSdk.init(context, ngAdConfig, new NGAdSdk.Callback() {
            @Override
            public void success() {
                Log.i(TAG, "initSDKsuccess");
                // start is requested only from inside init's success callback, which keeps the two
                // steps in order.
                NGAdSdk.start(new NGAdSdk.Callback() {
                    @Override
                    public void success() {
                        Log.i(TAG, "start SDKsuccess");
                        callBack.success();
                    }

                    @Override
                    public void fail(int errorCode, String errorMsg) {
                        Log.i(TAG, "start fail" + errorCode + errorMsg);
                        callBack.fail(errorCode, errorMsg);
                    }
                });
            }

            @Override
            public void fail(int errorCode, String errorMsg) {
                Log.i(TAG, "fail" + errorCode + errorMsg);
                callBack.fail(errorCode, errorMsg);
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Releases only the last stored ad of each kind, because each load replaces the previous one.
     * Reward and full-screen ads are freed through their mediation manager, which is checked for
     * null first; the banner is destroyed directly.
     */
    @Override
    public void onDestroy() {
        if (this.ngRewardVideoAd != null && this.ngRewardVideoAd.getMediationManager() != null) {
            this.ngRewardVideoAd.getMediationManager().destroy();
        }
        if (this.ngFullScreenVideoAd != null && this.ngFullScreenVideoAd.getMediationManager() != null) {
            this.ngFullScreenVideoAd.getMediationManager().destroy();
        }
        if (this.ngBannerAd != null) {
            this.ngBannerAd.destroy();
        }
    }

    @Override
    public void init(Context applcation, InitCallback callBack) {
        initSDK(applcation, callBack);
    }

    @Override
    public void loadSplash(Activity activity, ViewGroup container, final OnSplashAdListener onSplashAdCallback) {

        Log.i(TAG, "loadSplash" + mSplashId);

        // With no splash ID the caller is told at once, so it can move on without waiting for the
        // SDK.
        if (TextUtils.isEmpty(mSplashId)) {
            onSplashAdCallback.onAdFail();
            return;
        }

        //开屏广告加载监听
        NGAdBase adBaseLoader = NGAdSdk.getAdManager().createAdNative(activity);
        // The requested size is the container's current pixel size, which is zero if the container
        // has not been laid out yet.
        AdPlacement adPlacement = new AdPlacement.Builder()
                .setCodeId(mSplashId)
                .setImageAcceptedSize(container.getWidth(), container.getHeight())
                .build();
        adBaseLoader.loadSplashAd(adPlacement, new NGAdBase.SplashAdListener() {
            @Override
            public void onSplashLoadSuccess(NGSplashAd ad) {
                // Loading is reported on its own; the splash view is attached only later, once
                // rendering succeeds.
                onSplashAdCallback.onAdLoadSuccess();
            }

            @Override
            public void onSplashRenderSuccess(NGSplashAd ad) {
                // The listener is set before the view is attached, so the show event for this view
                // reaches onCallback.
                ad.setSplashAdListener(new NGSplashAd.SplashAdListener() {
                    @Override
                    public void onSplashAdShow(NGSplashAd ngSplashAd) {
                        Log.i(TAG, "onSplashAdShow");
                        onSplashAdCallback.onCallback();
                    }

                    @Override
                    public void onSplashAdClick(NGSplashAd ngSplashAd) {
                        onSplashAdCallback.onAdClick();
                    }

                    @Override
                    public void onSplashAdClose(NGSplashAd ngSplashAd, int closeType) {
                        onSplashAdCallback.onAdClose();
                    }
                });
                // Any earlier content is cleared first, so the container holds only the new splash
                // view.
                container.removeAllViews();
                container.addView(ad.getSplashView());
            }

            @Override
            public void onSplashLoadFail(NGAdError ngAdError) {
                Log.i(TAG, "onSplashLoadFail" + ngAdError.toString());
                onSplashAdCallback.onAdFail();
            }

            @Override
            public void onSplashRenderFail(NGSplashAd ad, NGAdError ngAdError) {
                // Render failures and load failures both end in the same onAdFail callback, so the
                // caller cannot tell them apart.
                onSplashAdCallback.onAdFail();
            }
        }, 3500);
    }

    @Override
    public void loadRewardVideoAd(Activity activity, boolean isOrientation, OnAdRewardListener onAdCallback) {
        Log.i(TAG, "loadRewardVideoAd" + mRewardId);
        if (TextUtils.isEmpty(mRewardId)) {
            onAdCallback.onAdFail();
            return;
        }

        NGAdBase adBaseLoader = NGAdSdk.getAdManager().createAdNative(activity);
        // Orientation is 2 when isOrientation is true and 1 otherwise; for example,
        // loadRewardVideoAd(a, true, l) requests orientation 2.
        AdPlacement adPlacement = new AdPlacement.Builder()
                .setCodeId(mRewardId)
                .setOrientation(isOrientation ? 2 : 1)
                .setImageAcceptedSize(ACCEPTED_SIZE_WIDTH, ACCEPTED_SIZE_HEIGHT)
                .build();
        adBaseLoader.loadRewardVideoAd(adPlacement, new NGAdBase.RewardVideoAdListener() {
            @Override
            public void onError(int errorCode, String message) {
                Log.i(TAG, "loadRewardVideoAd failed" + errorCode + message);
                onAdCallback.onAdFail();
            }

            @Override
            public void onRewardVideoAdLoad(NGRewardVideoAd ad) {
                // If a different reward ad was already stored, its mediation resources are freed
                // before the field is overwritten. The identity check stops the ad from being
                // destroyed when the SDK reports the same object again.
                if (ngRewardVideoAd != null && ngRewardVideoAd != ad && ngRewardVideoAd.getMediationManager() != null) {
                    ngRewardVideoAd.getMediationManager().destroy();
                }
                ngRewardVideoAd = ad;
            }

            @Override
            public void onRewardVideoCached(NGRewardVideoAd ad) {
                // The cached ad replaces the stored one without a destroy call;
                // onRewardVideoAdLoad is the step that releases an older ad.
                ngRewardVideoAd = ad;
                ngRewardVideoAd.setRewardAdInteractionListener(new NGRewardVideoAd.RewardAdInteractionListener() {
                    @Override
                    public void onAdShow() {
                        Log.i(TAG, "loadRewardVideoAd onAdShow");
                        onAdCallback.onAdShow();
                    }

                    @Override
                    public void onAdVideoBarClick() {
                    }

                    @Override
                    public void onAdClose() {
                        onAdCallback.onAdClose();
                    }

                    @Override
                    public void onVideoComplete() {
                    }

                    @Override
                    public void onVideoError() {
                        Log.i(TAG, "loadRewardVideoAd error");
                        onAdCallback.onAdFail();
                    }

                    @Override
                    public void onRewardArrived(boolean b, int i, Bundle bundle) {
                        Log.i(TAG, "loadRewardVideoAd onRewardArrived" + b);
                        // The reward is forwarded only when the first flag is true. A false flag
                        // is logged and nothing else happens.
                        if (b) {
                            onAdCallback.onAdReward();
                        }
                    }

                    @Override
                    public void onSkippedVideo() {
                    }
                });
                // The ad is shown right after caching, so the caller never triggers the display
                // itself.
                ngRewardVideoAd.showRewardVideoAd(activity);
            }
        });
    }

    @Override
    public void loadBannerAd(Activity context, final ViewGroup container, final OnAdBannerListener adListener) {

        // Default express size of 300 by 60 dp. The overload below converts it to pixels.
        AdConfig adConfig = new AdConfig();
        // Default express size of 300 x 60 dp; the overload below converts it to pixels.
        adConfig.setExpressViewAcceptedSize(300, 60);
        loadBannerAd(context, container, adConfig, adListener);
    }

    @Override
    public void loadBannerAd(final Activity context, final ViewGroup container, AdConfig adConfig, final OnAdBannerListener adListener) {

        Log.i(TAG, "loadBannerAd" + mBannerId);
        if (TextUtils.isEmpty(mBannerId)) {
            adListener.onFail();
            return;
        }

        // A null config falls back to the same 300 by 60 dp default that the short overload uses.
        if (adConfig == null) {
            adConfig = new AdConfig();
            adConfig.setExpressViewAcceptedSize(300, 60);
        }

        NGAdBase adBaseLoader = NGAdSdk.getAdManager().createAdNative(context);
        // AdConfig holds dp values; dip2px converts them to pixels for the current screen density,
        // so a 300 dp width yields a larger pixel width on dense screens.
        AdPlacement adPlacement = new AdPlacement.Builder()
                .setCodeId(mBannerId)
                .setImageAcceptedSize(DisplayUtils.dip2px(context, adConfig.getAcceptedWith()), DisplayUtils.dip2px(context, adConfig.getAcceptedHeight()))
                .build();
        adBaseLoader.loadBannerExpressAd(adPlacement, new NGAdBase.ExpressAdListener() {
            @Override
            public void onError(int errorCode, String message) {
                Log.i(TAG, "loadBannerAd onError" + errorCode + message);
                adListener.onFail();
            }

            @Override
            public void onExpressAdLoad(List<NGExpressAd> ads) {
                Log.i(TAG, "loadBannerAd onExpressAdLoad");
                // An empty or null list is reported as a load failure.
                if (ads == null || ads.size() == 0) {
                    adListener.onFail();
                    return;
                }
                // Success is reported before the listeners are set and before the view is
                // attached. A later null first element or null view therefore leaves the caller
                // with a success and no banner.
                adListener.onAdLoadSuccess();

                if (ads != null && ads.size() > 0) {
                    // Only the first ad in the list is used. The stored banner is destroyed when a
                    // different ad replaces it, so at most one banner stays alive.
                    if (ngBannerAd != null && ngBannerAd != ads.get(0)) {
                        ngBannerAd.destroy();
                    }
                    ngBannerAd = ads.get(0);
                    if(ngBannerAd == null){
                        return;
                    }
                    ngBannerAd.setExpressInteractionListener(new NGExpressAd.ExpressAdInteractionListener() {
                        @Override
                        public void onAdClicked(View view, int type) {
                            adListener.onAdClick();
                        }

                        @Override
                        public void onAdShow(View view, int type) {
                            Log.i(TAG, "loadBannerAd show");
                            adListener.onShow();
                        }
                    });
                    // Picking any dislike option is reported to the caller as a close.
                    ngBannerAd.setDislikeCallback(context, new NGAdDislike.DislikeInteractionCallback() {
                        @Override
                        public void onShow() {
                        }

                        @Override
                        public void onSelected(int i, String s, boolean b) {
                            adListener.onAdClose();

                        }

                        @Override
                        public void onCancel() {
                        }
                    });

                    View expressView = null;
                    if (ngBannerAd != null) {
                        expressView = ngBannerAd.getExpressAdView();
                    }
                    if (expressView != null) {
                        if (container != null) {
                            // The container is cleared only when a view is actually available. A
                            // missing view or null container leaves earlier content in place.
                            container.removeAllViews();
                            container.addView(expressView);
                        }
                    }
                }
            }
        });
    }

    @Override
    public void loadFeedAd(Activity activity, OnAdFeedListener onAdCallback) {
        Log.i(TAG, "loadFeedAd");
        onAdCallback.onAdFail();
    }

    @Override
    public void loadInterstitialAd(Activity activity, final OnAdListener onAdCallback) {

        Log.i(TAG, "loadInterstitialAd" + mInterstitialId);

        if (TextUtils.isEmpty(mInterstitialId)) {
            onAdCallback.onAdFail();
            return;
        }

        NGAdBase adBaseLoader = NGAdSdk.getAdManager().createAdNative(activity);
        // Interstitials are requested as full-screen video with orientation 1. The mediation
        // settings ask for sound on at volume 0.6, with bid notification enabled.
        AdPlacement adPlacement = new AdPlacement.Builder()
                .setCodeId(mInterstitialId)
                .setOrientation(1)
                .setMediationAdPlacement(new NGMediationAdPlacement.Builder().setMuted(false).setVolume(0.6f).setBidNotify(true).build()).build();
        adBaseLoader.loadFullScreenVideoAd(adPlacement, new NGAdBase.FullScreenVideoAdListener() {
            @Override
            public void onError(int errorCode, String message) {
                Log.i(TAG, "loadRewardVideoAd failed" + errorCode + message);
                onAdCallback.onAdFail();
            }

            @Override
            public void onFullScreenVideoAdLoad(NGFullScreenVideoAd ad) {
                // Same replace-and-release step as the reward path: a different stored full-screen
                // ad is destroyed through its mediation manager before the new one is kept.
                if (ngFullScreenVideoAd != null && ngFullScreenVideoAd != ad && ngFullScreenVideoAd.getMediationManager() != null) {
                    ngFullScreenVideoAd.getMediationManager().destroy();
                }
                ngFullScreenVideoAd = ad;
            }

            @Override
            public void onFullScreenVideoCached(NGFullScreenVideoAd ad) {
                ngFullScreenVideoAd = ad;
                ngFullScreenVideoAd.setFullScreenVideoAdInteractionListener(new NGFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                    @Override
                    public void onAdShow() {
                        Log.i(TAG, "loadFullScreenVideoAd succeed");
                        onAdCallback.onAdShow();
                    }

                    // Unlike the reward path, a bar click here is forwarded as onAdClick.
                    @Override
                    public void onAdVideoBarClick() {
                        onAdCallback.onAdClick();
                    }

                    @Override
                    public void onAdClose() {
                        onAdCallback.onAdClose();
                    }

                    @Override
                    public void onVideoComplete() {
                    }

                    @Override
                    public void onSkippedVideo() {
                    }
                });
                // As with reward video, the ad is displayed as soon as it is cached.
                ngFullScreenVideoAd.showFullScreenVideoAd(activity);
            }
        });
    }

    /**
     * 初始化广告ID
     */
    private void initAdConfig(Context context, String packageName) {

        try {
            // Reads this package's manifest meta-data. Bundle.get returns numeric meta-data as a
            // number, so toString followed by trim turns every value into a string ID.
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_META_DATA);
            Bundle bundle = packageInfo.applicationInfo.metaData;
            // Each key is optional; a missing key leaves its field empty, and the matching load
            // method then fails at once.
            if (bundle.containsKey("cc_app_ad_id")) {
                mAppId = bundle.get("cc_app_ad_id").toString().trim();
            }
            if (bundle.containsKey("cc_splash_ad_id")) {
                mSplashId = bundle.get("cc_splash_ad_id").toString().trim();
            }
            if (bundle.containsKey("cc_reward_ad_id")) {
                mRewardId = bundle.get("cc_reward_ad_id").toString().trim();
            }
            if (bundle.containsKey("cc_interstitial_ad_id")) {
                mInterstitialId = bundle.get("cc_interstitial_ad_id").toString().trim();
            }
            if (bundle.containsKey("cc_banner_ad_id")) {
                mBannerId = bundle.get("cc_banner_ad_id").toString().trim();
            }
        } catch (Exception e) {
        }

    }
}
