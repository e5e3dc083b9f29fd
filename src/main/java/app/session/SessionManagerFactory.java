/*
 * Assembles the SessionManager from a device id, session storage, a coroutine scope, a JSON
 * serializer, analytics and extended environment info. Storage comes from SessionFactoryProvider,
 * which builds a new SessionStorageImpl with its own lazy prefs wrapper on each call, so every
 * manager built here owns a distinct storage object. Each get() resolves five providers anew, so
 * repeated calls share nothing except whatever those providers themselves return.
 */
package app.session;

import app.analytics3.AnalyticsTracker;
import app.info.ExtendedEnvironmentInfo;
import app.networking.JsonSerializer;
import app.providers.CoroutineScopeProvider;

import com.ixtenix.felis.core.session.SessionManager;
import com.ixtenix.felis.core.session.SessionStorage;

public final class SessionManagerFactory implements dagger.internal.Factory<SessionManager> {
    /**
     * Wrapped with DoubleCheck.lazy inside get(), so the device id is produced on the manager's
     * first read and then reused by that same manager.
     */
    public final dagger.internal.DelegateFactory deviceId;
    public final SessionFactoryProvider sessionFactoryProvider;
    public final CoroutineScopeProvider scopeProvider;
    public final dagger.internal.Provider jsonSerializerProvider;
    public final dagger.internal.DelegateFactory analyticsFactory;
    public final dagger.internal.Provider extendedEnvironmentInfoProvider;

    public SessionManagerFactory(dagger.internal.DelegateFactory deviceId, SessionFactoryProvider sessionFactoryProvider, CoroutineScopeProvider scopeProvider, dagger.internal.Provider jsonSerializerProvider, dagger.internal.DelegateFactory analyticsFactory, dagger.internal.Provider extendedEnvironmentInfoProvider) {
        this.deviceId = deviceId;
        this.sessionFactoryProvider = sessionFactoryProvider;
        this.scopeProvider = scopeProvider;
        this.jsonSerializerProvider = jsonSerializerProvider;
        this.analyticsFactory = analyticsFactory;
        this.extendedEnvironmentInfoProvider = extendedEnvironmentInfoProvider;
    }

    @Override
    public SessionManager get() {
        // Only the device id goes through dagger.internal.DoubleCheck.b. The other five dependencies are resolved with
        // get() before construction.
        dagger.Lazy deviceIdProvider = dagger.internal.DoubleCheck.lazy(this.deviceId);
        // The field is the concrete SessionFactoryProvider, and the SessionStorageImpl it returns
        // is cast to the SessionStorage interface here.
        SessionStorage sessionFactory = (SessionStorage) this.sessionFactoryProvider.get();
        kotlinx.coroutines.CoroutineScope scope = (kotlinx.coroutines.CoroutineScope) this.scopeProvider.get();
        JsonSerializer jsonSerializer = (JsonSerializer) this.jsonSerializerProvider.get();
        // Analytics is resolved eagerly here, unlike in ManagerFactory and ConfigFactory, where it
        // goes through dagger.internal.DoubleCheck.b.
        AnalyticsTracker analyticsTracker = (AnalyticsTracker) this.analyticsFactory.get();
        ExtendedEnvironmentInfo environmentInfo = (ExtendedEnvironmentInfo) this.extendedEnvironmentInfoProvider.get();
        // Argument order must follow SessionManager's constructor. The lazy device id is the only
        // dagger.Lazy argument, so it cannot be confused with another argument by type.
        return new SessionManager(deviceIdProvider, sessionFactory, scope, jsonSerializer, analyticsTracker, environmentInfo);
    }
}
