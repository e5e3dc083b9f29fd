package com.ixtenix.felis.core.session.analytics

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

import tracking.TrackerEvent

class SessionAnalyticsEvents {
    /**
     * TimeSummary passes all thirteen constructor arguments to TrackerEvent unchanged and in the
     * same order. Its only addition is the nested payload type.
     */
    class TimeSummary(
        groupId: String,
        eventId: String,
        timestamp: Long,
        firstValue: Long?,
        flag: Boolean,
        secondValue: Long?,
        firstText: String?,
        secondText: String?,
        thirdText: String?,
        thirdValue: Long?,
        fourthValue: Long?,
        data: String?,
        secondFlag: Boolean
    ) : TrackerEvent(
        groupId,
        eventId,
        timestamp,
        firstValue,
        flag,
        secondValue,
        firstText,
        secondText,
        thirdText,
        thirdValue,
        fourthValue,
        data,
        secondFlag
    ) {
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
