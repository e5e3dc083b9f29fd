/*
 * Base for tracked models. elapsedTime is serialized, startedAt is transient and takes the
 * monotonic clock when the object is created, and updateElapsedTime adds the time since then.
 */
package com.ixtenix.felis.videogallery.core.tracker.model

import android.os.SystemClock
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
open class Tracker(
    @Json(name = "elapsedTime")
    var elapsedTime: Long = 0
) {
    @Transient
    var startedAt: Long = SystemClock.elapsedRealtime()

    fun updateElapsedTime() {
        elapsedTime += SystemClock.elapsedRealtime() - startedAt
    }

    override fun toString(): String {
        return "elapsedTime=${elapsedTime}"
    }
}
