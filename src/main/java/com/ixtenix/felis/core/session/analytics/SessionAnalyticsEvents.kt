/*
 * Declares the TimeSummary tracker event and its payload, TimeSummaryData, which holds seven
 * non-null Long values under the JSON names session, video, interstitial, videoGallery,
 * crossPromo, gameplay and splashAd.
 */
package com.ixtenix.felis.core.session.analytics

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

import tracking.TrackerEvent

/**
 * Has no members of its own and only nests the event, so the payload's full name is
 * SessionAnalyticsEvents.TimeSummary.TimeSummaryData, which the generated adapter's class name
 * mirrors.
 */
class SessionAnalyticsEvents {
    /**
     * TimeSummary passes all thirteen constructor arguments to TrackerEvent unchanged and in the
     * same order, under the names its caller (TimeSummaryLogCoroutine) gives them. Its only addition
     * is the nested payload type.
     */
    class TimeSummary(
        screenName: String,
        action: String,
        timestamp: Long = 0,
        firstValue: Long? = null,
        persistable: Boolean = false,
        secondValue: Long? = null,
        firstText: String? = null,
        secondText: String? = null,
        thirdText: String? = null,
        thirdValue: Long? = null,
        fourthValue: Long? = null,
        data: String? = null,
        isFlushNeeded: Boolean = false
    ) : TrackerEvent(
        screenName,
        action,
        timestamp,
        firstValue,
        persistable,
        secondValue,
        firstText,
        secondText,
        thirdText,
        thirdValue,
        fourthValue,
        data,
        isFlushNeeded
    ) {
        /**
         * The properties have no defaults, so the generated adapter rejects JSON that lacks any of
         * the seven keys or holds null for one.
         */
        @JsonClass(generateAdapter = true)
        data class TimeSummaryData(
            @Json(name = "session") val session: Long,
            @Json(name = "video") val video: Long,
            @Json(name = "interstitial") val interstitial: Long,
            @Json(name = "videoGallery") val videoGallery: Long,
            @Json(name = "crossPromo") val crossPromo: Long,
            @Json(name = "gameplay") val gameplay: Long,
            @Json(name = "splashAd") val splashAd: Long
        )
    }
}
