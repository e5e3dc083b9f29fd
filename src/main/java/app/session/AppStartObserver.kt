/*
 * Turns lifecycle start and stop callbacks into analytics events. A start with no stop before it
 * is sent as a cold start. A start that follows a stop is sent as a hot start, carrying how long
 * the previous foreground span lasted and how long the app was stopped.
 */
package app.session

import android.os.SystemClock
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import app.analytics3.AnalyticsTracker
import java.util.concurrent.TimeUnit

class AppStartObserver(
    private val analytics: AnalyticsTracker
) : DefaultLifecycleObserver {

    /**
     * False until the first onStop, and set back to false by each hot start.
     */
    private var stopped = false
    private var lastStartTime: Long = -1L
    private var lastStopTime: Long = -1L

    override fun onCreate(owner: LifecycleOwner) {}
    override fun onDestroy(owner: LifecycleOwner) {}
    override fun onPause(owner: LifecycleOwner) {}
    override fun onResume(owner: LifecycleOwner) {}

    override fun onStart(owner: LifecycleOwner) {
        val previousStart = lastStartTime
        // elapsedRealtime counts from boot, including deep sleep, so the differences below do not
        // shift when the wall clock changes.
        val currentTime = SystemClock.elapsedRealtime()
        lastStartTime = currentTime

        if (!stopped) {
            // If we weren't stopped, it's the very first start
            analytics.trackEventIfActive(
                SessionEvent.ColdStart(
                    screenName = "session-devel",
                    action = "cold-start",
                    persistable = true,
                    isFlushNeeded = true
                )
            )
            return
        }

        stopped = false
        
        // Calculate how long the app was in background
        val backgroundDurationSec = TimeUnit.MILLISECONDS.toSeconds(currentTime - lastStopTime)
        // Calculate how long the last session lasted
        val sessionDuration = lastStopTime - previousStart
        
        analytics.trackEventIfActive(
            SessionEvent.HotStart(
                screenName = "session-devel",
                action = "hot-start",
                value = sessionDuration,
                persistable = true,
                timeActive = backgroundDurationSec,
                isFlushNeeded = true
            )
        )
    }

    override fun onStop(owner: LifecycleOwner) {
        lastStopTime = SystemClock.elapsedRealtime()
        stopped = true
    }
}
