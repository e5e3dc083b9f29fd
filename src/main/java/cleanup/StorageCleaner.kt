package cleanup

/**
 * Clears the activity's stored files when the activity is destroyed.
 */
interface StorageCleaner {
    fun clean()
}
