/*
 * Combines the injected dispatcher with a new SupervisorJob that has no parent into a fresh
 * CoroutineScope on every get(). Failure of one child coroutine leaves the others and the scope
 * running.
 */
package app.providers;

public final class CoroutineScopeProvider implements dagger.internal.Factory<kotlinx.coroutines.CoroutineScope> {
    public final dagger.internal.Provider dispatcherProvider;

    public CoroutineScopeProvider(dagger.internal.Provider dispatcherProvider) {
        this.dispatcherProvider = dispatcherProvider;
    }

    @Override
    public kotlinx.coroutines.CoroutineScope get() {
        kotlinx.coroutines.CoroutineDispatcher dispatcher = (kotlinx.coroutines.CoroutineDispatcher) dispatcherProvider.get();
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(dispatcher, "dispatcher");
        return kotlinx.coroutines.CoroutineScopeKt.CoroutineScope(kotlinx.coroutines.SupervisorKt.SupervisorJob(null).plus(dispatcher));
    }
}
