package app.info

interface ExtendedEnvironmentInfo : EnvironmentInfo {
    /**
     * Adds an install time in milliseconds to the base environment facts.
     */
    fun getInstallTime(): Long

    /**
     * The version of this library, as the remote config error events report it.
     */
    fun getLibraryVersion(): String = "31.8.3"
}
