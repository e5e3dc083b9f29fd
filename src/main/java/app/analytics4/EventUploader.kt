/*
 * When Room first creates its database, this copies the legacy events into the table
 * o7_analytics_events and then removes the legacy file. The optional EventDatabase supplies rows
 * in seqnum order. Each row's JSON is deserialized, stamped with its legacy sequence number and
 * inserted through the Room writer. Any exception, including a null parse result, leaves the table
 * empty. The legacy file is closed and deleted whether or not the copy succeeded.
 */
package app.analytics4

import android.content.ContentValues
import app.networking.JsonSerializer
import com.ixtenix.felis.core.analytics.tracker.o7.O7AnalyticsEvent

class EventUploader(
    private val database: EventDatabase?,
    private val jsonParser: dagger.Lazy<JsonSerializer>
) : androidx.room.RoomDatabase.Callback() {

    override fun onCreate(writer: androidx.sqlite.db.SupportSQLiteDatabase) {
        if (database == null) {
            return
        }

        try {
            val gson = jsonParser.get()
            for ((sequenceNumber, data) in database.pendingEvents) {
                val event = gson.deserialize(O7AnalyticsEvent::class.java, data)
                    ?: throw Exception("Parsing event failed: $data")
                // This keeps the legacy ordering: a row with seqnum 42 in bqevent.db is inserted
                // with seqNum 42.
                event.seqNum = sequenceNumber.toInt()
                val values = event.toContentValues()
                writer.insert("o7_analytics_events", 2, values)
            }
        } catch (e: Exception) {
            // Clear the copied events and reset their sequence.
            writer.delete("o7_analytics_events", null, null)
            writer.delete("SQLITE_SEQUENCE", "NAME=?", arrayOf("o7_analytics_events"))
        } finally {
            // The helper is closed before the file is deleted, so no connection still holds it
            // open.
            database.close()
            database.context.deleteDatabase("bqevent.db")
        }
    }

    private fun O7AnalyticsEvent.toContentValues(): ContentValues = ContentValues().apply {
        put("seqNum", seqNum)
        put("gid", gid)
        put("eid", eid)
        put("rts", rts)
        put("p1", p1)
        put("p2", p2)
        put("p3", p3)
        put("p4", p4)
        put("p5", p5)
        put("data", data)
        put("reportingId", reportingId)
        put("res", res)
        put("appVersion", appVersion)
        put("sid", sid)
        put("usid", usid)
        put("wifi", wifi)
        put("rtzo", rtzo)
        put("oDE", oDE)
        put("immediate", false)
    }
}
