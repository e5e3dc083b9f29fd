/*
 * Supplies a view of Dispatchers.IO that runs at most two tasks at once and passes it through
 * MiscUtils.checkProvidesNotNull before returning it.
 */
package app.providers;

import logging.MiscUtils;

public final class LimitedDispatcherProvider implements dagger.internal.Factory<kotlinx.coroutines.CoroutineDispatcher> {
    public static final class InstanceHolder {
        public static final LimitedDispatcherProvider INSTANCE = new LimitedDispatcherProvider();
    }

    @Override
    public kotlinx.coroutines.CoroutineDispatcher get() {
        kotlinx.coroutines.CoroutineDispatcher defaultDispatcher = kotlinx.coroutines.Dispatchers.getDefault();
        // limitedParallelism reuses IO's threads instead of creating new ones, and each call makes
        // a new view with its own limit of 2.
        kotlinx.coroutines.CoroutineDispatcher obj = kotlinx.coroutines.Dispatchers.getIO().limitedParallelism(2, null);
        MiscUtils.checkProvidesNotNull(obj);
        return obj;
    }
}
