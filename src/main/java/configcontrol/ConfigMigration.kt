package configcontrol

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit
import app.config.PreferencesProvider
import app.util4.PreferenceMigration

/**
 * Remote config metadata moved from the legacy "FelisRemoteConfigMetaData" file to
 * SessionPrefsStore; on the first run after an upgrade the legacy file is emptied.
 */
class ConfigMigration : PreferenceMigration {

    override fun migrate(context: Context, prefs: SharedPreferences, oldVersion: Long) {
        // A fresh install (-1) has no legacy file to empty.
        if (oldVersion == -1L) return
        (PreferencesProvider(context, 0).invoke() as SharedPreferences).edit { clear() }
    }
}
