/*
 * Runs a NetworkSource fetch off the main thread, waiting for the app lifecycle to be resumed
 * unless told to ignore it. Without a retry policy it fetches once. Otherwise it loops up to
 * maxAttempts, waiting for or failing on missing network as the policy says. Each failure goes to
 * the failure listener, and it backs off exponentially between retried failures.
 */
package com.ixtenix.felis.core.networking.client

import android.os.Looper
import app.factory.LifecycleProvider
import app.networking.isClientError
import app.network.TaskResult
import app.util4.whenResumed
import com.ixtenix.felis.core.networking.connectivity.ConnectivityObserver
import com.ixtenix.felis.core.networking.connectivity.ContinuationNetworkListener
import com.ixtenix.felis.core.networking.connectivity.ListenerRemovingCallback
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.suspendCancellableCoroutine
import java.util.concurrent.CancellationException
import kotlin.coroutines.coroutineContext

/**
 * Suspends until the listener resumes the continuation.
 */
private suspend fun awaitNetwork(
    observer: ConnectivityObserver,
) {
    suspendCancellableCoroutine<Unit> { cont ->
        val listener = ContinuationNetworkListener(observer, cont)
        // The removal callback is registered before the listener is added, so a cancellation at
        // any point unregisters it.
        cont.invokeOnCancellation(ListenerRemovingCallback(observer, listener))
        observer.addListener(listener)
    }
}

suspend fun executeWithRetry(
    source: NetworkSource,
    lifecycleProvider: LifecycleProvider,
    connectivityObserver: ConnectivityObserver,
    compliance: ComplianceImpl,
    ignoreAppLifecycle: Boolean
): TaskResult {
    // Fetches may block, as CallNetworkSource's synchronous execute does, so the main thread is
    // refused.
    if (Looper.getMainLooper().isCurrentThread) {
        throw IllegalStateException("Must be called on a background thread")
    }

    // No retry policy - use as is
    if (!compliance.retryEnabled) {
        if (!ignoreAppLifecycle) {
            lifecycleProvider.lifecycle.whenResumed()
        }
        return source.fetchResponse()
    }

    // Waits go 1000, 2000, 4000 ms and so on, doubling until capped at 120000 ms from the eighth
    // wait on.
    var currentInterval = 1000L

    repeat(compliance.maxAttempts) { index ->
        if (!coroutineContext.isActive) {
            throw CancellationException()
        }

        // Checked on every attempt, so a retry also pauses while the app is not resumed.
        if (!ignoreAppLifecycle) {
            lifecycleProvider.lifecycle.whenResumed()
        }

        // Slow path - we prioritize network availability
        if (compliance.requiresNetwork) {
            if (!connectivityObserver.isConnected) {
                awaitNetwork(connectivityObserver)
            }
        } else { // Fast path - fail right away without network
            if (!connectivityObserver.isConnected) {
                val error = NetworkUnavailableException("Network is unavailable")
                // Reported with the attempt index, then thrown outside the try, so it ends the
                // loop with no retry.
                compliance.failureListener?.onFailure(index, error)
                throw error
            }
        }

        try {
            return source.fetchResponse()
        } catch (ex: NetworkSource.HttpStatusException) {
            compliance.failureListener?.onFailure(index, ex)

            // This check comes before the client-error check, so the last failure is always
            // wrapped with the attempt count, even for client errors.
            if (index == compliance.maxAttempts - 1) { // MaxAttempts reached
                throw NetworkSource.HttpStatusException(
                    message = "All retries has failed after ${compliance.maxAttempts} attempts (${ex.message})",
                    cause = ex
                )
            }

            // Client errors are not retried
            if (ex.isClientError()) {
                throw ex
            }
            // Delay before retrying
            delay(currentInterval)
            currentInterval = (currentInterval * 2)
                .coerceAtLeast(1L)
                .coerceAtMost(120000L)
        }
    }

    // Reached only when maxAttempts is zero or less: otherwise the final pass always returns or
    // throws.
    error("Should never happen")
}
