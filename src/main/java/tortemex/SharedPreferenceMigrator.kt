package tortemex

import android.content.SharedPreferences
import com.a11.compliance.core.data.internal.sharedpreferences.SpecificSharedPreference

/** Moves grouped compliance preferences between the public and the private preferences file. */
object SharedPreferenceMigrator {
    /**
     * Copies each preference that [from] holds into [to] with its recorded type, then removes it
     * from [from].
     */
    fun migrate(preferences: List<SpecificSharedPreference>, from: SharedPreferences, to: SharedPreferences) {
        val fromEditor = from.edit()
        val toEditor = to.edit()
        for (preference in preferences) {
            val key = preference.key
            if (!from.contains(key)) continue
            when (preference.valueClass) {
                String::class.java.name -> toEditor.putString(key, from.getString(key, null))
                Int::class.javaObjectType.name -> toEditor.putInt(key, from.getInt(key, 0))
                Long::class.javaObjectType.name -> toEditor.putLong(key, from.getLong(key, 0L))
                Float::class.javaObjectType.name -> toEditor.putFloat(key, from.getFloat(key, 0f))
                Boolean::class.javaObjectType.name -> toEditor.putBoolean(key, from.getBoolean(key, false))
                else -> continue
            }
            fromEditor.remove(key)
        }
        toEditor.apply()
        fromEditor.apply()
    }
}
