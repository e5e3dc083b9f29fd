package app.config3

import app.compliance.model.PreferenceKey

/**
 * Receives the compliance core's notifications: state ready, collection ready, collection ended
 * and changed preferences.
 */
interface StateListener {
    fun onStart()

    fun onStop()

    fun onError()

    fun onPreferencesChanged(changedPreferences: List<PreferenceKey>)
}
