package com.ixtenix.felis.core.session

import android.os.SystemClock

/**
 * Tracks the time the session is in use: [startTracking] opens a tracked span (from the time it
 * opened), [stopTracking] closes it. Callers leave it alone while it is not [isEnabled].
 */
object SessionHelper {
    @JvmStatic
    @Volatile
    var isEnabled: Boolean = true

    private var trackingSince = -1L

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
        trackingSince = -1L
    }
}
