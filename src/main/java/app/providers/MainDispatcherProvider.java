package app.providers;

import logging.MiscUtils;

/**
 * Returns mq.t_2.a itself. MainImmediateDispatcherProvider returns its getImmediate() form
 * instead.
 */
public final class MainDispatcherProvider implements gp.c_2<kotlinx.coroutines.CoroutineDispatcher> {
    public static final class SingletonHolder {
        public static final MainDispatcherProvider instance = new MainDispatcherProvider();
    }

    @Override
    public kotlinx.coroutines.CoroutineDispatcher get() {
        oq.c_2 defaultDispatcher = hq.k0_2.a;
        hq.j1 value = mq.t_2.a;
        MiscUtils.checkProvidesNotNull(value);
        return value;
    }
}
