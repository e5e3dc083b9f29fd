/*
 * Supplies a coroutine dispatcher backed by a new fixed pool of five threads on each get(), so two
 * results of get() never share a pool.
 */
package ads.registry;

import core.DelegatingThreadFactory;
import dagger.internal.Factory;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import kotlinx.coroutines.CoroutineDispatcher;
import kotlin.jvm.internal.Intrinsics;

public final class ThreadPoolDispatcherFactory implements Factory<CoroutineDispatcher> {

    public static final class ThreadPoolHolder {
        public static final ThreadPoolDispatcherFactory INSTANCE = new ThreadPoolDispatcherFactory();
    }

    @Override
    public CoroutineDispatcher get() {
        ThreadFactory defaultThreadFactory = Executors.defaultThreadFactory();
        Intrinsics.checkNotNullExpressionValue(defaultThreadFactory, "defaultThreadFactory(...)");
        // At most five tasks run at once, and any further ones wait in the pool's queue until a
        // thread frees up.
        ExecutorService newFixedThreadPool = Executors.newFixedThreadPool(5, new DelegatingThreadFactory(defaultThreadFactory));
        Intrinsics.checkNotNullExpressionValue(newFixedThreadPool, "newFixedThreadPool(...)");
        // Closing the returned dispatcher shuts down this pool's executor.
        return kotlinx.coroutines.ExecutorsKt.from(newFixedThreadPool);
    }
}
