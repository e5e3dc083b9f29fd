/*
 * Builds the RemoteConfigNetwork used by ConfigFactory. Five dependencies, among them the query
 * params from QueryParamsFactory and the post body from ComplianceConfigFactory, are passed as
 * dagger.internal.DoubleCheck.lazy wrappers. These build their value on the first get() and return
 * that same value afterwards, so those objects are created only when the network first needs them
 * and are then reused within that network. Each call to this get() makes fresh wrappers, so two
 * networks never share cached values.
 */
package app.config;

import app.info.EnvironmentInfo;
import app.providers.EnvironmentInfoProvider;
import app.providers.RemoteConfigApiProvider;

import com.ixtenix.felis.core.networking.connectivity.ConnectivityObserver;

import kotlinx.coroutines.CoroutineDispatcher;

public final class ManagerFactory implements dagger.internal.Factory<RemoteConfigNetwork> {
    /**
     * Source of the remote-config API object, wrapped lazily and passed as the first constructor
     * argument, api.
     */
    public final RemoteConfigApiProvider configRepository;
    public final dagger.internal.Provider serviceDiscovery;
    public final dagger.internal.Provider connectivityObserver;
    public final QueryParamsFactory configQueryParams;
    public final ComplianceConfigFactory postBody;
    public final dagger.internal.DelegateFactory analytics;
    public final EnvironmentInfoProvider environmentInfo;
    public final dagger.internal.Provider networkDispatcher;

    public ManagerFactory(RemoteConfigApiProvider configRepository, dagger.internal.Provider serviceDiscovery, dagger.internal.Provider connectivityObserver, QueryParamsFactory configQueryParams, ComplianceConfigFactory postBody, dagger.internal.DelegateFactory analytics, EnvironmentInfoProvider environmentInfo, dagger.internal.Provider networkDispatcher) {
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
        // Five dependencies go through dagger.internal.DoubleCheck.lazy. Connectivity observer, environment info and
        // dispatcher are resolved with get() before construction. Keep this split in line with the
        // constructor's parameter types.
        dagger.Lazy api = dagger.internal.DoubleCheck.lazy(this.configRepository);
        dagger.Lazy serviceDiscovery = dagger.internal.DoubleCheck.lazy(this.serviceDiscovery);
        // Connectivity is resolved now, so its provider runs even if the network never makes a
        // request.
        ConnectivityObserver connectivityObserver = (ConnectivityObserver) this.connectivityObserver.get();
        dagger.Lazy configQueryParams = dagger.internal.DoubleCheck.lazy(this.configQueryParams);
        // Wrapping the post-body factory defers all nine of ComplianceConfigFactory's lookups
        // until the network first reads the body. If it never does, none of them run.
        dagger.Lazy postBody = dagger.internal.DoubleCheck.lazy(this.postBody);
        dagger.Lazy analytics = dagger.internal.DoubleCheck.lazy(this.analytics);
        EnvironmentInfo environmentInfo = (EnvironmentInfo) this.environmentInfo.get();
        CoroutineDispatcher networkDispatcher = (CoroutineDispatcher) this.networkDispatcher.get();
        // Argument order must match the constructor. Swapping two dagger.Lazy values still compiles but
        // wires the wrong dependency.
        return new RemoteConfigNetwork(api, serviceDiscovery, connectivityObserver, configQueryParams, postBody, analytics, environmentInfo, networkDispatcher);
    }
}
