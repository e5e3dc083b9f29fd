package app.heartbeat;

import com.ixtenix.compliance.api.Compliance;
import com.ixtenix.felis.core.config.Config;
import com.ixtenix.felis.core.networking.CommonQueryParamsProvider;
import com.ixtenix.felis.core.networking.client.FelisHttpClient;

import app.info.EnvironmentInfo;

import gp.a_2;
import gp.b_2;
import gp.c_2;
import gp.e_2;

import app.providers.ApiServiceProvider;
import app.providers.EnvironmentInfoProvider;

/**
 * Builds a new HeartbeatRequest on every get() from six providers; this factory keeps no instance
 * of its own.
 */
public final class ApiClientFactory implements c_2<HeartbeatRequest> {
    public final ApiServiceProvider module;
    public final a_2 configProvider;
    public final e_2 complianceProvider;
    public final e_2 queryParamsProvider;
    public final EnvironmentInfoProvider signerProvider;
    public final e_2 httpClientProvider;

    public ApiClientFactory(ApiServiceProvider apiServiceProvider, a_2 configProvider, e_2 complianceProvider, e_2 queryParamsProvider, EnvironmentInfoProvider environmentInfoProvider, e_2 httpClientProvider) {
        this.module = apiServiceProvider;
        this.configProvider = configProvider;
        this.complianceProvider = complianceProvider;
        this.queryParamsProvider = queryParamsProvider;
        this.signerProvider = environmentInfoProvider;
        this.httpClientProvider = httpClientProvider;
    }

    @Override
    public Object get() {
        // Argument order must match the HeartbeatRequest constructor. Each provider result is
        // cast, so a provider yielding the wrong type fails here with ClassCastException, not when
        // the factory is constructed.
        return new HeartbeatRequest(b_2.b(this.module), (Config) this.configProvider.get(), (Compliance) this.complianceProvider.get(), (CommonQueryParamsProvider) this.queryParamsProvider.get(), (EnvironmentInfo) this.signerProvider.get(), (FelisHttpClient) this.httpClientProvider.get());
    }
}
