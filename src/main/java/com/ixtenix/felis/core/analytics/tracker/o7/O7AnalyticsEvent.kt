package com.ixtenix.felis.core.analytics.tracker.o7

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.squareup.moshi.JsonClass

/**
 * One stored analytics event, a row of o7_analytics_events and one element of the posted batch.
 * The columns are those the legacy copy in EventUploader writes; seqNum orders the rows.
 */
@Entity(tableName = "o7_analytics_events")
@JsonClass(generateAdapter = true)
data class O7AnalyticsEvent(
    val gid: String,
    val eid: String,
    val rts: Long,
    val p1: String? = null,
    val p2: String? = null,
    val p3: Long? = null,
    val p4: Long? = null,
    val p5: String? = null,
    val data: String? = null,
    val reportingId: String? = null,
    val res: Long? = null,
    val appVersion: String? = null,
    val sid: Long? = null,
    val usid: String? = null,
    val wifi: Int? = null,
    val rtzo: Long? = null,
    val oDE: Boolean = false,
    val immediate: Boolean = false,
) {
    @PrimaryKey(autoGenerate = true)
    var seqNum: Int = 0
}
