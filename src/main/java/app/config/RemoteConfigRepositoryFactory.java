/*
 * Wraps a repository, typed only as the RemoteConfigRepository interface, in a ConfigImpl together
 * with a coroutine scope, and makes a new ConfigImpl per get().
 */
package app.config;

import com.ixtenix.felis.core.config.RemoteConfigRepository;

import app.providers.IoScopeProvider;

public final class RemoteConfigRepositoryFactory implements dagger.internal.Factory<ConfigImpl> {
    public final dagger.internal.Provider repositoryProvider;
    public final IoScopeProvider scopeProvider;

    public RemoteConfigRepositoryFactory(dagger.internal.Provider repositoryProvider, IoScopeProvider scopeProvider) {
        this.repositoryProvider = repositoryProvider;
        this.scopeProvider = scopeProvider;
    }

    @Override
    public ConfigImpl get() {
        // Resolved eagerly. If this provider is bound to ConfigFactory, each call here also builds
        // a whole new repository graph.
        RemoteConfigRepository nativeRepository = (RemoteConfigRepository) this.repositoryProvider.get();
        // scopeProvider must yield an kotlinx.coroutines.CoroutineScope or this cast throws.
        kotlinx.coroutines.CoroutineScope scope = (kotlinx.coroutines.CoroutineScope) this.scopeProvider.get();
        return new ConfigImpl(nativeRepository, scope);
    }
}
