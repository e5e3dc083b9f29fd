/*
 * Gives static access to two private SharedPreferences files: one named after the package, and a
 * legacy file named prefs. The first legacy access in each process removes that file's
 * adJsonString entry.
 */
package app.compat

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Static access to the app's SharedPreferences files.
 */
object SharedPreferencesProvider {

        private val migrationStarted = AtomicBoolean(false)

        @JvmStatic
        fun getDefaultPreferences(context: Context): SharedPreferences =
                context.getSharedPreferences("${context.packageName}_preferences", Context.MODE_PRIVATE)

        @JvmStatic
        fun getLegacyPreferences(context: Context): SharedPreferences {
                // Drops the obsolete "adJsonString" entry on the first access in this process
                val legacy = context.getSharedPreferences("prefs", Context.MODE_PRIVATE)
                // compareAndSet lets one caller per process, even across threads, run the cleanup;
                // later calls skip it.
                if (migrationStarted.compareAndSet(false, true)) {
                        if (legacy.contains("adJsonString")) {
                                legacy.edit { remove("adJsonString") }
                        }
                }
                return legacy
        }

}
