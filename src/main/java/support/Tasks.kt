package support

import java.util.concurrent.Callable
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.Future

/**
 * Runs small one-off jobs on a background thread, off the caller's thread.
 */
object Tasks {
    private val executor: ExecutorService = Executors.newSingleThreadExecutor { runnable ->
        Thread(runnable, "Tasks").apply { isDaemon = true }
    }

    @JvmStatic
    fun <T> submit(task: () -> T): Future<T> = executor.submit(Callable(task))
}
