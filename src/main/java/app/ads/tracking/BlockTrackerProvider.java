/*
 * Dagger factory that builds a new ThreadStatisticsCollectorImpl on every get(), pairing a fresh
 * StackTraceMatcher from the shared ThreadInfoProvider with the dispatcher taken from the injected
 * provider.
 */
package app.ads.tracking;

import dagger.internal.Factory;
import dagger.internal.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

public final class BlockTrackerProvider implements Factory<ThreadStatisticsCollectorImpl> {

    /**
     * Untyped provider whose value is cast to CoroutineDispatcher in get(), so any other type
     * fails there with ClassCastException.
     */
    public final Provider dispatcherProvider;

    public BlockTrackerProvider(Provider dispatcherProvider) {
        this.dispatcherProvider = dispatcherProvider;
    }

    @Override
    public ThreadStatisticsCollectorImpl get() {
        StackTraceMatcher threadInfoProvider = ((StackTraceMatcher) ThreadInfoProvider.Holder.INSTANCE.get());
        CoroutineDispatcher dispatcher = ((CoroutineDispatcher) this.dispatcherProvider.get());
        ThreadStatisticsCollectorImpl stageTimer = new ThreadStatisticsCollectorImpl(threadInfoProvider, dispatcher);
        return stageTimer;
    }
}
