/*
 * Ad network factory for the offline banner. It reports the network id and a single OFFLINE
 * implementation type. It builds an OfflineBannerAd only for the first ad type and the adapter
 * named o7offline, taking size and timeout from the adapter config's overrides or else the
 * selector's defaults.
 */
package ads.offline;

import com.ixtenix.inventory.navidad.core.adapters.AdAdapter;
import com.ixtenix.inventory.navidad.o7.config.NavidAdConfig;

import adfactory.AdFactoryType;
import ads.presenter.AppServiceBundle;

import app.ads.AdType;
import app.ads.bidding.AdEventReporter;

import adapters.AbstractAdapterFactory;
import app.ads3.AdLoadParams;
import adapters.AdapterFilterFactory;

import core.AsyncRunner;

import java.util.Set;

public final class OfflineAdapterFactory extends AbstractAdapterFactory
{
    public final AppServiceBundle sdk;
    public final AdapterFilterFactory configResolver;

    public OfflineAdapterFactory(AppServiceBundle sdk, AdapterFilterFactory configResolver) {
        this.sdk = sdk;
        this.configResolver = configResolver;
    }


    @Override
    public final String getAdNetworkId() {
        return "Outfit7";
    }


    @Override
    public final Set<AdFactoryType> getFactoryImplementations() {
        // A new set is built on each call, so callers may change it without affecting later calls.
        var knownTypes = new ImplementationSet();
        knownTypes.add(AdFactoryType.OFFLINE);
        return knownTypes;
    }


    @Override
    public final AdAdapter createAdapter(AdType adType, AsyncRunner runner, NavidAdConfig.AdapterConfig adapterConfig, NavidAdConfig.SelectorConfig config, AdLoadParams loadParams)
    {
        // Filters are created before the checks below, so createFilters runs even when null is
        // returned.
        var filters = configResolver.createFilters(adapterConfig);

        // Only the first ad type is served by the offline adapter
        if (adType.ordinal() != 0 || !"o7offline".equals(adapterConfig.adapterName)) {
            return null;
        }
        // A per-adapter override wins over the selector default. For example, widthOverride 300
        // with defaultWidth 320 gives 300, and a null override gives 320.
        int width = adapterConfig.widthOverride != null ? adapterConfig.widthOverride : config.defaultWidth;
        int height = adapterConfig.heightOverride != null ? adapterConfig.heightOverride : config.defaultHeight;
        int maxTimeout = adapterConfig.timeoutOverride != null ? adapterConfig.timeoutOverride : config.defaultTimeout;
        var reporter = new AdEventReporter(sdk);

        return new OfflineBannerAd(adapterConfig.adapterName, adapterConfig.unitId, adapterConfig.enabled,
            width, height, maxTimeout, filters, sdk, runner, reporter, adapterConfig.bidPrice());
    }
}
