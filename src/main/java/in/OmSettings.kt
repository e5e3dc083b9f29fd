package `in`

/**
 * Open Measurement settings of a creative: whether OM runs, and the partner it reports as.
 */
data class OmSettings(
    val partnerName: String? = null,
    val partnerVersion: String? = null,
    val enabled: Boolean = false,
)
