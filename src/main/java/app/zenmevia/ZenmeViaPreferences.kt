/*
 * Saves the last-show timestamp as a long under ZenmeVia.lastShowTime, written with apply. The
 * SharedPreferences are resolved lazily on the first save.
 */
package app.zenmevia

import android.content.SharedPreferences
import androidx.core.content.edit
import dagger.Lazy

class ZenmeViaPreferences(
    private val prefs: Lazy<SharedPreferences>
) : ZenmeViaStore {
    override fun saveLastShowTime(timestamp: Long) {
        prefs.get().edit {
            putLong(LAST_SHOW_KEY, timestamp)
        }
    }

    companion object {
        const val LAST_SHOW_KEY = "ZenmeVia.lastShowTime"
    }
}
