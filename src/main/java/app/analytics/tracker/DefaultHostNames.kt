package app.analytics.tracker

internal object DefaultHostNames {

    /**
     * The first entry is the base URL used when none is stored.
     */
    val defaultAppHostNames = listOf("https://apps.studio.example", "https://apps2.studio.example")

    /**
     * List of default hostnames used for China store builds.
     */
    val chinaAppHostNames = listOf("https://apps2.studio-cn.example")

    private val DEFAULT_AAS_HOST_NAMES = listOf("https://aas-gapi.games-cn.example")

}
