/*
 * Declares the networking collaborators a component exposes: query parameter providers for common
 * and web requests, connectivity observation, an external networking service and a base URL
 * provider.
 */
package app.felis.di

import app.analytics.tracker.BaseUrlProvider
import app.web.WebQueryParamsProvider
import com.ixtenix.felis.core.networking.CommonQueryParamsProvider
import com.ixtenix.felis.core.networking.ExternalNetworkingService
import com.ixtenix.felis.core.networking.connectivity.ConnectivityObserver

interface NetworkingDependencies {
    val commonQueryParamsProvider: CommonQueryParamsProvider
    val webQueryParams: WebQueryParamsProvider
    val connectivityObserver: ConnectivityObserver
    val externalNetworkingService: ExternalNetworkingService
    val serviceDiscovery: BaseUrlProvider
}
