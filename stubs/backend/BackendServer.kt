package backend

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Stand-in for the game's backend: one small HTTP server on this machine (the JDK's
 * com.sun.net.httpserver), answering the paths the app calls and keeping every request it gets.
 *
 * Usage (tests and the start command):
 *   BackendServer.start()             // idempotent; serves on 127.0.0.1, port from -Dfelis.backend.port or a free one
 *   BackendServer.baseUrl             // "http://127.0.0.1:<port>/"; start() also sets -Dfelis.backend.url to it,
 *                                     // the setting that points the app's hosts here
 *   BackendServer.received            // every Request(method, path, query, headers, body) so far
 *   BackendServer.requests("/rest/data/v3/events")   // those whose path starts with a prefix
 *   BackendServer.clear()             // forget received requests
 * Adding a route (one line, in ROUTES below or from a test): path prefix -> handler; the longest
 * matching prefix answers, unknown paths get 404:
 *   BackendServer.route("/rest/nC/v1") { req -> Response(200, """{"ads":[]}""") }
 */
object BackendServer {

    class Request(
        val method: String,
        val path: String,
        val query: Map<String, String>,
        val headers: Map<String, String>,
        val body: String,
    )

    class Response(val code: Int, val body: String = "", val contentType: String = "application/json")

    private val routes = LinkedHashMap<String, (Request) -> Response>()

    val received: MutableList<Request> = CopyOnWriteArrayList()

    private var server: HttpServer? = null

    val baseUrl: String
        get() = "http://127.0.0.1:${checkNotNull(server) { "BackendServer not started" }.address.port}/"

    init {
        // Remote config: a config for the requesting user (RemoteConfigRoute).
        route("/rest/talkingFriends/v5", RemoteConfigRoute::respond)
        // Analytics events and heartbeat: accepted and kept in `received`.
        route("/rest/data/v3/events") { Response(200, "") }
        route("/rest/data/v3/heartbeat-event") { Response(200, "") }
        // Ads config: every ad unit and its display strategy (AdsConfigRoute).
        route("/rest/nC/v1", AdsConfigRoute::respond)
        // Receipt verification: "not verified" unless a test sets ReceiptsRoute.verified.
        route("/rest/receipts/v2/users", ReceiptsRoute::respond)
        // User data deletion (delete my data): accepted and kept in `received`.
        route("/rest/apps/appUsers") { Response(if (it.method == "DELETE") 204 else 405) }
        // Header bidding: one bid per impression (BidRoute); its trackers' pings are accepted and kept.
        route("/openrtb2/auction", BidRoute::respond)
        route("/rtb/") { Response(204) }
        // VAST ad server behind bid wrappers (VastRoute): documents, tracking pings and the video.
        route("/vast/ad", VastRoute::respond)
        route("/vast/t/") { Response(204) }
        route("/vast/media.mp4") { Response(200, "placeholder video", "video/mp4") }
        // Compliance state update: the regulation for the country sent (ComplianceConfigRoute).
        route("/compliance/config", ComplianceConfigRoute::respond)
    }

    @Synchronized
    fun route(pathPrefix: String, handler: (Request) -> Response) {
        routes[pathPrefix] = handler
    }

    @Synchronized
    fun start(): BackendServer {
        if (server != null) return this
        val port = System.getProperty("felis.backend.port")?.toIntOrNull() ?: 0
        val http = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)
        http.createContext("/") { exchange -> handle(exchange) }
        http.start()
        server = http
        System.setProperty("felis.backend.url", baseUrl)
        return this
    }

    @Synchronized
    fun stop() {
        server?.stop(0)
        server = null
        System.clearProperty("felis.backend.url")
    }

    fun requests(pathPrefix: String): List<Request> = received.filter { it.path.startsWith(pathPrefix) }

    fun clear() = received.clear()

    private fun handle(exchange: HttpExchange) {
        val uri = exchange.requestURI
        val request = Request(
            method = exchange.requestMethod,
            path = uri.rawPath,
            query = parseQuery(uri.rawQuery),
            headers = exchange.requestHeaders.entries.associate { (k, v) -> k.lowercase() to v.joinToString(",") },
            body = exchange.requestBody.readBytes().toString(Charsets.UTF_8),
        )
        received.add(request)
        val handler = synchronized(this) {
            routes.entries.filter { request.path.startsWith(it.key) }.maxByOrNull { it.key.length }?.value
        }
        val response = try {
            handler?.invoke(request) ?: Response(404, """{"error":"no route for ${request.path}"}""")
        } catch (e: Exception) {
            Response(500, """{"error":"${e.javaClass.simpleName}"}""")
        }
        val bytes = response.body.toByteArray(Charsets.UTF_8)
        exchange.responseHeaders.add("Content-Type", response.contentType)
        exchange.sendResponseHeaders(response.code, if (bytes.isEmpty()) -1 else bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    private fun parseQuery(raw: String?): Map<String, String> =
        raw?.split('&')?.filter { it.isNotEmpty() }?.associate {
            val i = it.indexOf('=')
            if (i < 0) URLDecoder.decode(it, "UTF-8") to ""
            else URLDecoder.decode(it.substring(0, i), "UTF-8") to URLDecoder.decode(it.substring(i + 1), "UTF-8")
        } ?: emptyMap()
}
