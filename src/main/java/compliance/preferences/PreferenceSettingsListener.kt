package compliance.preferences

/** Told when the privacy settings page closes. */
interface PreferenceSettingsListener {
    fun onPreferenceSettingsClosed()
}
