package app.providers;

import logging.MiscUtils;

/**
 * Returns the getImmediate() form of kotlinx.coroutines.Dispatchers.getMain(), the same base dispatcher that
 * MainDispatcherProvider returns directly.
 */
public final class MainImmediateDispatcherProvider implements dagger.internal.Factory<kotlinx.coroutines.CoroutineDispatcher> {
    public static final class SingletonHolder {
        public static final MainImmediateDispatcherProvider instance = new MainImmediateDispatcherProvider();
    }

    @Override
    public kotlinx.coroutines.CoroutineDispatcher get() {
        oq.c_2 defaultDispatcher = hq.k0_2.a;
        hq.j1 immediate = kotlinx.coroutines.Dispatchers.getMain().getImmediate();
        MiscUtils.checkProvidesNotNull(immediate);
        return immediate;
    }
}
