/*
 * Contract for ad adapter factories: one method picks the factory by network id and type, and the
 * other builds an adapter.
 */
package adapters

import app.ads.AdType
import com.ixtenix.inventory.navidad.core.adapters.AdAdapter
import com.ixtenix.inventory.navidad.o7.config.NavidAdConfig.AdapterConfig
import com.ixtenix.inventory.navidad.o7.config.NavidAdConfig.SelectorConfig
import core.AsyncRunner
import adfactory.AdFactoryType
import app.ads3.AdLoadParams

interface AdAdapterFactory {
    /**
     * The result is nullable, so callers must handle a factory that builds no adapter.
     */
    fun createAdapter(adType: AdType, asyncRunner: AsyncRunner, adapterConfig: AdapterConfig, selectorConfig: SelectorConfig, loadParams: AdLoadParams): AdAdapter?
    fun isMatchingFactory(id: String?, factoryType: AdFactoryType?): Boolean
}
