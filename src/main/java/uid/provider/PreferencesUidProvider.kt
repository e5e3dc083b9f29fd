/*
 * Stores a UID under a fixed key in lazily obtained SharedPreferences. By default, the androidx
 * edit call applies the change asynchronously.
 */
package uid.provider

import android.content.SharedPreferences
import androidx.core.content.edit

class PreferencesUidProvider(
    internal val preferences: dagger.Lazy<SharedPreferences>
) {

    fun saveUid(uid: String) {
        preferences.get().edit {
            putString(KEY_UID, uid)
        }
    }

    companion object {

        private const val KEY_UID = "PreferencesUidProvider.uid"

    }

}
