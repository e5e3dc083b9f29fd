package ads.tailmediation;

import android.app.Activity;

import app.ads.CreativeApi;
import app.ads.request.AdEventState;
import app.ads.request.AdRequest;

import com.ixtenix.inventory.api.core.AdUnits;
import com.ixtenix.inventory.navidad.core.adapters.AdAdapter;
import com.ixtenix.inventory.navidad.o7.config.NavidAdConfig;

import java.util.List;
import java.util.Map;

/**
 * One adapter's place in an ad selection: the selectors run it, read its state and its adapter.
 * Written from its callers (the selectors and the mediation blocks).
 */
public interface AdProvider {

    /** The kinds of provider, in the order the handler factory switches on. */
    enum AdProviderType {
        common,
        hbLoader,
        hbRenderer,
        tailMediation,
        preHbLoader
    }

    /** Where a provider stands in a selection. */
    enum AdProviderState {
        active,
        loaded,
        failed,
        stopped,
        shown,
        timedOut,
        filtered,
        filterIsLimiting,
        loadingFailed,
        loadingFinished
    }

    AdProviderType getType();

    AdAdapter getAdapter();

    AdUnits getAdUnit();

    /**
     * Readies the adapter for the coming attempt, before any provider of the attempt runs.
     */
    void prepare(AdRequest request, AdEventState eventState, Activity activity, int index);

    /**
     * Runs the adapter for one attempt: requests it with the winner so far (its price floor and
     * revenue), loads it and reports the outcome.
     */
    AdProviderState execute(AdRequest request, AdEventState eventState, Activity activity, int index,
                            Map<String, String> tokens, AdProvider winner, Double priceFloor, Double revenue);

    /** Bid data the adapters of the selection gathered, for a header-bidding loader. */
    void setBidData(List<CreativeApi> bidData);

    /** This provider's adapter won: it goes to storage and the selection's observer is told. */
    void finish();

    /** This provider's adapter lost: it is released. */
    void cancel();

    // The forms in which the mediation blocks and the block selector call a provider.

    default AdAdapter getAdAdapter() {
        return getAdapter();
    }

    default void preLoad(AdRequest request, AdEventState eventState, Activity activity, int index) {
        prepare(request, eventState, activity, index);
    }

    @SuppressWarnings("unchecked")
    default AdProviderState load(AdRequest request, AdEventState eventState, Activity activity, int index,
                                 Map<String, ?> tokens, AdProvider winner, Double priceFloor, Double revenue) {
        return execute(request, eventState, activity, index, (Map<String, String>) tokens, winner, priceFloor, revenue);
    }

    default void finishSelection() {
        finish();
    }

    default void unloadCachedAds() {
        cancel();
    }

    /** The config of this provider's adapter in its block, where a block made the provider. */
    default NavidAdConfig.AdapterConfig getNetworkBlockConfig() {
        return null;
    }
}
