package app.compat

import app.bootstrap.AppServices
import app.bootstrap.ApplicationComponent
import kotlinx.coroutines.asExecutor
import java.util.concurrent.Executor

/**
 * Executors wrapping the application's coroutine dispatchers, for callers that
 * cannot use coroutine types directly (e.g. Java code).
 */
object CoroutineExecutors {
    /**
     * Initialised on first access to this object, so AppServices must already be set up; the casts
     * throw otherwise.
     */
    @JvmField
    val defaultExecutor: Executor =
        (AppServices.getInstance() as ApplicationComponent).mainDispatcherProvider.get().asExecutor()

    @JvmField
    val networkExecutor: Executor = AppServices.getInstance().ioScope.asExecutor()

    /** The news managers' name for the background work: the network executor. */
    @JvmField
    val background: Executor = networkExecutor

    @JvmField
    val singleThreadExecutor: Executor =
        (AppServices.getInstance() as ApplicationComponent).singleThreadDispatcherProvider.get().asExecutor()
}
