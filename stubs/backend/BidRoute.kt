package backend

import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

/**
 * Stand-in for the header-bidding auction server (`/openrtb2/auction`): answers an OpenRTB bid
 * request with one bid per impression, priced at the impression's floor (0.5 when it has none),
 * a VAST bid for a video impression and an MRAID bid otherwise. Each bid names its load-tracker
 * and impression URLs under `/rtb/` on this server, where the pings are accepted and kept.
 */
internal object BidRoute {
    private val mapAdapter = Moshi.Builder().build().adapter<Map<String, Any?>>(
        Types.newParameterizedType(Map::class.java, String::class.java, Any::class.java)
    )

    fun respond(request: BackendServer.Request): BackendServer.Response {
        if (request.method != "POST") return BackendServer.Response(405, """{"error":"POST only"}""")
        val bidRequest = runCatching { mapAdapter.fromJson(request.body) }.getOrNull()
            ?: return BackendServer.Response(400, """{"error":"not an OpenRTB request"}""")
        val requestId = bidRequest["id"] as? String ?: ""
        @Suppress("UNCHECKED_CAST")
        val impressions = bidRequest["imp"] as? List<Map<String, Any?>> ?: emptyList()
        if (impressions.isEmpty()) return BackendServer.Response(204)
        val base = BackendServer.baseUrl
        val bids = impressions.mapIndexed { index, imp ->
            val impId = imp["id"] as? String ?: "$index"
            val bidId = "$requestId-$impId"
            val video = imp["video"] != null
            val price = (imp["bidfloor"] as? Double)?.takeIf { it > 0.0 } ?: 0.5
            val adm = if (video) {
                "<VAST version=\"3.0\"><Ad id=\"$bidId\"><InLine><Impression>${base}rtb/vast-impression/$bidId</Impression>" +
                    "<Creatives><Creative><Linear><Duration>00:00:15</Duration><MediaFiles>" +
                    "<MediaFile type=\"video/mp4\">${base}rtb/video/$bidId.mp4</MediaFile></MediaFiles></Linear></Creative>" +
                    "</Creatives></InLine></Ad></VAST>"
            } else {
                "<html><body><script src=\"mraid.js\"></script><div>Ad $bidId</div></body></html>"
            }
            mapOf(
                "id" to bidId, "impid" to impId, "price" to price, "adm" to adm, "crid" to "creative-$bidId",
                "adomain" to listOf("advertiser.example"),
                "ext" to mapOf("bidid" to bidId, "prebid" to mapOf(
                    "type" to if (video) "vast" else "mraid",
                    "client_load_trackers" to listOf("${base}rtb/notify/$bidId"),
                    "impressions" to listOf("${base}rtb/impression/$bidId"),
                )),
            )
        }
        val body = mapOf("id" to requestId, "cur" to "USD", "seatbid" to listOf(mapOf("seat" to "stand-in", "bid" to bids)))
        return BackendServer.Response(200, mapAdapter.toJson(body))
    }
}
