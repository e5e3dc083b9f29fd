package app.ads.tracking;

import gp.c_2;
import gp.e_2;

import kotlinx.coroutines.d_2;

public final class BlockTrackerProvider implements c_2<ThreadStatisticsCollectorImpl> {

    public final e_2 dispatcherProvider;

    public BlockTrackerProvider(e_2 dispatcherProvider) {
        this.dispatcherProvider = dispatcherProvider;
    }

    @Override
    public ThreadStatisticsCollectorImpl get() {
        // Each get() builds a new collector with a fresh matcher from the shared holder.
        StackTraceMatcher threadInfoProvider = ((StackTraceMatcher) ThreadInfoProvider.Holder.INSTANCE.get());
        // The dispatcher is fetched from its provider on every get(), not cached here.
        d_2 dispatcher = ((d_2) this.dispatcherProvider.get());
        ThreadStatisticsCollectorImpl stageTimer = new ThreadStatisticsCollectorImpl(threadInfoProvider, dispatcher);
        return stageTimer;
    }
}
