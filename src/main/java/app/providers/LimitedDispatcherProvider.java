package app.providers;

import logging.MiscUtils;

/**
 * Caps oq.b_2.c at 2 concurrently running tasks, half the limit that LimitedIoDispatcherProvider
 * uses on the same dispatcher.
 */
public final class LimitedDispatcherProvider implements dagger.internal.Factory<kotlinx.coroutines.CoroutineDispatcher> {
    public static final class SingletonHolder {
        public static final LimitedDispatcherProvider instance = new LimitedDispatcherProvider();
    }

    @Override
    public kotlinx.coroutines.CoroutineDispatcher get() {
        oq.c_2 defaultDispatcher = hq.k0_2.a;
        kotlinx.coroutines.CoroutineDispatcher obj = oq.b_2.c.limitedParallelism(2);
        MiscUtils.checkProvidesNotNull(obj);
        return obj;
    }
}
