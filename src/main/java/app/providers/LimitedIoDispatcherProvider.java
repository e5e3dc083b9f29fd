package app.providers;

import logging.MiscUtils;

/**
 * Caps oq.b_2.c at 4 concurrently running tasks. LimitedDispatcherProvider applies a cap of 2 to
 * the same dispatcher.
 */
public final class LimitedIoDispatcherProvider implements dagger.internal.Factory<kotlinx.coroutines.CoroutineDispatcher> {
    public static final class SingletonHolder {
        public static final LimitedIoDispatcherProvider instance = new LimitedIoDispatcherProvider();
    }

    @Override
    public kotlinx.coroutines.CoroutineDispatcher get() {
        oq.c_2 defaultDispatcher = hq.k0_2.a;
        kotlinx.coroutines.CoroutineDispatcher value = oq.b_2.c.limitedParallelism(4);
        MiscUtils.checkProvidesNotNull(value);
        return value;
    }
}
