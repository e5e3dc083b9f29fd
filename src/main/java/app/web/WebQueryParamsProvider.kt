package app.web

/**
 * Query parameters for the app's web pages (MainActivity hands them to the engine as a query
 * string).
 */
interface WebQueryParamsProvider {
    fun create(): Map<String, String>
}
