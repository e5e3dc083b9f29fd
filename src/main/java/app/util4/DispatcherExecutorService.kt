/*
 * Adapts a coroutine dispatcher to ExecutorService: execute hands each task to the dispatcher, and
 * the submit and invoke methods inherited from AbstractExecutorService go through execute.
 */
package app.util4

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.asExecutor
import java.util.concurrent.AbstractExecutorService
import java.util.concurrent.Executor
import java.util.concurrent.TimeUnit

class DispatcherExecutorService(dispatcher: CoroutineDispatcher): AbstractExecutorService() {
    private val executor = dispatcher.asExecutor()
    override fun awaitTermination(timeout: Long, unit: TimeUnit): Boolean {
        throw IllegalStateException("awaitTermination() is not supported")
    }

    override fun execute(command: Runnable) {
        executor.execute(command)
    }

    /**
     * The service always reports running, and shutdown and awaitTermination throw, so it lives as
     * long as the dispatcher.
     */
    override fun isShutdown(): Boolean {
        return false
    }

    override fun isTerminated(): Boolean {
        return false
    }

    override fun shutdown() {
        throw IllegalStateException("shutdown() is not supported")
    }

    override fun shutdownNow(): MutableList<Runnable> {
        throw IllegalStateException("shutdownNow() is not supported")
    }

}
