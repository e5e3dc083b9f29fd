/*
 * Auto promo source labelled "interstitial". After the base result handling, it destroys the
 * banner callback reached through RtbBidHandler's listener, the counterpart of the pause in
 * InterstitialAdController.validateAndLoad. Nothing is destroyed when the listener or its callback
 * is null.
 */
package ads.interstitial;

import app.ads.interstitial.InterstitialAdController.Session2;

import app.ads.api.BannerListener;

import app.data.MultiModeHolder;

import news.AutoPromoSourceBase;
import news.PurchaseRepository;

import rtb.adapter.RtbBidHandler;

public final class InterstitialPlacement extends AutoPromoSourceBase {
    @Override
    public final String getLabel() {
        return "interstitial";
    }

    @Override
    public final void onResult(MultiModeHolder multiModeHolder, PurchaseRepository purchaseRepository, boolean z) {
        super.onResult(multiModeHolder, purchaseRepository, z);
        Session2 session2 = RtbBidHandler.adListener;
        if (session2 != null) {
            BannerListener bannerListener = session2.getController().getCallback();
            if (bannerListener != null) {
                bannerListener.destroy();
            }
        }
    }
}
