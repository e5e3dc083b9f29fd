package com.ixtenix.felis.core.analytics.tracker.o7

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Transaction

/**
 * The stored analytics events: O7AnalyticsTracker adds them, O7AnalyticsApi reads and removes the
 * sent batches.
 */
@Dao
interface O7AnalyticsEventsDao {

    /**
     * Adds the event, first dropping the oldest rows so that at most limit rows remain.
     */
    @Transaction
    suspend fun insertEvent(event: O7AnalyticsEvent, limit: Int) {
        val overflow = getEventCount() - limit + 1
        if (overflow > 0) {
            deleteEvents(getEvents(overflow).map { it.seqNum })
        }
        insertAll(listOf(event))
    }

    @Query("DELETE FROM o7_analytics_events WHERE seqNum in (:seqNums)")
    suspend fun deleteEvents(seqNums: List<Int>)

    @Delete
    suspend fun deleteEvent(event: O7AnalyticsEvent)

    @Insert
    suspend fun insertAll(events: List<O7AnalyticsEvent>)

    @Query("DELETE FROM o7_analytics_events")
    suspend fun clearAll()

    @Query("SELECT * FROM o7_analytics_events ORDER BY seqNum ASC LIMIT (:limit)")
    suspend fun getEvents(limit: Int): List<O7AnalyticsEvent>

    @Query("SELECT COUNT(*) FROM o7_analytics_events")
    suspend fun getEventCount(): Int

    @Query("SELECT EXISTS (SELECT * FROM o7_analytics_events WHERE `immediate` == 1 LIMIT 1)")
    suspend fun hasImmediateEvents(): Boolean
}
