package app.network

/**
 * Gives the URL that a fire-and-forget request (TaskRunnable kind 2) opens; the news
 * interactions pass it through unchanged.
 */
interface UrlRequester {
    fun passThrough(url: String): String
}
