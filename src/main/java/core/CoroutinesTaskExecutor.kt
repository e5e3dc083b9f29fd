/*
 * Implements AsyncRunner on a coroutine scope. One-off tasks are launched in the scope, UI work
 * runs on the given main dispatcher, and default work is queued on an unbounded channel that a
 * single collector, started in init, drains. runWithTimeout wraps a Callable in an optional
 * timeout and routes its outcome to the listener's onComplete, onStart or onFailure. runOnIo
 * reuses runWithTimeout with no listener, so its outcome is dropped.
 */
package core

import android.os.Looper
import java.util.concurrent.Callable
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.async
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.runInterruptible
import kotlinx.coroutines.withTimeout

class CoroutinesTaskExecutor(
    private val scope: CoroutineScope,
    private val mainDispatcher: CoroutineDispatcher,
) : AsyncRunner {
    /**
     * With unlimited capacity, trySend never fails for lack of room; it fails only once the
     * channel is closed, and getOrThrow then rethrows.
     */
    val channel = Channel<Runnable>(Channel.UNLIMITED)

    private suspend fun <T> callWithTimeout(callable: Callable<T>, timeout: Long?): T =
        if (timeout == null) {
            // Without a timeout the callable runs directly in the coroutine, with no interruption
            // wrapper.
            callable.call()
        } else {
            withTimeout(timeout) {
                // runInterruptible lets withTimeout interrupt a blocking call; an expired timeout
                // surfaces as TimeoutCancellationException.
                runInterruptible { callable.call() }
            }
        }

    override fun <T> runWithTimeout(callable: Callable<T>, listener: AdCallback<T>?, timeout: Long?, resultHolder: ResultHolder?) {
        scope.launch {
            val result = runCatching {
                callWithTimeout(callable, timeout)
            }
            result.onSuccess { value ->
                listener?.onComplete(value, resultHolder)
            }
            // A timeout is reported through onStart rather than onFailure. For example, with a
            // timeout of 15000, a call still running after 15 s reaches onStart.
            result.exceptionOrNull()?.let { throwable ->
                if (throwable is TimeoutCancellationException) {
                    listener?.onStart(resultHolder)
                } else {
                    listener?.onFailure(throwable, resultHolder)
                }
            }
        }
    }

    override fun runOnUi(runnable: Runnable) {
        scope.launch(mainDispatcher) {
            runnable.run()
        }
    }

    override fun getScope(): CoroutineScope = scope

    override fun runOnIo(runnable: Runnable) {
        runWithTimeout(RunnableCallable(runnable), null, null, null)
    }

    override fun runOnDefault(runnable: Runnable) {
        channel.trySend(runnable).getOrThrow()
    }

    // Only verifies that the caller is on the main thread
    override fun cancelAll() {
        check(Looper.getMainLooper().isCurrentThread) {
            "Not running on UI thread"
        }
    }

    init {
        // Queued runnables run one after another
        scope.launch {
            channel.receiveAsFlow().collect { runnable ->
                scope.async {
                    runnable.run()
                }.await()
            }
        }
    }
}
