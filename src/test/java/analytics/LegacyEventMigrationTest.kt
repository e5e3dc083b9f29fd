/*
 * Checks the one-time copy of events from an older SQLite file into the Room database. Each test
 * first writes rows straight into the old file, and only then opens the Room database. That order
 * matters because openFelisDb hands a legacy reader to the uploader only when the old file already
 * exists. The tests expect the first query to return the copied rows. They also expect the old
 * file to be gone whether the copy succeeded or was dropped.
 */
package analytics

import android.database.sqlite.SQLiteDatabase
import androidx.room.Room
import app.analytics.storage.CompositeCallback
import app.analytics4.EventDatabase
import app.analytics4.EventUploader
import app.networking.MoshiJsonSerializer
import com.ixtenix.felis.core.analytics.tracker.o7.database.FelisDatabase
import com.ixtenix.felis.core.analytics.tracker.o7.database.TrimEventsMigration
import com.squareup.moshi.Moshi
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class LegacyEventMigrationTest {

    private fun openFelisDb(): FelisDatabase {
        val app = RuntimeEnvironment.getApplication()
        // Null when the old file is absent, so opening the database on a fresh install has nothing
        // to copy.
        val legacy = if (app.getDatabasePath("bqevent.db").exists()) EventDatabase(app) else null
        val uploader = EventUploader(legacy) { MoshiJsonSerializer { Moshi.Builder().build() } }
        // The copy is carried by the added callback, not by the registered 1-to-2 migration; the
        // tests expect the rows to be readable as soon as the first DAO query runs.
        return Room.databaseBuilder(app, FelisDatabase::class.java, "felis.db")
            .addCallback(CompositeCallback(uploader, emptySet()))
            .addMigrations(TrimEventsMigration(1, 2))
            .build()
    }

    private fun writeLegacyEvents(vararg data: String) {
        val app = RuntimeEnvironment.getApplication()
        // openOrCreateDatabase does not create missing parent directories, so the database folder
        // is made first.
        app.getDatabasePath("bqevent.db").parentFile!!.mkdirs()
        SQLiteDatabase.openOrCreateDatabase(app.getDatabasePath("bqevent.db"), null).use { db ->
            db.execSQL("CREATE TABLE event (seqnum INTEGER PRIMARY KEY, data TEXT)")
            // Sequence numbers start at 7, so rows get 7, 8 and so on; the assertion on seqNum
            // then shows the copy keeps the old numbers rather than renumbering from 1.
            data.forEachIndexed { i, json -> db.execSQL("INSERT INTO event VALUES (?, ?)", arrayOf<Any>(7 + i, json)) }
        }
    }

    @Test
    fun legacyEventsAreCopiedOnceAndTheOldDatabaseDeleted() = runBlocking {
        writeLegacyEvents("""{"gid":"game","eid":"old-1","rts":1}""", """{"gid":"game","eid":"old-2","rts":2,"immediate":true}""")

        val events = openFelisDb().analyticsEventsDao().getEvents(10)

        assertEquals(listOf("old-1" to 7, "old-2" to 8), events.map { it.eid to it.seqNum })
        // The second row was written with "immediate":true, yet both copied events read false, so
        // that flag is not carried over.
        assertEquals(listOf(false, false), events.map { it.immediate })
        assertFalse(RuntimeEnvironment.getApplication().getDatabasePath("bqevent.db").exists())
    }

    @Test
    fun anUnreadableLegacyEventDropsTheWholeCopy() = runBlocking {
        writeLegacyEvents("""{"gid":"game","eid":"old-1","rts":1}""", "not json")

        // The first row is valid JSON, but because the second one is not, nothing at all is copied
        // and the count is 0.
        assertEquals(0, openFelisDb().analyticsEventsDao().getEventCount())
        assertFalse(RuntimeEnvironment.getApplication().getDatabasePath("bqevent.db").exists())
    }
}
