/*
 * When the Room database is first created, runs the main callback's onCreate and then applies each
 * given Migration to the new database, in set iteration order.
 */
package app.analytics.storage

import app.analytics4.EventUploader
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

internal class CompositeCallback(
        private val mainCallback: EventUploader,
        private val callbacks: Set<Migration>
) : androidx.room.RoomDatabase.Callback() {

    override fun onCreate(db: SupportSQLiteDatabase) {
        mainCallback.onCreate(db)
        for (callback in callbacks) {
            callback.migrate(db)
        }
    }

}
