package app.providers;

import logging.MiscUtils;

/**
 * Returns kotlinx.coroutines.Dispatchers.getMain() itself. MainImmediateDispatcherProvider returns its getImmediate() form
 * instead.
 */
public final class MainDispatcherProvider implements dagger.internal.Factory<kotlinx.coroutines.CoroutineDispatcher> {
    public static final class SingletonHolder {
        public static final MainDispatcherProvider instance = new MainDispatcherProvider();
    }

    @Override
    public kotlinx.coroutines.CoroutineDispatcher get() {
        oq.c_2 defaultDispatcher = hq.k0_2.a;
        hq.j1 value = kotlinx.coroutines.Dispatchers.getMain();
        MiscUtils.checkProvidesNotNull(value);
        return value;
    }
}
