/*
 * Times named spans with SystemClock.elapsedRealtime and reports each duration as a "performance"
 * analytics event. Starting a span stores its start time in runningSpans under a key, and stopping
 * it removes that entry, computes the duration and queues (state, duration) on an unbounded
 * channel; recordDuration queues a duration directly. A coroutine launched in init drains the
 * channel and calls sendReport for each item. The "AppLoading" span uses a fixed key, so start()
 * must come before stop() and cannot be nested.
 */
package app.service.factory

import android.os.SystemClock
import app.analytics3.AnalyticsTracker
import app.analytics3.TrackerEvent
import app.info.EnvironmentInfo
import app.networking.JsonSerializer
import com.ixtenix.felis.core.config.Config
import com.ixtenix.felis.core.info.AppBuildType
import com.ixtenix.felis.core.performance.PerformanceReport
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull

class PerformanceTrackerImpl(
    private val analytics: AnalyticsTracker,
    private val config: Config,
    private val environmentInfo: EnvironmentInfo,
    private val jsonParser: JsonSerializer,
    private val defaultScope: CoroutineScope,
) : AppStateReporter {
    /**
     * Appended to the state to build a per-call key, e.g. state "Load" with counter 3 gives
     * "Load3", so repeated measurements of one state can overlap.
     */
    private val spanCounter = AtomicInteger(0)
    private val runningSpans = ConcurrentHashMap<String, Long>()
    /**
     * With unlimited capacity, trySend is never refused for being full, so producers never suspend
     * or block.
     */
    private val reportChannel = Channel<Pair<String, Long>>(Channel.UNLIMITED)

    init {
        defaultScope.launch {
            // Waits for the config first (a fetch waits for it to load), then sends the queued
            // measurements
            // After 60 s without a config the collector starts anyway; each report's own fetch
            // then waits for it, so nothing queued is lost.
            withTimeoutOrNull(60_000L) {
                config.fetchConfig()
            }
            reportChannel.receiveAsFlow().collect { (state, duration) ->
                sendReport(state, duration)
            }
        }
    }

    override fun isTracking(): Boolean {
        // Only start() and stop() use this fixed key, so this is true just between those two
        // calls.
        return runningSpans.containsKey("AppLoading")
    }

    override fun stop() {
        stopTracking("AppLoading", "AppLoading")
    }

    override fun start() {
        startTracking("AppLoading", "AppLoading")
    }

    override fun <T> measure(state: String, action: () -> T): T {
        val key = state + spanCounter.getAndIncrement()
        startTracking(key, state)
        try {
            return action()
        } finally {
            stopTracking(key, state)
        }
    }

    override suspend fun <T> reportSuspending(state: String, action: suspend () -> T): T {
        val key = state + spanCounter.getAndIncrement()
        startTracking(key, state)
        try {
            return action()
        } finally {
            stopTracking(key, state)
        }
    }

    override fun recordDuration(duration: Long, state: String) {
        // Bypasses runningSpans, so no start/stop pairing is checked.
        reportChannel.trySend(state to duration)
    }

    private fun startTracking(key: String, state: String) {
        // put returns the previous start time, so a non-null result means the key was already
        // running and an IllegalStateException is thrown; the old start time has already been
        // overwritten by then.
        check(runningSpans.put(key, SystemClock.elapsedRealtime()) == null) {
            "Tracking for '$state' is already running (uniqueKey: '$key')"
        }
    }

    private fun stopTracking(key: String, state: String) {
        // Read before touching the map so map work isn't counted in the duration.
        val now = SystemClock.elapsedRealtime()
        val before = runningSpans.remove(key)
        // A stop without a matching start, such as calling stop() twice, throws
        // IllegalStateException.
        check(before != null) {
            "Tracking for '$state' is not running (uniqueKey: '$key')"
        }
        // E.g. a start at 1000 and a stop at 1250 give 250 ms.
        val duration = now - before
        reportChannel.trySend(state to duration)
    }

    private suspend fun sendReport(state: String, duration: Long) {
        val eventConfig = config.fetchConfig()
        // Skipped only when a config is present and the performance group is not active
        if (eventConfig != null && "performance" !in eventConfig.activeGroups) return
        val deviceInfo = environmentInfo.deviceInfo
        val elapsedMilliseconds =
            duration.toFloat()

        // An unknown first-launch state counts as false.
        val firstLaunch = environmentInfo.isFirstLaunch() ?: false
        val buildTypeDescription = environmentInfo.buildType.let {
            when (it) {
                AppBuildType.DEBUG -> "Development"
                AppBuildType.PROD -> "Production"
                AppBuildType.RELEASE -> "Release"
                else -> "Unknown"
            }
        }

        val report = PerformanceReport(
            loadTimeMs = elapsedMilliseconds,
            isFirstLaunch = firstLaunch,
            osVersion = deviceInfo.osVersion,
            buildNumber = environmentInfo.versionCode.toString(),
            buildType = buildTypeDescription,
            deviceModel = deviceInfo.deviceName,
        )

        // The state goes in dimension1 so reports for different spans can be told apart.
        analytics.trackEventIfActive(
            TrackerEvent(
                "performance",
                "native-loading-time",
                label = jsonParser.serialize(PerformanceReport::class.java, report),
                dimension1 = state,
            ),
        )
    }
}
