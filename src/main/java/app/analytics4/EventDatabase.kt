/*
 * Reads queued analytics events from the SQLite file bqevent.db. onCreate and onUpgrade define no
 * schema, so the event table must already exist in the file. pendingEvents runs a new query on
 * every access and returns all rows as O7AnalyticsLegacyEvent, ordered by seqnum ascending.
 */
package app.analytics4

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

class EventDatabase(
    val context: Context
) : SQLiteOpenHelper(context, "bqevent.db", null, 1) {

    val pendingEvents: ArrayList<O7AnalyticsLegacyEvent>
        get() {
            val result = ArrayList<O7AnalyticsLegacyEvent>()
            val cursor = readableDatabase.query(
                "event", arrayOf("seqnum", "data"), null, null,
                null, null, "seqnum ASC", null
            )
            // use closes the cursor even when getColumnIndexOrThrow throws for a missing column.
            cursor.use {
                val columnSeqNum = cursor.getColumnIndexOrThrow("seqnum")
                val columnData = cursor.getColumnIndexOrThrow("data")
                while (cursor.moveToNext()) {
                    val seqNum = cursor.getLong(columnSeqNum)
                    val data = cursor.getString(columnData)
                    result.add(O7AnalyticsLegacyEvent(seqNum, data))
                }
            }
            return result
        }

    override fun onCreate(database: SQLiteDatabase) {
        // nothing to do
    }

    override fun onUpgrade(database: SQLiteDatabase, oldVersion: Int, newVersion: Int) { /* Nothing */ }
}
