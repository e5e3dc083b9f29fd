/*
 * Holds the tracker event types for the video gallery: a finish event whose constructor passes its
 * arguments straight to TrackerEvent, plus the ad and playback counts that travel with it as JSON.
 */
package com.ixtenix.felis.videogallery.core.tracker

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import tracking.TrackerEvent

class VideoGalleryEvents {

    /**
     * Adds no behavior to TrackerEvent; amount has no default, so every caller must pass it, even
     * if null.
     */
    class Finish(
        category: String,
        action: String,
        gameCurrency: Long = 0,
        amount: Long?,
        setup: Boolean = false,
        paymentMethod: Long? = null,
        orderId: String? = "",
        level: String? = null,
        levelType: String? = null,
        levelIndex: Long? = null,
        levelVersion: Long? = null,
        levelDescription: String? = null,
        success: Boolean = false,
    ) : TrackerEvent(
        category,
        action,
        gameCurrency,
        amount,
        setup,
        paymentMethod,
        orderId,
        level,
        levelType,
        levelIndex,
        levelVersion,
        levelDescription,
        success
    ) {
        /**
         * Moshi maps the dashed JSON names below to these properties.
         */
        @JsonClass(generateAdapter = true)
        data class FinishData(
            @Json(name = "pre-rolls")
            val preRolls: Long,
            @Json(name = "mid-rolls")
            val midRolls: Long,
            @Json(name = "post-roll")
            val postRoll: Long,
            @Json(name = "uniqueVideoSecondsPlayed")
            val uniqueVideoSecondsPlayed: Long,
        )
    }
}
