/*
 * Reads and writes one preferences string, taking the lazily supplied SharedPreferences only on
 * the given dispatcher, so its first load also happens there.
 */
package app.provider

import android.content.SharedPreferences
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

/**
 * Keeps the country code the user chose, in the core preferences.
 */
class Session2(
    private val preferences: dagger.Lazy<SharedPreferences>,
    private val dispatcher: CoroutineDispatcher,
) {
    suspend fun getChosenCountryCode(): String? = withContext(dispatcher) {
        // Null when no choice was ever stored.
        preferences.get().getString(KEY_CHOSEN_COUNTRY_CODE, null)
    }

    suspend fun setChosenCountryCode(countryCode: String) = withContext(dispatcher) {
        // apply() writes to disk asynchronously, but the next read already sees the new value in
        // memory.
        preferences.get().edit().putString(KEY_CHOSEN_COUNTRY_CODE, countryCode).apply()
    }

    companion object {
        const val KEY_CHOSEN_COUNTRY_CODE = "CountryManager.chosenCountryCode"
    }
}
