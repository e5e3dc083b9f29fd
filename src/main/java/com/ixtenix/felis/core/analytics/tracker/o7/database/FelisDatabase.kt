/*
 * Abstract Room database base class whose only exposed access is the analytics events DAO.
 */
package com.ixtenix.felis.core.analytics.tracker.o7.database

import androidx.room.RoomDatabase

import com.ixtenix.felis.core.analytics.tracker.o7.O7AnalyticsEventsDao

abstract class FelisDatabase : RoomDatabase() {

    abstract fun analyticsEventsDao(): O7AnalyticsEventsDao

    companion object
}
