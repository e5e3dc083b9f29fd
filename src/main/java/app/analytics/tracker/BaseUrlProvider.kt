package app.analytics.tracker

/**
 * The [BaseUrlProvider] interface's purpose is to provide a base URL.
 */
interface BaseUrlProvider {

    /**
     * Returns a base URL.
     */
    fun getBaseUrl(): String
}
