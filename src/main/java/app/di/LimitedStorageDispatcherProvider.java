package app.di;

import hq.k0_2;

import kotlinx.coroutines.CoroutineDispatcher;

public final class LimitedStorageDispatcherProvider implements gp.c_2<CoroutineDispatcher> {
    public static final class InstanceHolder {
        public static final LimitedStorageDispatcherProvider instance = new LimitedStorageDispatcherProvider();
    }

    @Override
    public Object get() {
        oq.c_2 defaultScheduler = k0_2.a;
        // At most two tasks run at once. Each call creates an independent view with its own limit
        // of two.
        CoroutineDispatcher dispatcherIO = oq.b_2.c.limitedParallelism(2);
        return dispatcherIO;
    }
}
