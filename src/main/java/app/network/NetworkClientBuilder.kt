/*
 * Holds an optional cache options value and executor, and fills any unset one with a default when
 * building a NetworkClientConfig.
 */
package app.network

import com.ixtenix.felis.core.networking.client.ComplianceImpl
import com.ixtenix.felis.core.networking.client.ComplianceImplBuilder

class NetworkClientBuilder {
    var cacheOptions: CacheOptions? = null
    var executor: ComplianceImpl? = null

    fun build() : NetworkClientConfig{
        // A new CacheSettings is made on each call, so the default is useCache true and allowStale
        // false.
        val cacheOptions = this.cacheOptions ?: CacheOptions(CacheSettings().enabled, false)
        val dispatchers = this.executor ?: ComplianceImplBuilder().build()
        return NetworkClientConfig(cacheOptions, dispatchers)
    }
}
