package app.di;

import hq.k0_2;

import kotlinx.coroutines.CoroutineDispatcher;

public final class LimitedDefaultDispatcherProvider implements gp.c_2<CoroutineDispatcher> {
    public static final class InstanceHolder {
        public static final LimitedDefaultDispatcherProvider instance = new LimitedDefaultDispatcherProvider();
    }

    @Override
    public Object get() {
        // At most four tasks run at once on this view. Each call creates a separate view, so two
        // calls would allow eight.
        CoroutineDispatcher limitedDefaultDispatcher = k0_2.a.limitedParallelism(4);
        return limitedDefaultDispatcher;
    }
}
