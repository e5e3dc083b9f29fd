package backend

/**
 * Stand-in for the backend's remote config (`POST /rest/talkingFriends/v5`): answers a config for
 * the user the request names: its server timestamp is later than the app's last update (`lU`), its
 * reporting id is made from the request's `uid`, and every app the body lists as installed comes
 * back as an external app. Any other request gets an empty config.
 */
object RemoteConfigRoute {
    private val installedId = Regex(""""id"\s*:\s*"([^"]+)"""")

    fun respond(request: BackendServer.Request): BackendServer.Response {
        // A request without a body names no user: it gets an empty config.
        if (request.method != "POST") return BackendServer.Response(200, "{}")
        val timestamp = maxOf(System.currentTimeMillis(), (request.query["lU"]?.toLongOrNull() ?: 0L) + 1)
        val uid = request.query["uid"].orEmpty()
        val apps = installedId.findAll(request.body).joinToString(",") { """{"id":"${it.groupValues[1]}"}""" }
        return BackendServer.Response(
            200,
            """{"timestamp":$timestamp,"reportingId":"rid-$uid","externalApps":[$apps]}""",
        )
    }
}
