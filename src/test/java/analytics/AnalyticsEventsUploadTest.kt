/*
 * Checks the analytics event store and its upload against a Room database and the local backend
 * server. Events go in through the DAO with a row limit. O7AnalyticsApi reads them back, posts
 * them through a Retrofit client and deletes what it sent. Both tests share the lazily built
 * database and DAO.
 */
package analytics

import analytics.tracker.O7AnalyticsApi
import androidx.room.Room
import app.context4.SignatureMagic
import backend.BackendServer
import com.ixtenix.felis.core.analytics.tracker.o7.O7AnalyticsEvent
import com.ixtenix.felis.core.analytics.tracker.o7.database.FelisDatabase
import com.ixtenix.felis.core.analytics.tracker.o7.database.TrimEventsMigration
import com.ixtenix.felis.core.networking.CommonQueryParamsProvider
import com.squareup.moshi.Moshi
import kotlinx.coroutines.runBlocking
import org.json.JSONArray
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory

@RunWith(RobolectricTestRunner::class)
class AnalyticsEventsUploadTest {

    private val database by lazy { Room.databaseBuilder(RuntimeEnvironment.getApplication(), FelisDatabase::class.java, "felis.db")
        .addMigrations(TrimEventsMigration(1, 2))
        .build() }
    private val dao by lazy { database.analyticsEventsDao() }

    /**
     * Event n gets the timestamp 1000 + n, so event-1 is the oldest and the batch order follows n.
     */
    private fun event(n: Int) = O7AnalyticsEvent(gid = "group", eid = "event-$n", rts = 1000L + n, p1 = "v$n")

    @Test
    fun storedEventsArePostedAsOneBatchAndRemoved() = runBlocking {
        BackendServer.start()
        BackendServer.clear()
        val api = Retrofit.Builder()
            .baseUrl(BackendServer.baseUrl)
            .addConverterFactory(MoshiConverterFactory.create(Moshi.Builder().build()))
            .build()
            .create(AnalyticsApi::class.java)
        // Common params are empty. The signature params put the signature value's string form
        // under magic, so the asserted query value shows which signature the upload used.
        val params = object : CommonQueryParamsProvider {
            override fun buildCommonParams(signatureMagic: SignatureMagic?, featuresList: String?) = linkedMapOf<String, String>()
            override suspend fun generateParams(signatureMagic: SignatureMagic?): Map<String, Any> = emptyMap()
            override suspend fun generateSignatureParams(signatureMagic: SignatureMagic, timestamp: Long): Map<String, Any> =
                mapOf("magic" to signatureMagic.toString())
        }
        (1..3).forEach { dao.insertEvent(event(it), 100) }

        // With a limit of 500 and three stored events, one POST carries all three and the table is
        // left empty.
        O7AnalyticsApi({ api }, params, { dao }).trimEvents(500)

        val posts = BackendServer.requests("/rest/data/v3/events")
        assertEquals(1, posts.size)
        assertEquals("POST", posts[0].method)
        assertEquals("Event", posts[0].query["magic"])
        val sent = JSONArray(posts[0].body)
        assertEquals(listOf("event-1", "event-2", "event-3"), (0 until sent.length()).map { sent.getJSONObject(it).getString("eid") })
        assertEquals("v2", sent.getJSONObject(1).getString("p1"))
        assertEquals(0, dao.getEventCount())
    }

    @Test
    fun insertingPastTheLimitDropsTheOldestEvents() = runBlocking {
        (1..4).forEach { dao.insertEvent(event(it), 3) }

        // Each insert keeps at most 3 rows, so the fourth insert drops event-1, the oldest.
        assertEquals(listOf("event-2", "event-3", "event-4"), dao.getEvents(10).map { it.eid })
    }
}
