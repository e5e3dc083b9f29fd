/*
 * Returns one AsyncSharedPreferences wrapper per preferences name, built with Dispatchers.IO and
 * cached in a concurrent map, unless a boolean resource turns wrapping off; in that case the given
 * preferences are returned unchanged and nothing is cached.
 */
package app.preferences.async

import android.content.Context
import android.content.SharedPreferences
import com.ixtenix.mytalkingtomfriends2.aligames.R
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

internal class PreferencesFactory {
    companion object {
        private val wrappers = ConcurrentHashMap<String, AsyncSharedPreferences>()
        private val dispatcher: CoroutineDispatcher by lazy {
            Dispatchers.IO
        }

        fun wrapPreferences(
            context: Context,
            name: String?,
            preferences: SharedPreferences,
        ): SharedPreferences {
            if (!context.resources.getBoolean(R.bool.felis_anrs_enable_async_shared_preferences)) {
                return preferences
            }

            // A null name becomes the key "null"; later calls with the same key reuse the first
            // wrapper even when given another preferences object.
            val key = name.toString()
            return wrappers.getOrPut(key) {
                AsyncSharedPreferences(key, preferences, dispatcher)
            }
        }
    }
}
