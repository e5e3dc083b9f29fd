/*
 * Loads a splash ad at startup, then shows it while reporting 0-to-1 progress for a loading bar.
 * loadSplashAd must run first. It returns early if pelsaVia is not ready, the session skips splash
 * ads, or a paid user is not allowed. Otherwise it records the start time and a deferred.
 * showSplashAd waits for that deferred up to the configured wait time minus the time already
 * spent, emits 1.0, then shows the ad and suspends until it closes or fails.
 */
package app.lornetia

import android.os.SystemClock
import androidx.fragment.app.FragmentActivity
import com.ixtenix.felis.billing.api.Billing
import com.ixtenix.felis.core.config.Config
import com.ixtenix.felis.core.session.Session
import com.ixtenix.felis.errorreporting.FelisErrorReporting
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.async
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.isActive
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeoutOrNull
import kotlin.coroutines.coroutineContext
import kotlin.coroutines.resume
import app.util4.whenResumed
import ads4.SplashAds

class LorneTiaAds(
    private val activity: FragmentActivity,
    private val pelsaVia: SplashAds,
    private val billing: Billing,
    private val config: Config,
    private val session: Session,
    private val scope: kotlinx.coroutines.CoroutineDispatcher,
    private val allowForPaidUsers: Boolean,
) {
    /**
     * Stays null when loadSplashAd returns early, and showSplashAd then emits 1.0 at once without
     * showing anything.
     */
    private var splashStartTime: Long? = null
    private var splashDeferred: CompletableDeferred<Unit>? = null

    suspend fun loadSplashAd() {
        val initialized = pelsaVia.awaitReady()
        if (!initialized) {
            return
        }

        if (session.shouldSkipSplashAd()) {
            return
        }

        if (!allowForPaidUsers && billing.isPaidUser) {
            return
        }

        LorneTiaLogger.logBreadcrumb("Load splash ad")
        splashStartTime = SystemClock.elapsedRealtime()
        splashDeferred = CompletableDeferred()
        // Both the loaded and the failed callbacks complete the same deferred, so a waiting
        // showSplashAd is released either way.
        pelsaVia.load({ splashDeferred?.complete(Unit) }) { splashDeferred?.complete(Unit) }
    }

    fun showSplashAd(): Flow<Float> = channelFlow {
        val startTime = splashStartTime
        if (startTime == null) {
            FelisErrorReporting.addMetadata("O7", "lorneTiaAdsState", "Skipped")
            send(1.0f)
            return@channelFlow
        }

        splashDeferred?.let { _ ->
            config.fetchFeatureFlags()?.splash?.loadWaitTime?.takeIf { it > 0L }?.let { timeout ->
                val elapsed = SystemClock.elapsedRealtime() - startTime
                // For example, a loadWaitTime of 3000 ms with 1200 ms already elapsed leaves 1800
                // ms to wait. If the load has taken longer than that, there is no wait.
                val remaining = timeout - elapsed

                if (remaining > 0) {
                    LorneTiaLogger.logBreadcrumb("Wait splash ad for ${remaining}ms")
                    awaitSplashAd(remaining)
                }
            }
        }

        activity.whenResumed()
        send(1.0f)
        FelisErrorReporting.addMetadata("O7", "lorneTiaAdsState", "Show")
        pelsaVia.showAndWait()
        activity.whenResumed()

        FelisErrorReporting.addMetadata("O7", "lorneTiaAdsState", "Finished")
    }

    // Waits at most the given time for the splash ad to load while reporting progress.
    private suspend fun ProducerScope<Float>.awaitSplashAd(timeout: Long) {
        coroutineScope {
            val job = async {
                progressUpdate(this@awaitSplashAd, timeout)
            }

            // On timeout this yields null instead of throwing, so a slow load only ends the wait
            // and the show is still attempted.
            withTimeoutOrNull(timeout) {
                splashDeferred?.await()
            }

            job.cancel()
        }
    }

    // Sends the share of the wait time passed, once every 300 ms.
    private suspend fun progressUpdate(producerScope: ProducerScope<Float>, timeout: Long) {
        // For example, a timeout of 1800 ms gives 6 steps, and the loop sends 1/6 through 5/6 at
        // 300 ms intervals, leaving 1.0 to showSplashAd. Below 600 ms nothing is sent.
        val steps = (timeout / 300L).toInt()
        if (steps <= 0) {
            return
        }

        for (i in 1 until steps) {
            if (!coroutineContext.isActive) {
                break
            }

            delay(300L)
            producerScope.send(i / steps.toFloat())
        }
    }

    private suspend fun SplashAds.showAndWait() {
        // Resumes on close, on show failure, or when show returns false. The isActive checks stop
        // a second callback from resuming twice.
        suspendCancellableCoroutine<Unit> { continuation ->
            if (!show(
                    onClose = { _, _ ->
                        if (continuation.isActive) {
                            continuation.resume(Unit)
                        }
                    },
                    onFail = ShowFailedHandler(continuation),
                )
            ) {
                LorneTiaLogger.logBreadcrumb("Splash ad unavailable")
                if (continuation.isActive) {
                    continuation.resume(Unit)
                }
            }
        }
    }
}
