/*
 * Engine-facing ad contract: banner visibility and position, interstitial and rewarded load and
 * show, and native ad fetching with callbacks keyed by placement and ad space. It also hands out
 * two nested bindings, one for promo news and one for IxbeVan, whose calls the engine drives
 * directly.
 */
package com.ixtenix.engine.inventory;

import android.content.res.Configuration;

public interface InventoryBinding {
    IxbeVanBinding getIxbeVan();

    PromoNewsBinding getPromoNews();

    boolean isAdsEnabled();

    boolean isBannerAdVisible();

    void loadInterstitialAd();

    void loadRewardedAd();

    void onNativeAdClick(String placement, String adSpace);

    void onNativeAdHide(String placement, String adSpace, String size);

    void onNativeAdLoadFail(String placement, String adSpace, String error);

    void onNativeAdShow(String placement, String adSpace);

    void setBannerAdPosition(int position);

    void setBannerAdVisible(boolean visible);

    void showInterstitialAd();

    void showRewardedAd();

    void startFetchingNativeAd(String adType, String placement);

    /**
     * Lifecycle calls (configuration change, back press, destroy) sit beside initNews and three
     * ways of opening the news.
     */
    interface PromoNewsBinding {
        void initNews();

        void onConfigurationChanged(Configuration newConfig);

        void onBackPressed();

        void onDestroy();

        void openZenmeVia();

        void openTalbeVio();

        void openTalbeVioOnPlacement(String placement);
    }

    interface IxbeVanBinding {
        void loadIxbeVan();

        void openIxbeVan();

        void closeIxbeVan();
    }
}
