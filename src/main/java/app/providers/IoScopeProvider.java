/*
 * Produces a fresh CoroutineScope on each get() from the injected dispatcher and a new parentless
 * SupervisorJob, so one failed child does not cancel the rest.
 */
package app.providers;

public final class IoScopeProvider implements dagger.internal.Factory<kotlinx.coroutines.CoroutineScope> {
    public final dagger.internal.Provider dispatcherProvider;

    public IoScopeProvider(dagger.internal.Provider dispatcherProvider) {
        this.dispatcherProvider = dispatcherProvider;
    }

    @Override
    public kotlinx.coroutines.CoroutineScope get() {
        kotlinx.coroutines.CoroutineDispatcher dispatcher = (kotlinx.coroutines.CoroutineDispatcher) dispatcherProvider.get();
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(dispatcher, "dispatcher");
        return kotlinx.coroutines.CoroutineScopeKt.CoroutineScope(kotlinx.coroutines.SupervisorKt.SupervisorJob(null).plus(dispatcher));
    }
}
