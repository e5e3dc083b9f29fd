package app.billing.session;

import android.content.Context;

import app.analytics3.AnalyticsTracker;

import app.providers.ApplicationScopeProvider;

import com.ixtenix.felis.core.config.Config;

import dagger.internal.DelegateFactory;
import dagger.internal.Factory;
import dagger.internal.InstanceFactory;
import dagger.internal.Provider;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScope;

/**
 * Field names do not match what each yields: configProvider gives the DeviceTimeRepository,
 * sessionProvider the AnalyticsTracker, clockProvider the Config, and storeProvider the CoroutineScope.
 * Constructor argument order must stay in step with the casts in get().
 */
public final class SessionFactory implements Factory<DeviceTimeManager> {
    public final Provider configProvider;
    public final DelegateFactory sessionProvider;
    public final DelegateFactory clockProvider;
    public final ApplicationScopeProvider storeProvider;
    public final Provider scopeProvider;
    public final InstanceFactory contextProvider;

    public SessionFactory(Provider provider22, DelegateFactory factory, DelegateFactory factory2, ApplicationScopeProvider applicationScopeProvider, Provider provider23, InstanceFactory contextHolder) {
        this.configProvider = provider22;
        this.sessionProvider = factory;
        this.clockProvider = factory2;
        this.storeProvider = applicationScopeProvider;
        this.scopeProvider = provider23;
        this.contextProvider = contextHolder;
    }

    @Override
    public DeviceTimeManager get() {
        DeviceTimeRepository deviceTimeStorage = (DeviceTimeRepository) configProvider.get();
        AnalyticsTracker analyticsTracker = (AnalyticsTracker) sessionProvider.get();
        Config facade = (Config) clockProvider.get();
        CoroutineScope coroutineScope = (CoroutineScope) storeProvider.get();
        CoroutineDispatcher dispatchers = (CoroutineDispatcher) scopeProvider.get();
        // The context is read from the instance factory.
        Context context = (Context) contextProvider.get();
        return new DeviceTimeManager(deviceTimeStorage, analyticsTracker, facade, coroutineScope, dispatchers, context);
    }
}
