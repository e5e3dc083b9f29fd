/*
 * Contract for upgrading stored preferences from the version they were written with.
 */
package app.util4

import android.content.Context
import android.content.SharedPreferences

interface PreferenceMigration {

    fun migrate(context: Context, sharedPreferences: SharedPreferences, oldVersion: Long)
}
