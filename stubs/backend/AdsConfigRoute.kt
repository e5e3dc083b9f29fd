package backend

/**
 * Stand-in for the backend's ads config (`/rest/nC/v1`): one config naming every ad unit the app
 * knows, each shown by the best-rank strategy (refresh 30 s, reload 15 s, one ad at a time).
 * Short keys as the app's config classes read them; durations in seconds.
 */
internal object AdsConfigRoute {
    private val units = listOf(
        "DEFAULT_BANNER", "ADJUSTABLE_BANNER", "TTFTV_MREC", "DEFAULT_INTERSTITIAL", "DEFAULT_REWARDED",
        "DEFAULT_NATIVE", "DEFAULT_SPLASH", "HOT_SPLASH", "DEFAULT_DREAM_BUBBLE", "DEFAULT_AUTO_NEWS",
        "DEFAULT_MANUAL_NEWS", "DEFAULT_GAME_WALL_GRID",
    )

    fun respond(request: BackendServer.Request): BackendServer.Response {
        if (request.method != "GET") return BackendServer.Response(405, """{"error":"GET only"}""")
        val adUnits = units.joinToString(",") { name ->
            """{"i":"$name","dAL":false,"dS":{"name":"BEST_RANK","refreshInterval":30,"reloadInterval":15,"maxCount":1}}"""
        }
        return BackendServer.Response(200, """{"nAV":"7.4.1","nAC":{"nFCRE":false,"aUs":[$adUnits]}}""")
    }
}
