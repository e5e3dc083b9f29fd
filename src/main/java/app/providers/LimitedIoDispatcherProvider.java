/*
 * Supplies a view of Dispatchers.IO limited to four concurrent tasks and passes it through
 * MiscUtils.checkProvidesNotNull before returning it.
 */
package app.providers;

import logging.MiscUtils;

public final class LimitedIoDispatcherProvider implements dagger.internal.Factory<kotlinx.coroutines.CoroutineDispatcher> {
    public static final class InstanceHolder {
        public static final LimitedIoDispatcherProvider INSTANCE = new LimitedIoDispatcherProvider();
    }

    @Override
    public kotlinx.coroutines.CoroutineDispatcher get() {
        kotlinx.coroutines.CoroutineDispatcher defaultDispatcher = kotlinx.coroutines.Dispatchers.getDefault();
        // With parallelism 4, a fifth task waits until one of the first four finishes. The threads
        // come from IO's shared pool.
        kotlinx.coroutines.CoroutineDispatcher value = kotlinx.coroutines.Dispatchers.getIO().limitedParallelism(4, null);
        MiscUtils.checkProvidesNotNull(value);
        return value;
    }
}
