/*
 * Dagger factory that builds a new HeartbeatRequest on each get() call from six held dependencies.
 * The module is handed over as a lazy, and the other five are read from their providers at call
 * time and cast to their concrete types.
 */
package app.heartbeat;

import com.ixtenix.compliance.api.Compliance;
import com.ixtenix.felis.core.config.Config;
import com.ixtenix.felis.core.networking.CommonQueryParamsProvider;
import com.ixtenix.felis.core.networking.client.FelisHttpClient;

import app.info.EnvironmentInfo;


import app.providers.ApiServiceProvider;
import app.providers.EnvironmentInfoProvider;

public final class ApiClientFactory implements dagger.internal.Factory<HeartbeatRequest> {
    public final ApiServiceProvider module;
    /**
     * A DelegateFactory gets its target from the graph after construction, so get() only works
     * once that target has been set.
     */
    public final dagger.internal.DelegateFactory configProvider;
    public final dagger.internal.Provider complianceProvider;
    public final dagger.internal.Provider queryParamsProvider;
    public final EnvironmentInfoProvider signerProvider;
    public final dagger.internal.Provider httpClientProvider;

    public ApiClientFactory(ApiServiceProvider apiServiceProvider, dagger.internal.DelegateFactory configProvider, dagger.internal.Provider complianceProvider, dagger.internal.Provider queryParamsProvider, EnvironmentInfoProvider environmentInfoProvider, dagger.internal.Provider httpClientProvider) {
        this.module = apiServiceProvider;
        this.configProvider = configProvider;
        this.complianceProvider = complianceProvider;
        this.queryParamsProvider = queryParamsProvider;
        this.signerProvider = environmentInfoProvider;
        this.httpClientProvider = httpClientProvider;
    }

    @Override
    public HeartbeatRequest get() {
        // DoubleCheck.lazy defers the module: it is fetched on first use of the lazy, not here.
        // The casts run against raw providers, so a provider that yields another type throws
        // ClassCastException.
        return new HeartbeatRequest(dagger.internal.DoubleCheck.lazy(this.module), (Config) this.configProvider.get(), (Compliance) this.complianceProvider.get(), (CommonQueryParamsProvider) this.queryParamsProvider.get(), (EnvironmentInfo) this.signerProvider.get(), (FelisHttpClient) this.httpClientProvider.get());
    }
}
