/*
 * Immutable pair of the cache options and executor that NetworkClientBuilder.build returns.
 */
package app.network

import com.ixtenix.felis.core.networking.client.ComplianceImpl

class NetworkClientConfig(val cacheOptions: CacheOptions,
                          val executor: ComplianceImpl)
