package com.ixtenix.felis.core.session

import android.os.SystemClock

/**
 * Tracks the time the session is in use: [startTracking] opens a tracked span, [stopTracking]
 * closes it and adds its length to [trackedTime]. Callers leave it alone while it is not
 * [isEnabled].
 */
object SessionHelper {
    @JvmStatic
    @Volatile
    var isEnabled: Boolean = true

    private var trackingSince = -1L

    /** The length of the closed tracked spans, in milliseconds. */
    @JvmStatic
    var trackedTime: Long = 0L
        private set

    @JvmStatic
    @Synchronized
    fun startTracking() {
        if (trackingSince < 0L) {
            trackingSince = SystemClock.elapsedRealtime()
        }
    }

    @JvmStatic
    @Synchronized
    fun stopTracking() {
        if (trackingSince >= 0L) {
            trackedTime += SystemClock.elapsedRealtime() - trackingSince
            trackingSince = -1L
        }
    }
}
