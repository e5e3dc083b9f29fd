/*
 * Dagger factory for a view of the IO dispatcher that runs at most two tasks at once.
 */
package app.di;


import kotlinx.coroutines.CoroutineDispatcher;

public final class LimitedStorageDispatcherProvider implements dagger.internal.Factory<CoroutineDispatcher> {
    public static final class InstanceHolder {
        public static final LimitedStorageDispatcherProvider INSTANCE = new LimitedStorageDispatcherProvider();
    }

    @Override
    public CoroutineDispatcher get() {
        kotlinx.coroutines.CoroutineDispatcher defaultScheduler = kotlinx.coroutines.Dispatchers.getDefault();
        // With parallelism two, a third storage coroutine waits until one of the two running ones
        // suspends or finishes.
        CoroutineDispatcher dispatcherIO = kotlinx.coroutines.Dispatchers.getIO().limitedParallelism(2, null);
        return dispatcherIO;
    }
}
