/*
 * Builds a new AdvertisingIdInfoManager on each get from five providers: the context, the
 * retriever factory, a coroutine scope and two dispatchers. The constructor only stores the
 * providers; none is resolved until get.
 */
package advertising;

import android.content.Context;
import app.advertisingid.AdvertisingIdInfoManager;
import app.advertisingid.AdvertisingIdRetrieverFactory;
import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScope;

public final class AdvertisingIdInfoManagerFactory implements dagger.internal.Factory<AdvertisingIdInfoManager> {
    private final dagger.internal.Provider<Context> contextProvider;
    private final dagger.internal.Provider<AdvertisingIdRetrieverFactory> retrieverFactoryProvider;
    private final dagger.internal.Provider<CoroutineScope> scopeProvider;
    /**
     * Two providers share the CoroutineDispatcher type, so only their position tells main from
     * default; swapping them at a call site would still compile.
     */
    private final dagger.internal.Provider<CoroutineDispatcher> mainDispatcherProvider;
    private final dagger.internal.Provider<CoroutineDispatcher> defaultDispatcherProvider;

    public AdvertisingIdInfoManagerFactory(dagger.internal.Provider<Context> contextProvider,
            dagger.internal.Provider<AdvertisingIdRetrieverFactory> retrieverFactoryProvider,
            dagger.internal.Provider<CoroutineScope> scopeProvider,
            dagger.internal.Provider<CoroutineDispatcher> mainDispatcherProvider,
            dagger.internal.Provider<CoroutineDispatcher> defaultDispatcherProvider) {
        this.contextProvider = contextProvider;
        this.retrieverFactoryProvider = retrieverFactoryProvider;
        this.scopeProvider = scopeProvider;
        this.mainDispatcherProvider = mainDispatcherProvider;
        this.defaultDispatcherProvider = defaultDispatcherProvider;
    }

    @Override
    public AdvertisingIdInfoManager get() {
        // Each provider is resolved in constructor order on every call, so a provider that builds
        // fresh objects yields a fresh set for each manager.
        return new AdvertisingIdInfoManager(contextProvider.get(), retrieverFactoryProvider.get(),
                scopeProvider.get(), mainDispatcherProvider.get(), defaultDispatcherProvider.get());
    }
}
