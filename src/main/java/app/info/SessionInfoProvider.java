/*
 * Dagger factory that builds a new AdvertisingIdInfoManager on each get(). It takes a Context, a
 * coroutine dispatcher, a coroutine scope and a storage service that is resolved lazily.
 * FelisCoreProvider calls it for its AdvertisingIdInfoManager argument.
 */
package app.info;

import android.content.Context;

import inject.Providers;

import app.providers.CoroutineScopeProvider;
import app.providers.SingleServiceProvider;

public final class SessionInfoProvider implements dagger.internal.Factory<AdvertisingIdInfoManager> {

    public final CoroutineScopeProvider scopeProvider;
    public final SingleServiceProvider storageProvider;
    public final dagger.internal.Provider contextProvider;
    public final dagger.internal.Provider dispatcherProvider;

    public SessionInfoProvider(dagger.internal.Provider context, dagger.internal.Provider dispatcher, CoroutineScopeProvider supervisor, SingleServiceProvider storage) {
        this.contextProvider = context;
        this.dispatcherProvider = dispatcher;
        this.scopeProvider = supervisor;
        this.storageProvider = storage;
    }

    @Override
    public AdvertisingIdInfoManager get() {
        // The storage provider goes through Providers.lazy instead of being called here, so its
        // get() waits until the manager needs it.
        return new AdvertisingIdInfoManager((Context) this.contextProvider.get(), (kotlinx.coroutines.CoroutineDispatcher) dispatcherProvider.get(), (kotlinx.coroutines.CoroutineScope) scopeProvider.get(), Providers.lazy(storageProvider));
    }
}
