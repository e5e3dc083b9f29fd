/*
 * Moves the uid and app token from the default shared preferences into the given preferences, then
 * removes them from the defaults; the token lands under the key EnvironmentInfoImpl reads.
 */
package app.info

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit
import app.compat.SharedPreferencesProvider
import app.util4.PreferenceMigration

class PreferencesMigration2 : PreferenceMigration {

    override fun migrate(context: Context, prefs: SharedPreferences, oldVersion: Long) {
        // Runs only for oldVersion -1; any other value leaves both stores untouched.
        if (oldVersion == -1L) {
            val defaultPrefs = SharedPreferencesProvider.getDefaultPreferences(context)
            val uid = defaultPrefs.getString("PreferencesUidProvider.uid", null)
            val appToken = defaultPrefs.getString("o7appToken", null)

            // Absent values are skipped rather than written; the old keys are removed below either
            // way.
            prefs.edit {
                uid?.let {
                    putString("PreferencesUidProvider.uid", it)
                }
                appToken?.let {
                    putString("EnvironmentInfo.appToken", it)
                }
            }

            defaultPrefs.edit {
                remove("PreferencesUidProvider.uid")
                remove("o7appToken")
            }
        }
    }
}
