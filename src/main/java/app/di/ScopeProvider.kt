package app.di

import dagger.internal.Factory
import dagger.internal.Provider
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

/**
 * Creates a CoroutineScope on Main.immediate with a SupervisorJob; the injected dispatcher is only checked for null.
 */
class ScopeProvider(
    private val dispatcherProvider: Provider<CoroutineDispatcher>
) : Factory<CoroutineScope> {

    override fun get(): CoroutineScope {
        @Suppress("UNUSED_VARIABLE") val dispatcher: CoroutineDispatcher = dispatcherProvider.get()

        // SupervisorJob keeps one failed child from cancelling its siblings; Main.immediate runs
        // work at once when already on the main thread.
        val ctx = Dispatchers.Main.immediate + SupervisorJob()
        return CoroutineScope(ctx)
    }
}
