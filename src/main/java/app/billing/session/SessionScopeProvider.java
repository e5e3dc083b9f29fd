/*
 * Builds a new DeviceTimeStorage on each get() from a lazy wrapper around a DelegateFactory and a
 * dispatcher fetched immediately.
 */
package app.billing.session;

import dagger.internal.DelegateFactory;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

public final class SessionScopeProvider implements Factory<DeviceTimeStorage> {
    public final DelegateFactory lazyProvider;
    public final Provider scopeProvider;

    public SessionScopeProvider(DelegateFactory factory, Provider provider2) {
        this.lazyProvider = factory;
        this.scopeProvider = provider2;
    }

    @Override
    public DeviceTimeStorage get() {
        // DeviceTimeStorage receives a lazy view of lazyProvider, not a value from
        // lazyProvider.get().
        dagger.Lazy asProvider = DoubleCheck.lazy((Provider) lazyProvider);
        CoroutineDispatcher dispatchers = (CoroutineDispatcher) scopeProvider.get();
        return new DeviceTimeStorage(asProvider, dispatchers);
    }
}
