/*
 * Builds the SharedPreferences from PreferencesProvider lazily, on first access.
 */
package app.session2

import android.content.Context
import android.content.SharedPreferences
import app.config.PreferencesProvider

internal class PreferencesHolder(context: Context) {
    val preferences = lazy {
        PreferencesProvider(context, 1).invoke() as SharedPreferences
    }
}
