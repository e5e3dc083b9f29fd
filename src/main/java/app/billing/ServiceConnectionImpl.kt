/*
 * Makes sure the billing connection is up before a billing operation runs. dispatch must come
 * first, since connect reads the lateinit connectionProvider. runWithResult moves into scope's
 * context, connects, then runs the operation. connect returns at once when connected, joins an
 * attempt already running, or starts one and tracks its duration and outcome in analytics. The
 * listener changes connected and pendingConnect only through scope.launch, so that state is
 * updated in the scope's context.
 */
package app.billing

import android.os.SystemClock
import app.analytics3.AnalyticsTracker
import app.billing.BillingListener.BillingException
import app.core.audio.IapAnalyticsEvent
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal class ServiceConnectionImpl(
    private val scope: CoroutineScope,
    private val analytics: AnalyticsTracker,
) : TaskRunner {

    private val connectionListener = object : BillingListener {
        override fun onReady() {
            scope.launch {
                connected = true
                pendingConnect?.complete(Unit)
                pendingConnect = null
            }
        }

        override fun onFailure(e: BillingException) {
            scope.launch {
                connected = false
                pendingConnect?.completeExceptionally(e)
                pendingConnect = null
            }
        }
    }

    private var connected = false
    private var pendingConnect: CompletableDeferred<Unit>? = null

    private lateinit var connectionProvider: BillingTask

    override fun dispatch(billingCoreProvider: BillingTask) {
        connectionProvider = billingCoreProvider
    }

    override suspend fun <R> runWithResult(
        billingOperation: suspend () -> R,
    ): R = withContext(scope.coroutineContext) {
        connect()
        billingOperation()
    }

    private suspend fun connect() {
        if (connected) {
            return
        }

        // Callers arriving during an attempt wait on the same deferred; a failure is rethrown to
        // each of them, and because the listener clears pendingConnect, the next call starts a new
        // attempt.
        pendingConnect?.let { pending ->
            pending.await()
            return
        }

        // The deferred is stored before initialize so that the listener's callback completes this
        // attempt.
        val deferred = CompletableDeferred<Unit>().also { pendingConnect = it }

        val startTime = SystemClock.elapsedRealtime()
        connectionProvider.value.initialize(connectionListener)
        try {
            deferred.await()
            // duration is elapsed milliseconds since startTime, e.g. started at 5000 and ready at
            // 5320 gives 320.
            analytics.trackEventIfActive(
                IapAnalyticsEvent(
                    duration = SystemClock.elapsedRealtime() - startTime,
                    success = true,
                    label = null,
                    2,
                ),
            )
        } catch (e: BillingException) {
            analytics.trackEventIfActive(
                IapAnalyticsEvent(
                    duration = SystemClock.elapsedRealtime() - startTime,
                    success = false,
                    label = e.message,
                    2,
                ),
            )
            // Rethrowing makes runWithResult fail before billingOperation runs.
            throw e
        }
    }
}
