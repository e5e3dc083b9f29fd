/*
 * Keeps remote-config metadata in a private SharedPreferences file named remote-config: app
 * version, a fallback flag, last update time and a list of pending config sources. Each property
 * reads or writes its own key directly. Pending sources are stored as a JSON array of their
 * serialized strings. Reading that list and saving it back through observeSources both lock on
 * this store, so a callback's edits are saved in one step.
 */
package app.config

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit
import app.model.ConfigSource
import app.networking.JsonSerializer
import com.squareup.moshi.Types

class SessionPrefsStore(
    context: Context,
    private val jsonParser: JsonSerializer,
) : RemoteConfigMetadata {

    private val prefs: SharedPreferences by lazy {
        // Opened on first access, so constructing the store does not touch disk.
        context.getSharedPreferences("remote-config", Context.MODE_PRIVATE)
    }

    override var appVersion: Long
        get() = prefs.getLong(KEY_APP_VERSION, 0L)
        set(value) {
            prefs.edit().putLong(KEY_APP_VERSION, value).apply()
        }

    override var isFallback: Boolean
        get() = prefs.getBoolean(KEY_IS_FALLBACK, false)
        set(value) {
            prefs.edit().putBoolean(KEY_IS_FALLBACK, value).apply()
        }

    override fun setCrashFlag(hasCrash: Boolean) {
        // Writes the same key as isFallback, so a crash flag set here reads back through
        // isFallback.
        isFallback = hasCrash
    }

    override var lastUpdate: Long
        get() = prefs.getLong(KEY_LAST_UPDATE, 0L)
        set(value) {
            prefs.edit().putLong(KEY_LAST_UPDATE, value).apply()
        }

    override val pendingSources: List<ConfigSource>
        get() = synchronized(this) {
            // A missing key gives an empty list. Each stored string maps to the first ConfigSource
            // with that serializedValue, and a string that matches none makes first throw
            // NoSuchElementException.
            prefs.getString(KEY_PENDING_REFRESH_REASONS, null)
                ?.let {
                    @Suppress("UNCHECKED_CAST")
                    jsonParser.deserializeAs(
                        Types.newParameterizedType(List::class.java, String::class.java),
                        it,
                    ) as List<String>?
                }
                ?.map { raw -> ConfigSource.all.first { it.serializedValue == raw } }
                ?: emptyList()
        }

    private fun savePendingRefreshReasons(value: List<ConfigSource>) {
        synchronized(this) {
            prefs.edit {
                putString(
                    KEY_PENDING_REFRESH_REASONS,
                    jsonParser.serializeAs(
                        Types.newParameterizedType(List::class.java, String::class.java),
                        value.map { it.serializedValue },
                    ),
                )
            }
        }
    }

    /**
     * The callback gets a mutable copy of the pending list and may add or remove sources; whatever
     * the list holds when it returns is saved. The lock is reentrant, so the nested locks in
     * pendingSources and savePendingRefreshReasons do not block.
     */
    override fun observeSources(callback: (List<ConfigSource>) -> Unit) {
        synchronized(this) {
            val currentValues = pendingSources.toMutableList()
            callback(currentValues)
            savePendingRefreshReasons(currentValues)
        }
    }

    override fun clear() {
        prefs.edit().clear().apply()
    }

    companion object {
        private const val KEY_APP_VERSION = "versionCode"
        private const val KEY_IS_FALLBACK = "appCrashed"
        private const val KEY_LAST_UPDATE = "lastUpdate"
        private const val KEY_PENDING_REFRESH_REASONS = "pendingRefreshReasons"
    }
}
