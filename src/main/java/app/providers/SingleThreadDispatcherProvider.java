package app.providers;

import logging.MiscUtils;

/**
 * limitedParallelism(1) over the injected default dispatcher runs at most one task at a time. Work
 * is therefore serialised, though not necessarily on the same thread.
 */
public final class SingleThreadDispatcherProvider implements gp.c_2<kotlinx.coroutines.CoroutineDispatcher> {
    public final gp.e_2 defaultDispatcherProvider;

    public SingleThreadDispatcherProvider(gp.e_2 defaultDispatcherProvider) {
        this.defaultDispatcherProvider = defaultDispatcherProvider;
    }

    @Override
    public kotlinx.coroutines.CoroutineDispatcher get() {
        kotlinx.coroutines.CoroutineDispatcher dispatcher = (kotlinx.coroutines.CoroutineDispatcher) defaultDispatcherProvider.get();
        xp.m_2.f(dispatcher, "defaultDispatcher");
        kotlinx.coroutines.CoroutineDispatcher obj = dispatcher.limitedParallelism(1);
        MiscUtils.checkProvidesNotNull(obj);
        return obj;
    }
}
