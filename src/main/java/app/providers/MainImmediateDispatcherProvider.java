/*
 * Supplies the immediate main-thread dispatcher after passing it through
 * MiscUtils.checkProvidesNotNull.
 */
package app.providers;

import logging.MiscUtils;

/**
 * Returns the getImmediate() form of kotlinx.coroutines.Dispatchers.getMain(), the same base dispatcher that
 * MainDispatcherProvider returns directly.
 */
public final class MainImmediateDispatcherProvider implements dagger.internal.Factory<kotlinx.coroutines.CoroutineDispatcher> {
    /**
     * The nested holder creates the single INSTANCE only when the holder class is first
     * initialised.
     */
    public static final class InstanceHolder {
        public static final MainImmediateDispatcherProvider INSTANCE = new MainImmediateDispatcherProvider();
    }

    @Override
    public kotlinx.coroutines.CoroutineDispatcher get() {
        kotlinx.coroutines.CoroutineDispatcher defaultDispatcher = kotlinx.coroutines.Dispatchers.getDefault();
        // The immediate form runs work right away when the caller is already on the main thread
        // and dispatches through the main queue otherwise.
        kotlinx.coroutines.MainCoroutineDispatcher immediate = kotlinx.coroutines.Dispatchers.getMain().getImmediate();
        MiscUtils.checkProvidesNotNull(immediate);
        return immediate;
    }
}
