/*
 * Implements NetworkingDependencies as a plain holder whose overridden properties return the
 * constructor arguments unchanged.
 */
package app.felis.di

import app.analytics.tracker.BaseUrlProvider
import app.context4.Signer
import app.web.WebQueryParamsProvider
import com.ixtenix.felis.core.networking.CommonQueryParamsProvider
import com.ixtenix.felis.core.networking.ExternalNetworkingService
import com.ixtenix.felis.core.networking.connectivity.ConnectivityObserver

internal class NetworkingDependenciesImpl(
    private val signatureProvider: Signer,
    override val serviceDiscovery: BaseUrlProvider,
    override val commonQueryParamsProvider: CommonQueryParamsProvider,
    override val webQueryParams: WebQueryParamsProvider,
    override val connectivityObserver: ConnectivityObserver,
    override val externalNetworkingService: ExternalNetworkingService,
) : NetworkingDependencies
