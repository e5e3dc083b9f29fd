package app.session;

import app.analytics3.AnalyticsTracker;
import app.coroutines.AppCoroutineScope;
import app.info.ExtendedEnvironmentInfo;
import app.networking.JsonSerializer;
import app.providers.CoroutineScopeProvider;

import com.ixtenix.felis.core.session.SessionManager;
import com.ixtenix.felis.core.session.SessionStorage;

/**
 * Builds a new SessionManager on every get().
 */
public final class SessionManagerFactory implements gp.c_2<SessionManager> {
    public final gp.a_2 deviceId;
    public final SessionFactoryProvider sessionFactoryProvider;
    public final CoroutineScopeProvider scopeProvider;
    public final gp.e_2 jsonSerializerProvider;
    public final gp.a_2 analyticsFactory;
    public final gp.e_2 extendedEnvironmentInfoProvider;

    public SessionManagerFactory(gp.a_2 deviceId, SessionFactoryProvider sessionFactoryProvider, CoroutineScopeProvider scopeProvider, gp.e_2 jsonSerializerProvider, gp.a_2 analyticsFactory, gp.e_2 extendedEnvironmentInfoProvider) {
        this.deviceId = deviceId;
        this.sessionFactoryProvider = sessionFactoryProvider;
        this.scopeProvider = scopeProvider;
        this.jsonSerializerProvider = jsonSerializerProvider;
        this.analyticsFactory = analyticsFactory;
        this.extendedEnvironmentInfoProvider = extendedEnvironmentInfoProvider;
    }

    @Override
    public SessionManager get() {
        // Only the device id goes through gp.b_2.b. The other five dependencies are resolved with
        // get() before construction.
        fp.a_2 deviceIdProvider = gp.b_2.b(this.deviceId);
        // SessionFactoryProvider builds a new SessionStorageImpl per call, so each SessionManager
        // gets its own storage.
        SessionStorage sessionFactory = (SessionStorage) this.sessionFactoryProvider.get();
        AppCoroutineScope scope = (AppCoroutineScope) this.scopeProvider.get();
        JsonSerializer jsonSerializer = (JsonSerializer) this.jsonSerializerProvider.get();
        // Analytics is resolved eagerly here, unlike in ManagerFactory and ConfigFactory, where it
        // goes through gp.b_2.b.
        AnalyticsTracker analyticsTracker = (AnalyticsTracker) this.analyticsFactory.get();
        ExtendedEnvironmentInfo environmentInfo = (ExtendedEnvironmentInfo) this.extendedEnvironmentInfoProvider.get();
        return new SessionManager(deviceIdProvider, sessionFactory, scope, jsonSerializer, analyticsTracker, environmentInfo);
    }
}
