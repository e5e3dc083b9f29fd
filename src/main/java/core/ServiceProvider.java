package core;

import ads.registry.CoroutineScopeFactory;
import ads.registry.MainDispatcherFactory;

public final class ServiceProvider implements gp.c_2<CoroutinesTaskExecutor> {

    public final CoroutineScopeFactory dependency;

    public ServiceProvider(final CoroutineScopeFactory dependency) {
        this.dependency = dependency;
    }

    @Override
    public CoroutinesTaskExecutor get() {
        return new CoroutinesTaskExecutor(
                (hq.a0_2) dependency.get(),
                (kotlinx.coroutines.d_2) MainDispatcherFactory.MainDispatcherHolder.INSTANCE.get()
        );
    }
}
