package app.billing.session;

import android.content.Context;

import app.analytics3.AnalyticsTracker;

import app.providers.ApplicationScopeProvider;

import com.ixtenix.felis.core.config.Config;

import hq.a0_2;

/**
 * Field names do not match what each yields: configProvider gives the DeviceTimeRepository,
 * sessionProvider the AnalyticsTracker, clockProvider the Config, and storeProvider the a0_2.
 * Constructor argument order must stay in step with the casts in get().
 */
public final class SessionFactory implements gp.c_2<DeviceTimeManager> {
    public final gp.e_2 configProvider;
    public final gp.a_2 sessionProvider;
    public final gp.a_2 clockProvider;
    public final ApplicationScopeProvider storeProvider;
    public final gp.e_2 scopeProvider;
    public final gp.d_2 contextProvider;

    public SessionFactory(gp.e_2 provider22, gp.a_2 factory, gp.a_2 factory2, ApplicationScopeProvider applicationScopeProvider, gp.e_2 provider23, gp.d_2 contextHolder) {
        this.configProvider = provider22;
        this.sessionProvider = factory;
        this.clockProvider = factory2;
        this.storeProvider = applicationScopeProvider;
        this.scopeProvider = provider23;
        this.contextProvider = contextHolder;
    }

    @Override
    public Object get() {
        DeviceTimeRepository deviceTimeStorage = (DeviceTimeRepository) configProvider.get();
        AnalyticsTracker analyticsTracker = (AnalyticsTracker) sessionProvider.get();
        Config facade = (Config) clockProvider.get();
        a0_2 coroutineScope = (a0_2) storeProvider.get();
        kotlinx.coroutines.d_2 dispatchers = (kotlinx.coroutines.d_2) scopeProvider.get();
        // The context is read from field a directly, not through get().
        Context context = (Context) contextProvider.a;
        return new DeviceTimeManager(deviceTimeStorage, analyticsTracker, facade, coroutineScope, dispatchers, context);
    }
}
