/*
 * Decodes an OpenRTB-style response with Moshi into BidData and checks that RtbNotifier, for a
 * MISS, calls the bid's client load tracker with the reason, creative id, source id and winning
 * price in its query. A local HttpServer records each request URI in a queue and answers 204; the
 * test polls that queue for the ping.
 */
package app.rtb

import com.ixtenix.inventory.navidad.adapters.rtb.communication.dto.BidType
import com.ixtenix.inventory.navidad.adapters.rtb.communication.dto.BidTypeAdapter
import com.ixtenix.inventory.navidad.adapters.rtb.communication.dto.RtbResponseBody
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RtbBidFlowTest {

    @Test
    fun decodedBidSendsItsLossPingWithTheWinningPrice() {
        val hits = LinkedBlockingQueue<String>()
        // Port 0 lets the system pick a free port; a backlog of 0 takes the system default.
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/") { exchange ->
            hits.add(exchange.requestURI.toString())
            exchange.sendResponseHeaders(204, -1)
            exchange.close()
        }
        server.start()
        try {
            val base = "http://127.0.0.1:${server.address.port}"
            // The tracker URL points back at the local server so the ping can be seen;
            // ext.prebid.type "VAST" is read as BidType.VAST, as asserted below.
            val json = """{"id":"r1","cur":"USD","seatbid":[{"seat":"s1","bid":[{"id":"b1","impid":"1",
                "price":1.5,"adm":"<div/>","crid":"c9","ext":{"prebid":{"type":"VAST",
                "client_load_trackers":["$base/n"]}}}]}]}"""
            // BidTypeAdapter is added before the reflection factory, so Moshi uses it for BidType
            // values.
            val moshi = Moshi.Builder().add(BidTypeAdapter()).add(KotlinJsonAdapterFactory()).build()
            val body = moshi.adapter(RtbResponseBody::class.java).fromJson(json)!!
            val bid = BidData(body.seatBid.first())
            assertEquals(BidType.VAST, bid.seatBid?.bidType)
            assertEquals(1.5, bid.price!!, 0.0)

            // The expected query shows the mapping: reason MISS as c, crid c9 as cI, sourceId as
            // sI and the price 2.0 as eCP, appended to the tracker path /n.
            RtbNotifier().invokeNotification(NotificationReason.MISS, listOf(bid), sourceId = "src", price = 2.0)

            // poll waits up to 10 s because the ping may arrive on another thread; a null result
            // fails the equality.
            assertEquals("/n?c=MISS&cI=c9&sI=src&eCP=2.0", hits.poll(10, TimeUnit.SECONDS))
        } finally {
            // Stopping in finally frees the port even when an assertion fails.
            server.stop(0)
        }
    }
}
