package app.model

/**
 * Why remote config is fetched again; sent as the refresh reason and kept in preferences while a
 * refresh is pending, both as [serializedValue].
 */
enum class ConfigSource {
    ForceRefresh,
    IapVerify,
    ComplianceChange,
    UserStateRestored,
    UserStateAdjusted;

    val serializedValue: String
        get() = name

    companion object {
        val all: List<ConfigSource> = entries
    }
}
