/*
 * Checks VastParser against a local HTTP server. A wrapper document is followed to its inline ad,
 * and the inline ad's impressions and tracking events are merged with the wrapper's. A wrapper
 * that always points to another wrapper makes the parser stop and report "No ad present". The hit
 * counter records how many fetches that took.
 */
package vast2

import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class VastParserTest {

    /**
     * The wrapper adds one impression and one "start" tracking event, which the merged ad must
     * keep alongside the inline ones.
     */
    private fun wrapper(url: String) = """<VAST version="3.0"><Ad><Wrapper><VASTAdTagURI>$url</VASTAdTagURI>
        <Impression>http://w/imp</Impression><Creatives><Creative><Linear><TrackingEvents>
        <Tracking event="start">http://w/start</Tracking></TrackingEvents></Linear></Creative></Creatives>
        </Wrapper></Ad></VAST>"""

    @Test
    fun wrapperIsFollowedToItsInlineAdAndLoopsStopAfterFiveLevels() = runBlocking {
        val hits = AtomicInteger()
        // Port 0 lets the system choose a free port, and base is built from the port actually
        // bound.
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        val base = "http://127.0.0.1:${server.address.port}"
        val inline = """<VAST version="3.0"><Ad><InLine><Impression>http://i/imp</Impression><Creatives>
            <Creative><Linear><Duration>00:00:15</Duration><TrackingEvents><Tracking event="complete">http://i/done</Tracking>
            </TrackingEvents><MediaFiles><MediaFile type="video/mp4">http://i/v.mp4</MediaFile></MediaFiles>
            </Linear></Creative></Creatives></InLine></Ad></VAST>"""
        // Only /inline returns the inline ad; every other path, /loop included, returns a wrapper
        // that points back to /loop.
        server.createContext("/") { exchange ->
            hits.incrementAndGet()
            val body = (if (exchange.requestURI.path == "/inline") inline else wrapper("$base/loop")).toByteArray()
            exchange.sendResponseHeaders(200, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        server.start()
        try {
            val parser = VastParser(CoroutineScope(Dispatchers.IO))
            val (document, error) = parser.parseData(wrapper("$base/inline"), 0)
            assertNull(error)
            val ad = document!!.ads.single().inline!!
            // The inline ad's impression comes first and the wrapper's follows.
            assertEquals(listOf("http://i/imp", "http://w/imp"), ad.impressions)
            assertEquals(listOf("complete", "start"), ad.creatives.single().linear!!.trackingEvents.map { it.event })
            assertEquals(listOf("http://i/v.mp4"), ad.creatives.single().mediaFiles.single().value)

            hits.set(0)
            // The starting document is parsed without a fetch; each fetch of /loop returns another
            // wrapper until the parser gives up.
            assertEquals(Pair(null, "No ad present"), parser.parseData(wrapper("$base/loop"), 0))
            // Reset at 387, so this counts only the /loop fetches: six of them before the parser
            // stopped.
            assertEquals(6, hits.get())
        } finally {
            // Stopping in finally releases the port even when an assertion fails.
            server.stop(0)
        }
    }
}
