package app.config;

import app.info.EnvironmentInfo;
import app.providers.EnvironmentInfoProvider;

import com.ixtenix.compliance.api.Compliance;
import com.ixtenix.felis.core.networking.CommonQueryParamsProvider;

import kotlinx.coroutines.CoroutineDispatcher;

/**
 * Builds a new RemoteConfigQueryParams on every get(). All four dependencies are resolved with
 * get() first.
 */
public final class QueryParamsFactory implements gp.c_2<RemoteConfigQueryParams> {
    public final gp.e_2 complianceProvider;
    public final EnvironmentInfoProvider environmentInfoProvider;
    public final gp.e_2 commonQueryParamsProvider;
    public final gp.e_2 dispatcherProvider;

    public QueryParamsFactory(gp.e_2 complianceProvider, EnvironmentInfoProvider environmentInfoProvider, gp.e_2 commonQueryParamsProvider, gp.e_2 dispatcherProvider) {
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
        // dispatcherProvider must yield a CoroutineDispatcher. Any other type fails here with
        // ClassCastException, not later at use.
        CoroutineDispatcher dispatcher = (CoroutineDispatcher) this.dispatcherProvider.get();
        return new RemoteConfigQueryParams(compliance, environmentInfo, commonQueryParams, dispatcher);
    }
}
