package app.providers;

import logging.MiscUtils;

/**
 * Returns the getImmediate() form of mq.t_2.a, the same base dispatcher that
 * MainDispatcherProvider returns directly.
 */
public final class MainImmediateDispatcherProvider implements gp.c_2<kotlinx.coroutines.CoroutineDispatcher> {
    public static final class SingletonHolder {
        public static final MainImmediateDispatcherProvider instance = new MainImmediateDispatcherProvider();
    }

    @Override
    public kotlinx.coroutines.CoroutineDispatcher get() {
        oq.c_2 defaultDispatcher = hq.k0_2.a;
        hq.j1 immediate = mq.t_2.a.getImmediate();
        MiscUtils.checkProvidesNotNull(immediate);
        return immediate;
    }
}
