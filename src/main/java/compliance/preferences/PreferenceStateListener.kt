package compliance.preferences

/** Told how a consent collection went: results pending, then collected (or given up). */
interface PreferenceStateListener {
    fun markPreferencesPending()

    fun onPreferencesCollected()
}
