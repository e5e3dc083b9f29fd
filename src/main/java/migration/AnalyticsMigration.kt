package migration

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit
import app.util4.PreferenceMigration

/**
 * Moves the rewarded video count kept by the former AppsFlyer tracker into the app preferences.
 */
class AnalyticsMigration : PreferenceMigration {

    /**
     * Migrate
     *
     * Handle versioned preference
     * migration.
     *
     * @param context     Context
     * @param preferences App Preferences Instance
     * @param version     Preference Version
     */
    override fun migrate(
        context: Context,
        preferences: SharedPreferences,
        version: Long
    ) {
        // The version argument is not used; this runs the same way for every version.
        val prefs = context.getSharedPreferences("AppsFlyerPref", Context.MODE_PRIVATE)
        val videoCount = prefs.getInt("videoCount", 0)

        //save to main preference file
        if (!preferences.contains("videoCount") &&
            videoCount > 0) {
            // A count already in the main file wins, and a zero or missing legacy count is never
            // copied.
            preferences.edit {
                putInt("videoCount", videoCount)
            }
        }

        //clear out any previous AppsFlyer data
        prefs.edit {
            // Cleared even when nothing was copied, so a later run finds no legacy count.
            clear()
        }
    }
}
