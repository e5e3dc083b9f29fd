package app.service.factory

import android.os.SystemClock
import app.billing.d
import app.info.EnvironmentInfo
import com.ixtenix.felis.errorreporting.FelisErrorReporting
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlin.jvm.Volatile
import kotlin.time.Duration.Companion.milliseconds
import kotlin.time.Duration.Companion.seconds
import kotlin.time.DurationUnit

class AppStateMetadataTrackerImpl(private val environmentInfo: EnvironmentInfo, private val defaultScope: CoroutineScope) : AppStateMetadataTracker {

    private val logger = AppStateLogHolder.logger

    /**
     * The ticker coroutine reads this from another thread.
     */
    @Volatile
    private var stateStartTime: Long? = null
    private var currentState: String? = null
    private var stateSuffix: String? = null
    private var durationJob: Job? = null

    // Elapsed time since the given timestamp, rounded to whole seconds
    private fun timestampToDurationStr(referenceMs: Long): String {
        // Adding 500 ms makes the truncating toInt round to the nearest second: 1499 ms gives 1s,
        // 1500 ms gives 2s.
        val durationMs = (SystemClock.elapsedRealtime() + 500 - referenceMs).milliseconds
        val seconds = durationMs.toInt(DurationUnit.SECONDS)
        return "${seconds}s"
    }

    override fun setCurrentState(state: AppStateMetadataTracker.State) {
        logger.d(state.toString())
        // Ad show/close states only update the suffix
        when {
            // Returning early keeps show and close events from resetting the current state or its
            // duration.
            state == AppStateMetadataTracker.State.INTERSTITIAL_SHOW ||
                    state == AppStateMetadataTracker.State.REWARDED_SHOW -> {
                stateSuffix = state.value
                return
            }
            state == AppStateMetadataTracker.State.INTERSTITIAL_CLOSED ||
                    state == AppStateMetadataTracker.State.REWARDED_CLOSED -> {
                stateSuffix = null
                return
            }
        }

        // Add the ad suffix to app_paused while an ad is showing
        val stateStr = if (stateSuffix != null && state == AppStateMetadataTracker.State.APP_PAUSED) {
            "${state.value}$stateSuffix"
        } else {
            state.value
        }
        // Only handle tracking when state actually changes
        if (stateStr != currentState) {
            // Cancel any running ticker
            durationJob?.cancel()
            durationJob = null

            // Log the previous state with its final duration
            val startTime = stateStartTime
            if (startTime != null) {
                // stateStartTime and currentState are always set together, so this is non-null
                // here.
                val previousState = currentState!!
                val finalDuration = timestampToDurationStr(startTime)
                FelisErrorReporting.addMetadata("O7", "previousAppState", previousState)
                FelisErrorReporting.addMetadata("O7", "previousAppStateDuration", finalDuration)
            }

            // Update to the new state
            currentState = stateStr
            stateStartTime = SystemClock.elapsedRealtime()
            FelisErrorReporting.addMetadata("O7", "currentAppState", stateStr)
            FelisErrorReporting.addMetadata("O7", "currentAppStateDuration", "0s")

            // Start the 5-second ticker that refreshes the current state's duration
            durationJob = defaultScope.launch {
                // Refreshes every five seconds until the next state change cancels it.
                while (isActive) {
                    delay(5.seconds)
                    stateStartTime?.let { startTime ->
                        val duration = timestampToDurationStr(startTime)
                        FelisErrorReporting.addMetadata("O7", "currentAppStateDuration", duration)
                    }
                }
            }
        }
        if (state == AppStateMetadataTracker.State.APP_LOADING) {
            // Launched once the state entries above are written: Bugsnag creates a metadata section
            // without a lock, so a first write from two threads at once could lose one of them.
            defaultScope.launch {
                FelisErrorReporting.addMetadata(
                        "O7",
                        "isFirstLaunch",
                        environmentInfo.isFirstLaunch() ?: false
                )
            }
        }
    }
}
