/*
 * Builds RemoteConfigQueryParams from compliance state, environment info, common query parameters
 * and a dispatcher, and returns a new object on every get(). ManagerFactory wraps this factory
 * lazily, so these four lookups happen only when a RemoteConfigNetwork first reads its query
 * params, and only once per network.
 */
package app.config;

import app.info.EnvironmentInfo;
import app.providers.EnvironmentInfoProvider;

import com.ixtenix.compliance.api.Compliance;
import com.ixtenix.felis.core.networking.CommonQueryParamsProvider;

import kotlinx.coroutines.CoroutineDispatcher;

public final class QueryParamsFactory implements dagger.internal.Factory<RemoteConfigQueryParams> {
    public final dagger.internal.Provider complianceProvider;
    public final EnvironmentInfoProvider environmentInfoProvider;
    public final dagger.internal.Provider commonQueryParamsProvider;
    public final dagger.internal.Provider dispatcherProvider;

    public QueryParamsFactory(dagger.internal.Provider complianceProvider, EnvironmentInfoProvider environmentInfoProvider, dagger.internal.Provider commonQueryParamsProvider, dagger.internal.Provider dispatcherProvider) {
        this.complianceProvider = complianceProvider;
        this.environmentInfoProvider = environmentInfoProvider;
        this.commonQueryParamsProvider = commonQueryParamsProvider;
        this.dispatcherProvider = dispatcherProvider;
    }

    @Override
    public RemoteConfigQueryParams get() {
        Compliance compliance = (Compliance) this.complianceProvider.get();
        EnvironmentInfo environmentInfo = (EnvironmentInfo) this.environmentInfoProvider.get();
        CommonQueryParamsProvider commonQueryParams = (CommonQueryParamsProvider) this.commonQueryParamsProvider.get();
        CoroutineDispatcher dispatcher = (CoroutineDispatcher) this.dispatcherProvider.get();
        // All four values are resolved before construction, so a failing or mistyped provider
        // throws here, inside the lazy wrapper's first get(), not when the network itself is
        // built.
        return new RemoteConfigQueryParams(compliance, environmentInfo, commonQueryParams, dispatcher);
    }
}
