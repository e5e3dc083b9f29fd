package app.analytics.tracker

internal object DefaultHostNames {

    /**
     * The first entry is the base URL used when none is stored.
     */
    val defaultAppHostNames = backendOverride() ?: listOf("https://apps.studio.example", "https://apps2.studio.example")

    /**
     * List of default hostnames used for China store builds.
     */
    val chinaAppHostNames = backendOverride() ?: listOf("https://apps2.studio-cn.example")

    private val DEFAULT_AAS_HOST_NAMES = listOf("https://aas-gapi.games-cn.example")

    /**
     * Setting -Dfelis.backend.url (a base URL such as http://127.0.0.1:8080/) points every default
     * host at that backend instead.
     */
    private fun backendOverride(): List<String>? =
        System.getProperty("felis.backend.url")?.trimEnd('/')?.let { listOf(it) }
}
