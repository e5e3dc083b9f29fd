/*
 * Each call opens the private "cl_jm" file through the given context and reads or writes one key.
 * Writes use apply, so they are visible at once and reach disk in the background.
 */
package app.util5

import android.content.Context

/** The one-click login settings ("cl_jm_*" keys), kept in their own preferences file. */
object Preferences {
    private fun prefs(context: Context) = context.getSharedPreferences("cl_jm", Context.MODE_PRIVATE)

    /**
     * A stored null string falls back to defValue, so callers never get null.
     */
    @JvmStatic
    fun getString(context: Context, key: String, defValue: String): String =
        prefs(context).getString(key, defValue) ?: defValue

    @JvmStatic
    fun putString(context: Context, key: String, value: String) {
        prefs(context).edit().putString(key, value).apply()
    }

    @JvmStatic
    fun putBoolean(context: Context, key: String, value: Boolean) {
        prefs(context).edit().putBoolean(key, value).apply()
    }

    @JvmStatic
    fun getInt(context: Context, key: String, defValue: Int): Int = prefs(context).getInt(key, defValue)

    @JvmStatic
    fun getLong(context: Context, key: String, defValue: Long): Long = prefs(context).getLong(key, defValue)

    @JvmStatic
    fun putLong(context: Context, key: String, value: Long) {
        prefs(context).edit().putLong(key, value).apply()
    }
}
