/*
 * Keeps the set of permissions already asked for in shared preferences. Reads and writes run on
 * the given dispatcher, so callers suspend instead of blocking.
 */
package garriza

import android.content.SharedPreferences
import kotlinx.coroutines.withContext

class GarriZaRepository(
    private val preferences: dagger.Lazy<SharedPreferences>,
    private val dispatcher: kotlinx.coroutines.CoroutineDispatcher,
) {

    private companion object {

        private const val PERMISSIONS_REQUESTED_KEY = "GarriZa.permissionsRequested"
    }

    suspend fun getRequestedPermissions(): Set<String> = withContext(dispatcher) {
        // A missing key gives an empty set, never null.
        preferences.get().getStringSet(PERMISSIONS_REQUESTED_KEY, null) ?: emptySet()
    }

    suspend fun savePermissionsRequested(permissions: Set<String>) = withContext(dispatcher) {
        val preferences = preferences.get()
        val preferenceEditor = preferences.edit()
        // The stored set is copied with toHashSet before adding, because the set returned by
        // getStringSet must not be modified. New entries are merged in, and duplicates collapse.
        val requestedPermissions = getRequestedPermissions().toHashSet()

        requestedPermissions.addAll(permissions)
        preferenceEditor.putStringSet(PERMISSIONS_REQUESTED_KEY, requestedPermissions)
        preferenceEditor.apply()
    }
}
