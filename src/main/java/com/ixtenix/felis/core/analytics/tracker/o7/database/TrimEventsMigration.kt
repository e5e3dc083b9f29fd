/*
 * Room migration between the given versions that shrinks o7_analytics_events, first by row count
 * and then by row size.
 */
package com.ixtenix.felis.core.analytics.tracker.o7.database

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

internal class TrimEventsMigration(
    oldVersion: Int,
    newVersion: Int
) : Migration(oldVersion, newVersion) {

    override fun migrate(db: SupportSQLiteDatabase) {
        // Only the 500000 rows with the highest seqNum survive; with 600000 rows, the 100000
        // lowest are deleted.
        val countLimit = 500000

        db.execSQL(
            "DELETE FROM o7_analytics_events\n" +
                    "WHERE seqNum NOT IN\n" +
                    "(\n" +
                    "   SELECT seqNum FROM o7_analytics_events ORDER BY seqNum DESC   LIMIT $countLimit\n" +
                    ")"
        )

        // 512 * 1024 = 524288; because this runs after the count trim, fewer than 500000 rows may
        // remain.
        val sizeThreshold = 512 * 1024

        db.execSQL("DELETE FROM o7_analytics_events WHERE length(data) > $sizeThreshold")
    }
}
