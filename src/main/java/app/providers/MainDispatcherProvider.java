/*
 * Supplies the main-thread dispatcher after passing it through MiscUtils.checkProvidesNotNull. The
 * provider keeps no state, so the single holder instance serves every request.
 */
package app.providers;

import logging.MiscUtils;

/**
 * Returns kotlinx.coroutines.Dispatchers.getMain() itself. MainImmediateDispatcherProvider returns its getImmediate() form
 * instead.
 */
public final class MainDispatcherProvider implements dagger.internal.Factory<kotlinx.coroutines.CoroutineDispatcher> {
    public static final class InstanceHolder {
        public static final MainDispatcherProvider INSTANCE = new MainDispatcherProvider();
    }

    @Override
    public kotlinx.coroutines.CoroutineDispatcher get() {
        kotlinx.coroutines.CoroutineDispatcher defaultDispatcher = kotlinx.coroutines.Dispatchers.getDefault();
        // Unlike the immediate form, this dispatcher sends work through the main thread's queue
        // even when the caller is already on that thread.
        kotlinx.coroutines.MainCoroutineDispatcher value = kotlinx.coroutines.Dispatchers.getMain();
        MiscUtils.checkProvidesNotNull(value);
        return value;
    }
}
