package app.config;

import app.info.EnvironmentInfo;
import app.providers.EnvironmentInfoProvider;
import app.providers.FgServiceProvider;

import com.ixtenix.felis.core.networking.connectivity.ConnectivityObserver;

import kotlinx.coroutines.CoroutineDispatcher;

/**
 * Builds a new RemoteConfigNetwork on every get(); nothing is cached here.
 */
public final class ManagerFactory implements gp.c_2<RemoteConfigNetwork> {
    public final FgServiceProvider configRepository;
    public final gp.e_2 serviceDiscovery;
    public final gp.e_2 connectivityObserver;
    public final QueryParamsFactory configQueryParams;
    public final ComplianceConfigFactory postBody;
    public final gp.a_2 analytics;
    public final EnvironmentInfoProvider environmentInfo;
    public final gp.e_2 networkDispatcher;

    public ManagerFactory(FgServiceProvider configRepository, gp.e_2 serviceDiscovery, gp.e_2 connectivityObserver, QueryParamsFactory configQueryParams, ComplianceConfigFactory postBody, gp.a_2 analytics, EnvironmentInfoProvider environmentInfo, gp.e_2 networkDispatcher) {
        this.configRepository = configRepository;
        this.serviceDiscovery = serviceDiscovery;
        this.connectivityObserver = connectivityObserver;
        this.configQueryParams = configQueryParams;
        this.postBody = postBody;
        this.analytics = analytics;
        this.environmentInfo = environmentInfo;
        this.networkDispatcher = networkDispatcher;
    }

    @Override
    public RemoteConfigNetwork get() {
        // Five dependencies go through gp.b_2.b. Connectivity observer, environment info and
        // dispatcher are resolved with get() before construction. Keep this split in line with the
        // constructor's parameter types.
        fp.a_2 api = gp.b_2.b(this.configRepository);
        fp.a_2 serviceDiscovery = gp.b_2.b(this.serviceDiscovery);
        ConnectivityObserver connectivityObserver = (ConnectivityObserver) this.connectivityObserver.get();
        fp.a_2 configQueryParams = gp.b_2.b(this.configQueryParams);
        fp.a_2 postBody = gp.b_2.b(this.postBody);
        fp.a_2 analytics = gp.b_2.b(this.analytics);
        EnvironmentInfo environmentInfo = (EnvironmentInfo) this.environmentInfo.get();
        CoroutineDispatcher networkDispatcher = (CoroutineDispatcher) this.networkDispatcher.get();
        // Argument order must match the constructor. Swapping two fp.a_2 values still compiles but
        // wires the wrong dependency.
        return new RemoteConfigNetwork(api, serviceDiscovery, connectivityObserver, configQueryParams, postBody, analytics, environmentInfo, networkDispatcher);
    }
}
