package app.zenmevia

/**
 * Receives the timestamp that ZenmeViaImpl gets when its ad is dismissed.
 */
interface ZenmeViaStore {
    fun saveLastShowTime(timestamp: Long)
}
