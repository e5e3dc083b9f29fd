package app.compliance.model

/** The user and debug settings a compliance state update runs for. */
data class UpdateState(
    val uid: String?,
    val clientKey: String? = null,
    val debugCountry: String? = null,
    val debugRegion: String? = null,
    val debugMode: Boolean = false,
)
