package app.ads.bidding;

import app.adfilter.AdFilter;
import app.ads3.AdCallbackDispatcherParams;
import app.model3.ResultCode;

import com.ixtenix.inventory.navidad.core.adapters.AdAdapter;

import java.util.Map;

/**
 * Listener for ad events occurring during the ad request process.
 */
public interface AdEventListener {

    /**
     * Called when an ad has been successfully loaded.
     */
    void onAdLoaded(AdAdapter a, AdCallbackDispatcherParams callbackParams);

    /**
     * Called when an ad load attempt has failed.
     */
    void onAdLoadFailed(AdAdapter a, ResultCode resultCode, AdCallbackDispatcherParams callbackParams);

    /**
     * Called when a new ad request has started.
     */
    void onAdRequested(AdAdapter a, AdCallbackDispatcherParams callbackParams);

    /**
     * Called when an ad request has been filtered (blocked before being made).
     */
    void onRequestFiltered(AdAdapter a, AdFilter adFilter);

    /**
     * Called when a header bidding data loader has loaded successfully.
     */
    void onHbLoaderLoaded(AdAdapter a, Map<String, String> hbData);

    /**
     * Called when header bidding data loading has failed.
     */
    void onHbLoaderLoadFailed(AdAdapter a, ResultCode rc);

    /**
     * Called when a request for bidding data has started.
     */
    void onHbLoaderRequested(AdAdapter a);

    /**
     * Called when a header bidding data loader request has been filtered.
     */
    void onHbLoaderRequestFiltered(AdAdapter a, AdFilter adFilter);

}
