package app.providers;

import logging.MiscUtils;

/**
 * limitedParallelism(1, null) over the injected default dispatcher runs at most one task at a time. Work
 * is therefore serialised, though not necessarily on the same thread.
 */
public final class SingleThreadDispatcherProvider implements dagger.internal.Factory<kotlinx.coroutines.CoroutineDispatcher> {
    public final dagger.internal.Provider defaultDispatcherProvider;

    public SingleThreadDispatcherProvider(dagger.internal.Provider defaultDispatcherProvider) {
        this.defaultDispatcherProvider = defaultDispatcherProvider;
    }

    @Override
    public kotlinx.coroutines.CoroutineDispatcher get() {
        kotlinx.coroutines.CoroutineDispatcher dispatcher = (kotlinx.coroutines.CoroutineDispatcher) defaultDispatcherProvider.get();
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(dispatcher, "defaultDispatcher");
        kotlinx.coroutines.CoroutineDispatcher obj = dispatcher.limitedParallelism(1, null);
        MiscUtils.checkProvidesNotNull(obj);
        return obj;
    }
}
