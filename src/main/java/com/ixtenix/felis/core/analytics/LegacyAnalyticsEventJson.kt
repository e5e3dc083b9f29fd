package com.ixtenix.felis.core.analytics

import com.squareup.moshi.JsonClass

/**
 * A serialized legacy event as the engine sends it to AnalyticsImpl.logEvent; its fields become an
 * AnalyticsEvent in this order.
 */
@JsonClass(generateAdapter = true)
class LegacyAnalyticsEventJson(
    val groupId: String,
    val eventId: String,
    val timeStamp: Long? = null,
    val p1: Long? = null,
    val disabled: Boolean = false,
    val p2: String? = null,
    val p3: String? = null,
    val p4: String? = null,
    val p5: Long? = null,
    val data: Long? = null,
    val custom: String? = null,
    val extra: Boolean = false,
)
