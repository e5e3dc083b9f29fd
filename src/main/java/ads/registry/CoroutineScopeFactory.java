/*
 * Builds a CoroutineScope whose context is the injected dispatcher plus a fresh SupervisorJob, so
 * every get() returns an independent scope.
 */
package ads.registry;

import dagger.internal.Factory;
import dagger.internal.Provider;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineDispatcher;
import kotlin.jvm.internal.Intrinsics;

public final class CoroutineScopeFactory implements Factory<CoroutineScope> {
    public final Provider dispatcherProvider;

    public CoroutineScopeFactory(Provider provider) {
        this.dispatcherProvider = provider;
    }

    @Override
    public CoroutineScope get() {
        CoroutineDispatcher dispatcher = (CoroutineDispatcher) this.dispatcherProvider.get();
        Intrinsics.checkNotNullParameter(dispatcher, "dispatcher");
        // SupervisorJob(null) has no parent, so cancelling one returned scope leaves the others
        // alone, and a failing child coroutine does not cancel its siblings or the scope itself.
        return kotlinx.coroutines.CoroutineScopeKt.CoroutineScope(kotlinx.coroutines.SupervisorKt.SupervisorJob(null).plus(dispatcher));
    }
}
