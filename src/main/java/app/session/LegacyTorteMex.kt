/*
 * Copies the session id, start and end from the legacy prefsEventTrackerDevel preferences into the
 * given preferences. It does this only when called with version -1.
 */
package app.session

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit
import app.util4.PreferenceMigration

class LegacyTorteMex : PreferenceMigration {
    override fun migrate(
        appContext: Context,
        prefs: SharedPreferences,
        version: Long
    ) {
        if (version != -1L) {
            return
        }
        val legacyPrefs = appContext.getSharedPreferences("prefsEventTrackerDevel", Context.MODE_PRIVATE)
        val sessionId = legacyPrefs.getLong("prefsSessionIdKey", -1L)
        val startTime = legacyPrefs.getLong("prefsSessionStartKey", -1L)
        val endTime = legacyPrefs.getLong("prefsSessionEndKey", -1L)
        prefs.edit {
            // -1 marks a missing key. The id is stored one lower, so a legacy id of 5 becomes
            // Session.id 4, and ids of 0 or below are not copied.
            if (sessionId != -1L && sessionId > 0) {
                putLong("Session.id", sessionId - 1L)
            }
            if (startTime != -1L) {
                putLong("Session.start", startTime)
            }
            if (endTime != -1L) {
                putLong("Session.end", endTime)
            }
        }
    }
}
