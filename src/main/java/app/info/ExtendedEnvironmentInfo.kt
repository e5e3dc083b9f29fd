package app.info

interface ExtendedEnvironmentInfo : EnvironmentInfo {
    /**
     * Adds an install time in milliseconds to the base environment facts.
     */
    fun getInstallTime(): Long
}
