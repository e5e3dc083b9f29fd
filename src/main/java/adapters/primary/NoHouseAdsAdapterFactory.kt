package adapters.primary

import adapters.AdAdapterFactory
import adfactory.AdFactoryType
import app.ads.AdType
import app.ads3.AdLoadParams
import com.ixtenix.inventory.navidad.core.adapters.AdAdapter
import com.ixtenix.inventory.navidad.o7.config.NavidAdConfig.AdapterConfig
import com.ixtenix.inventory.navidad.o7.config.NavidAdConfig.SelectorConfig
import core.AsyncRunner

/**
 * Placeholder while the house (offline) ads chain is left out of the build (ads/offline: its
 * ClickHandler and CallbackDispatcher are merged with Media3 UI internals; the README names it).
 * PrimaryAdapterFactory hands it out in place of ads.offline.OfflineAdapterFactory, so the first
 * entry of AdComponent's adapter factory set matches no adapter config and builds nothing.
 */
class NoHouseAdsAdapterFactory : AdAdapterFactory {
    override fun createAdapter(adType: AdType, asyncRunner: AsyncRunner, adapterConfig: AdapterConfig, selectorConfig: SelectorConfig, loadParams: AdLoadParams): AdAdapter? = null

    override fun isMatchingFactory(id: String?, factoryType: AdFactoryType?): Boolean = false
}
