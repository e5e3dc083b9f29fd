/*
 * Tests UidRetrieverImpl, which settles on one UID when the first activity is created, drawing on
 * the `.uid` file in filesDir, a SharedPreferences entry, any extra providers a test passes in,
 * and a random generator as the last option. Before each test, @Before empties the preferences and
 * deletes the file. Each test then builds a retriever, creates one activity and blocks on
 * awaitUid. The analytics fake records tracked events in a synchronized list, so a test can check
 * which source supplied the UID and whether it was saved.
 */
package uid

import android.app.Activity
import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import app.analytics.AnalyticsEvent
import app.analytics3.AnalyticsTracker
import app.injection.UidRetrieverImpl
import config.params.ConfigParams
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import testing.installedApps
import uid.provider.ContentResolverUidProvider
import uid.provider.LocalFileUidProvider
import uid.provider.PreferencesUidProvider
import uid.provider.RandomUidProvider
import uid.provider.UidProvider

@RunWith(RobolectricTestRunner::class)
class UidRetrieverTest {

    /**
     * These are getters, not stored values, so each use reads the current Robolectric application
     * instead of one captured when the test instance is built.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    private val prefs get() = app.getSharedPreferences("felis", 0)
    /**
     * The same file a test writes to seed a UID and reads back to check that the UID was saved.
     */
    private val uidFile get() = File(app.filesDir, ".uid")
    /**
     * Synchronized because the retriever tracks events from Dispatchers.IO threads while the test
     * thread reads the list.
     */
    private val events = java.util.Collections.synchronizedList(mutableListOf<AnalyticsEvent>())
    /**
     * Only trackEvent and trackEventIfActive record anything, and isEventEnabled reports every
     * event as enabled; the other members do nothing.
     */
    private val analytics = object : AnalyticsTracker {
        override fun trackEvent(event: AnalyticsEvent) { events += event }
        override fun isEventEnabled(name: String): Boolean? = true
        override fun trackEventIfActive(event: AnalyticsEvent) { events += event }
        override fun verifyTrackers() = Unit
        override fun logTrackerEvent(params: ConfigParams) = Unit
        override fun logEvents(eventArray: Array<ByteArray>) = Unit
        override fun logEvent(event: ByteArray) = Unit
        override fun findFirebaseTracker() = Unit
    }

    @Before
    fun startWithoutUid() {
        // Robolectric keeps the preferences of the previous test in this process.
        prefs.edit().clear().commit()
        // Deleting a file that is already absent just returns false, so this step also works for
        // the first test.
        uidFile.delete()
    }

    /**
     * Any providers in before are placed ahead of RandomUidProvider in the array the retriever
     * receives, so a new UID is generated only if none of them supplies one.
     */
    private fun retrieveOnFirstActivity(vararg before: UidProvider): String {
        val retriever = UidRetrieverImpl(
            { arrayOf(*before, RandomUidProvider(analytics)) },
            PreferencesUidProvider { prefs },
            LocalFileUidProvider(app, analytics, Dispatchers.IO),
            analytics,
            CoroutineScope(Dispatchers.IO),
            { Dispatchers.Unconfined },
        )
        // The callbacks are registered before the activity is created, so the retriever sees that
        // creation.
        retriever.registerActivityCallbacks(app)
        Robolectric.buildActivity(Activity::class.java).create()
        // The 30 s timeout makes a retriever that never resolves fail the test instead of hanging
        // it.
        return runBlocking { withTimeout(30_000) { retriever.awaitUid() } }
    }

    /** The UID file's text once it is saved: the UID is in the preferences, where awaitUid may find it, first. */
    private fun savedUidFile(): String {
        // Polls every 10 ms for up to 5 s; the list is locked while it is scanned because a
        // synchronized list does not lock its own iteration.
        runBlocking { withTimeout(5_000) { while (synchronized(events) { events.none { it.eventId == "save" } }) delay(10) } }
        return uidFile.readText()
    }

    @Test
    fun withNoUidANewOneIsMadeSavedAndReported() {
        val uid = retrieveOnFirstActivity()

        assertTrue(uid, uid.startsWith("felis-"))
        assertEquals(uid, prefs.getString("PreferencesUidProvider.uid", null))
        assertEquals(uid, savedUidFile())
        // The exact list shows one generation followed by one save, with no other source
        // reporting.
        assertEquals(listOf("generate", "save"), events.map { it.eventId })
    }

    @Test
    fun aSiblingAppsUidComesBeforeANewOne() {
        // The provider is registered under the sibling package's authority, and installedApps
        // makes that package appear installed so the resolver provider asks it.
        Robolectric.buildContentProvider(SiblingUidProvider::class.java).create("com.example.sibling.o7common.contentprovider")
        val apps = installedApps("com.example.sibling")

        val uid = retrieveOnFirstActivity(ContentResolverUidProvider(app, apps, analytics, Dispatchers.IO))

        // The value comes from the row with id 2; the row with id 1 holds "other".
        assertEquals("felis-sibling", uid)
        assertEquals(uid, savedUidFile())
        // "from-o7-app" takes the place of "generate", showing that the random provider was never
        // used.
        assertEquals(listOf("from-o7-app", "save"), events.map { it.eventId })
    }

    /** A sibling app's common data provider: row 2 holds its UID. */
    class SiblingUidProvider : ContentProvider() {
        override fun onCreate() = true
        /**
         * The URI, projection, selection and sort order are all ignored; every query returns the
         * same two rows.
         */
        override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, sortOrder: String?): Cursor =
            MatrixCursor(arrayOf("id", "value")).apply {
                addRow(arrayOf<Any>(1, "other"))
                addRow(arrayOf<Any>(2, "felis-sibling"))
            }
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0
    }

    @Test
    fun theUidFileWinsAndIsCopiedToPreferences() {
        uidFile.writeText("felis-from-file")

        val uid = retrieveOnFirstActivity()

        assertEquals("felis-from-file", uid)
        assertEquals("felis-from-file", prefs.getString("PreferencesUidProvider.uid", null))
        // No events at all means the UID was neither generated nor saved back to the file when it
        // came from the file.
        assertTrue(events.isEmpty())
    }
}
