/*
 * Dagger factory for a view of the Default dispatcher capped at four concurrent tasks.
 */
package app.di;


import kotlinx.coroutines.CoroutineDispatcher;

public final class LimitedDefaultDispatcherProvider implements dagger.internal.Factory<CoroutineDispatcher> {
    public static final class InstanceHolder {
        public static final LimitedDefaultDispatcherProvider INSTANCE = new LimitedDefaultDispatcherProvider();
    }

    @Override
    public CoroutineDispatcher get() {
        // The null second argument leaves the view unnamed. Each get makes a new view, so sharing
        // depends on the caller's DoubleCheck.
        CoroutineDispatcher limitedDefaultDispatcher = kotlinx.coroutines.Dispatchers.getDefault().limitedParallelism(4, null);
        return limitedDefaultDispatcher;
    }
}
