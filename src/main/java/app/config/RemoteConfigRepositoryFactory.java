package app.config;

import com.ixtenix.felis.core.config.RemoteConfigRepository;

import app.coroutines.AppCoroutineScope;
import app.providers.IoScopeProvider;

/**
 * Builds a new ConfigImpl per call, binding the repository to the scope from scopeProvider.
 */
public final class RemoteConfigRepositoryFactory implements gp.c_2<ConfigImpl> {
    public final gp.e_2 repositoryProvider;
    public final IoScopeProvider scopeProvider;

    public RemoteConfigRepositoryFactory(gp.e_2 repositoryProvider, IoScopeProvider scopeProvider) {
        this.repositoryProvider = repositoryProvider;
        this.scopeProvider = scopeProvider;
    }

    @Override
    public ConfigImpl get() {
        RemoteConfigRepository nativeRepository = (RemoteConfigRepository) this.repositoryProvider.get();
        // scopeProvider must yield an AppCoroutineScope or this cast throws.
        AppCoroutineScope scope = (AppCoroutineScope) this.scopeProvider.get();
        return new ConfigImpl(nativeRepository, scope);
    }
}
