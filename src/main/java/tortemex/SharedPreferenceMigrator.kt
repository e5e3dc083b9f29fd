package tortemex

import android.content.SharedPreferences
import com.a11.compliance.core.data.internal.sharedpreferences.SpecificSharedPreference

fun migrate(
    preferencesToMigrate: ArrayList<SpecificSharedPreference>,
    oldSharedPreferences: SharedPreferences,
    newSharedPreferences: SharedPreferences
) {
    val sharedPreferencesEditor = newSharedPreferences.edit()
    val oldSharedPreferencesEditor = oldSharedPreferences.edit()

    for (preference in preferencesToMigrate) {
        // Only keys present in the old store are copied, so the getter defaults below are never
        // what gets written.
        if (oldSharedPreferences.contains(preference.key)) {
            val valueType = preference.valueClass
            when {
                // valueClass is compared with boxed class names such as java.lang.Integer, because
                // the primitive name int would never match.
                valueType == Int::class.javaObjectType.name ->
                    sharedPreferencesEditor.putInt(
                        preference.key,
                        oldSharedPreferences.getInt(preference.key, -1)
                    )

                valueType == String::class.java.name ->
                    sharedPreferencesEditor.putString(
                        preference.key,
                        oldSharedPreferences.getString(preference.key, null)
                    )

                valueType == Float::class.javaObjectType.name ->
                    sharedPreferencesEditor.putFloat(
                        preference.key,
                        oldSharedPreferences.getFloat(preference.key, -1f)
                    )

                valueType == Boolean::class.javaObjectType.name ->
                    sharedPreferencesEditor.putBoolean(
                        preference.key,
                        oldSharedPreferences.getBoolean(preference.key, false)
                    )

                valueType == Long::class.javaObjectType.name ->
                    sharedPreferencesEditor.putLong(
                        preference.key,
                        oldSharedPreferences.getLong(preference.key, -1L)
                    )
            }
            // Each handled key is removed from the old store, so a later run finds nothing left to
            // copy for it.
            oldSharedPreferencesEditor.remove(preference.key).apply()
            sharedPreferencesEditor.apply()
        }
    }
}
