/*
 * Creates a coroutine dispatcher backed by its own fixed pool of four threads on every get(). The
 * threads are made by NumberedThreadFactory, wrapped around the JDK default thread factory.
 */
package app.providers;

import app.util4.NumberedThreadFactory;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public final class IoDispatcherProvider implements dagger.internal.Factory<kotlinx.coroutines.CoroutineDispatcher> {
    /**
     * The holder's INSTANCE is created when the holder class is first initialised. The provider
     * keeps no state, so that one instance serves every caller.
     */
    public static final class InstanceHolder {
        public static final IoDispatcherProvider INSTANCE = new IoDispatcherProvider();
    }

    @Override
    public kotlinx.coroutines.CoroutineDispatcher get() {
        ThreadFactory threadFactory = Executors.defaultThreadFactory();
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(threadFactory, "defaultThreadFactory(...)");
        // At most four tasks run at once, and further tasks wait in the pool's unbounded queue.
        ExecutorService executor = Executors.newFixedThreadPool(4, new NumberedThreadFactory(threadFactory));
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(executor, "newFixedThreadPool(...)");
        return kotlinx.coroutines.ExecutorsKt.from(executor);
    }
}
