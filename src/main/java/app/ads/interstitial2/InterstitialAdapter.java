package app.ads.interstitial2;

import android.app.Activity;

import com.ixtenix.inventory.navidad.core.adapters.AdAdapter;

import app.ads3.AdEventListener;

import app.ads.api.NativeAdViews;

//Interface for an interstitial adapter
public interface InterstitialAdapter extends AdAdapter {

    // Check if the interstitial ad is ready
    boolean isReady2();

    // Show the interstitial ad
    void show(Activity activity,
              AdEventListener eventListener,
              NativeAdViews nativeAdViews);

    /**
     * InterstitialAdapterImpl.discard calls this when it expires a queued result that is not
     * READY.
     */
    void discard();
}
