/*
 * Keeps a persistent video count. Each increment reads the stored value (0 when absent), adds one,
 * writes it back with an apply-style edit and returns the new count.
 */
package analytics

import android.content.SharedPreferences
import androidx.core.content.edit

class VideoCounter(
    private val sharedPreferences: dagger.Lazy<SharedPreferences>
) : VideoCounterManager {
    override fun incrementVideoCount(): Int {
        val count = sharedPreferences.get().getInt(PREF_VIDEO_COUNT_KEY, 0)
        val newCount = count + 1

        sharedPreferences.get().edit {
            putInt(PREF_VIDEO_COUNT_KEY, newCount)
        }

        return newCount
    }

    companion object {
        const val PREF_VIDEO_COUNT_KEY = "videoCount"
    }
}
