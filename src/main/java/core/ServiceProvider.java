/*
 * Dagger factory that builds a new CoroutinesTaskExecutor on each get call. It pairs the scope
 * from the injected CoroutineScopeFactory with the dispatcher from the MainDispatcherHolder
 * singleton.
 */
package core;

import ads.registry.CoroutineScopeFactory;
import ads.registry.MainDispatcherFactory;

public final class ServiceProvider implements dagger.internal.Factory<CoroutinesTaskExecutor> {

    public final CoroutineScopeFactory dependency;

    public ServiceProvider(final CoroutineScopeFactory dependency) {
        this.dependency = dependency;
    }

    @Override
    public CoroutinesTaskExecutor get() {
        // If either factory yields another type, these casts throw ClassCastException.
        return new CoroutinesTaskExecutor(
                (kotlinx.coroutines.CoroutineScope) dependency.get(),
                (kotlinx.coroutines.CoroutineDispatcher) MainDispatcherFactory.MainDispatcherHolder.INSTANCE.get()
        );
    }
}
