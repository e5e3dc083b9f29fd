/*
 * Builds the RTB ad adapter for one adapter config, choosing the class from the ad type's ordinal
 * and the config's factory type. createAdapter first requires the config to carry an RTB payload.
 * It then creates a fresh renderer stack (config, container holder, renderer and bid handler) and
 * a bidder filter list, and passes them with resolved timing values into the chosen adapter.
 * Adapters on the renderer path receive their payload, bid handler, renderer and factory type
 * through public fields after construction. Prices from the config are applied last to whatever
 * was built.
 */
package ad.factory.adapter;

import app.ads.AdType;
import app.ads.bidding.AdEventReporter;
import app.ads3.BaseAdAdapter;
import app.inventory.rtb.RtbInterstitialAdapter;
import app.inventory.rtb.RtbRewardedAdapter;
import app.inventory.rtb.RtbViewAdapter;
import app.rtb.RtbConfig;
import app.rtb4.RtbBannerAd;
import app.rtb4.RtbInterstitialAd;
import app.rtb4.RtbRewardedAd;
import adapters.AbstractAdapterFactory;
import app.ads3.AdLoadParams;
import adapters.AdapterFilterFactory;
import adfactory.AdFactoryType;
import ads.presenter.AppServiceBundle;
import core.AsyncRunner;
import renderer.ContainerHolder;
import renderer.Renderer;
import rtb.adapter.RtbBidHandler;

import com.ixtenix.inventory.navidad.adapters.rtb.payloads.RtbAdapterPayload;
import com.ixtenix.inventory.navidad.core.adapters.AdAdapter;
import com.ixtenix.inventory.navidad.o7.config.NavidAdConfig;

import java.util.ArrayList;
import java.util.Set;

/**
 * Its only state is the two final fields set by the constructor; every createAdapter call builds
 * its renderer objects anew.
 */
public final class AdapterFactory extends AbstractAdapterFactory {

    /**
     * Passed into every adapter built, set as each bid handler's host, and used to create each
     * adapter's AdEventReporter.
     */
    public final AppServiceBundle adManager;
    /**
     * Turns the adapter config into the raw list handed to each adapter constructor as its list
     * argument.
     */
    public final AdapterFilterFactory bidderListProvider;

    public AdapterFactory(AppServiceBundle adManager, AdapterFilterFactory bidderListProvider) {
        this.adManager = adManager;
        this.bidderListProvider = bidderListProvider;
    }

    @Override
    public final Set<AdFactoryType> getFactoryImplementations() {
        // A new set on each call, so changing the returned set has no effect on later calls.
        Set<AdFactoryType> set = new FactoryImplementations();
        // These four types are exactly what isMatchingFactory tests against.
        set.add(AdFactoryType.S2S);
        set.add(AdFactoryType.HB);
        set.add(AdFactoryType.HB_LOADER);
        set.add(AdFactoryType.HB_RENDERER);
        return set;
    }
    @Override
    public final String getAdNetworkId() {
        // This factory reports no network id of its own; its match test in isMatchingFactory uses
        // only the factory type.
        return null;
    }
    @Override
    public final boolean isMatchingFactory(String networkId, AdFactoryType type) {
        // The network id is not consulted: HB_RENDERER matches with any id, even null, while a
        // type outside the four added above never matches.
        return getFactoryImplementations().contains(type);
    }

    @Override
    public final AdAdapter createAdapter(
            AdType adType,
            AsyncRunner taskExecutor,
            NavidAdConfig.AdapterConfig adapterConfig,
            NavidAdConfig.SelectorConfig selectorConfig,
            AdLoadParams adLoadParams) {

        // Data sharing is only switched on here, never off; with the flag false the payload keeps
        // whatever value it already had.
        if (adapterConfig.dataSharingAllowed && adapterConfig.getRtbAdapterPayload() != null) {
            RtbAdapterPayload rtbAdapterPayload = adapterConfig.getRtbAdapterPayload();
            rtbAdapterPayload.setDataSharingAllowed(true);
        }
        // A config without an RTB payload yields null before any renderer objects are created.
        RtbAdapterPayload payload = adapterConfig.getRtbAdapterPayload();
        if(payload == null){
            return null;
        }
        // Chooses the branch inside each ad-type case; any value other than HB_LOADER or
        // HB_RENDERER, including S2S and HB, takes the renderer-adapter branch.
        AdFactoryType factoryType = AdFactoryType.fromValue(adapterConfig.factoryImplementation);
        // One RtbConfig backs both the container holder and the renderer, and all of these objects
        // are built per call, so no two adapters share a renderer.
        RtbConfig renderingConfig = new RtbConfig();
        RtbBidHandler rtbHelper = new RtbBidHandler();
        // The bid handler gets the service bundle as its host before it is handed to the adapter.
        rtbHelper.host = adManager;
        ContainerHolder holder = new ContainerHolder(renderingConfig, taskExecutor);
        Renderer adRenderer = new Renderer(adType, renderingConfig, taskExecutor, holder);
        ArrayList adapters = this.bidderListProvider.createFilters(adapterConfig);

        BaseAdAdapter adapter = null;
        // Only ordinals 0, 1 and 2 are handled; any other ad type leaves adapter null, and the
        // method returns null without applying prices.
        switch (adType.ordinal()) {
            case 2:
                if (factoryType == AdFactoryType.HB_LOADER) {
                    Integer integer = adapterConfig.timeout;
                    // The adapter-level timeout wins when present: with adapterConfig.timeout null
                    // and selectorConfig.timeout 3000 the adapter gets 3000, and with
                    // adapterConfig.timeout 1500 it gets 1500.
                    int timeout = integer != null ? integer.intValue() : selectorConfig.timeout;
                    adapter = new RtbRewardedAd(adapterConfig.adProviderId, adapterConfig.adNetworkName, adapterConfig.active, timeout, payload, adapters, adManager, taskExecutor, new AdEventReporter(adManager), adRenderer, rtbHelper, factoryType, adapterConfig.getBidPriceUsd());
                }else if (factoryType == AdFactoryType.HB_RENDERER) {
                    Integer integer = adapterConfig.timeout;
                    int timeout = integer != null ? integer.intValue() : selectorConfig.timeout;
                    adapter = new RtbRewardedAdapter(adapterConfig.adProviderId, adapterConfig.adNetworkName, adapterConfig.active, timeout, payload, adapters, adManager, taskExecutor, new AdEventReporter(adManager), adRenderer, rtbHelper, adapterConfig.getBidPriceUsd());
                } else {
                    Integer integer = adapterConfig.timeout;
                    int timeout = integer != null ? integer.intValue() : selectorConfig.timeout;
                    // This constructor takes no payload, renderer or bid handler, so the next four
                    // statements fill those public fields; showAd and doShow read them, so they
                    // must be set before the adapter is used.
                    adapter = new RtbRendererFullscreenAdapter(adapterConfig.adProviderId, adapterConfig.adNetworkName, adapterConfig.active, timeout, adapters, adManager, taskExecutor, new AdEventReporter(adManager), adapterConfig.getBidPriceUsd());
                    ((RtbRendererFullscreenAdapter) adapter).payload = payload;
                    ((RtbRendererFullscreenAdapter) adapter).rendererHelper = rtbHelper;
                    ((RtbRendererFullscreenAdapter) adapter).adRenderer = adRenderer;
                    ((RtbRendererFullscreenAdapter) adapter).implementation = factoryType;
                }
                break;
            case 1:
                if(factoryType == AdFactoryType.HB_LOADER) {
                    Integer integer = adapterConfig.timeout;
                    int timeout = integer != null ? integer.intValue() : selectorConfig.timeout;
                    // For ordinal 1 the loader path builds an RtbBannerAd and the renderer path an
                    // RtbInterstitialAdapter, each with the timeout resolved as above.
                    adapter = new RtbBannerAd(adapterConfig.adProviderId, adapterConfig.adNetworkName, adapterConfig.active, timeout, payload, adapters, adManager, taskExecutor, new AdEventReporter(adManager), adRenderer, rtbHelper, factoryType, adapterConfig.getBidPriceUsd());
                } else if (factoryType == AdFactoryType.HB_RENDERER) {
                    Integer integer = adapterConfig.timeout;
                    int timeout = integer != null ? integer.intValue() : selectorConfig.timeout;
                    adapter = new RtbInterstitialAdapter(adapterConfig.adProviderId, adapterConfig.adNetworkName, adapterConfig.active, timeout, payload, adapters, adManager, taskExecutor, new AdEventReporter(adManager), adRenderer, rtbHelper, adapterConfig.getBidPriceUsd());
                } else {
                    Integer integer = adapterConfig.timeout;
                    int timeout = integer != null ? integer.intValue() : selectorConfig.timeout;
                    // The interstitial adapter keeps its renderer in winningContextRenderer, so
                    // that is the field given the shared renderer below.
                    adapter = new RtbRendererInterstitialAdapter(adapterConfig.adProviderId, adapterConfig.adNetworkName, adapterConfig.active, timeout, adapters, adManager, taskExecutor, new AdEventReporter(adManager), adapterConfig.getBidPriceUsd());
                    ((RtbRendererInterstitialAdapter) adapter).payload = payload;
                    ((RtbRendererInterstitialAdapter) adapter).rendererHelper = rtbHelper;
                    ((RtbRendererInterstitialAdapter) adapter).winningContextRenderer = adRenderer;
                    ((RtbRendererInterstitialAdapter) adapter).implementation = factoryType;
                }
                break;
            case 0:
                if (factoryType == AdFactoryType.HB_LOADER) {
                    Integer integer = adapterConfig.timeout;
                    int timeout = integer != null ? integer.intValue() : selectorConfig.timeout;
                    Integer integer1 = adapterConfig.displayTime;
                    // Ordinal 0 also resolves display time and refresh interval, each preferring
                    // the adapter config and falling back to the selector config in the same way
                    // as the timeout.
                    int displayTime = integer1 != null ? integer1.intValue() : selectorConfig.displayTime;
                    Integer integer2 = adapterConfig.refreshInterval;
                    int refreshInterval = integer2 != null ? integer2.intValue() : selectorConfig.refreshInterval;
                    adapter = new RtbInterstitialAd(adapterConfig.adProviderId, adapterConfig.adNetworkName, adapterConfig.active, timeout, displayTime, refreshInterval, payload, adapters, adManager, taskExecutor, new AdEventReporter(adManager), adRenderer, rtbHelper, factoryType, adapterConfig.getBidPriceUsd());
                } else if (factoryType == AdFactoryType.HB_RENDERER) {
                    Integer integer = adapterConfig.timeout;
                    int timeout = integer != null ? integer.intValue() : selectorConfig.timeout;
                    Integer integer1 = adapterConfig.displayTime;
                    int displayTime = integer1 != null ? integer1.intValue() : selectorConfig.displayTime;
                    Integer integer2 = adapterConfig.refreshInterval;
                    int refreshInterval = integer2 != null ? integer2.intValue() : selectorConfig.refreshInterval;
                    adapter = new RtbViewAdapter(adapterConfig.adProviderId, adapterConfig.adNetworkName, adapterConfig.active, timeout, displayTime, refreshInterval, payload, adapters, adManager, taskExecutor, new AdEventReporter(adManager), adRenderer, rtbHelper, adapterConfig.getBidPriceUsd());
                } else {
                    Integer integer = adapterConfig.timeout;
                    int timeout = integer != null ? integer.intValue() : selectorConfig.timeout;
                    Integer integer1 = adapterConfig.displayTime;
                    int displayTime = integer1 != null ? integer1.intValue() : selectorConfig.displayTime;
                    Integer integer2 = adapterConfig.refreshInterval;
                    int refreshInterval = integer2 != null ? integer2.intValue() : selectorConfig.refreshInterval;
                    // Arguments go in as timeout, display time and refresh interval; the banner
                    // adapter forwards its three int parameters to its base constructor in those
                    // same positions.
                    adapter = new RtbRendererBannerAdapter(adapterConfig.adProviderId, adapterConfig.adNetworkName, adapterConfig.active, timeout, displayTime, refreshInterval, adapters, adManager, taskExecutor, new AdEventReporter(adManager), adapterConfig.getBidPriceUsd());
                    ((RtbRendererBannerAdapter) adapter).payload = payload;
                    ((RtbRendererBannerAdapter) adapter).rendererHelper = rtbHelper;
                    ((RtbRendererBannerAdapter) adapter).adRenderer = adRenderer;
                    ((RtbRendererBannerAdapter) adapter).implementation = factoryType;
                }
                break;
        }
        // Adapter is null here only for unmatched ordinals; otherwise the config's expected price
        // and bid price are copied onto it, whichever branch built it.
        if(adapter !=null) {
            adapter.expectedPrice = adapterConfig.expectedPrice;
            adapter.setPrice(adapterConfig.bidPrice);
        }
        return adapter;
    }
}
