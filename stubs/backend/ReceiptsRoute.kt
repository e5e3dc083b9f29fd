package backend

/**
 * Stand-in for the backend's receipt verification (`POST /rest/receipts/v2/users`): every
 * receipt is "not verified" (responseCode 400) unless a test's own call sets
 * `ReceiptsRoute.verified = true`; then it answers responseCode 200. Nothing is checked.
 */
object ReceiptsRoute {
    @Volatile
    var verified = false

    fun respond(request: BackendServer.Request): BackendServer.Response {
        if (request.method != "POST") return BackendServer.Response(405, """{"error":"POST only"}""")
        return BackendServer.Response(200, """{"responseCode":${if (verified) 200 else 400}}""")
    }
}
