/*
 * Reads profile values from a preferences provider, looking up country and gender by string key
 * and age through a birth-year getter.
 */
package app.compliance2

import com.a11.compliance.core.data.internal.sharedpreferences.SharedPreferencesDataProvider

/** ProfileSource backed by SharedPreferencesDataProvider. */
class SharedPreferencesProfile(
    private val preferences: SharedPreferencesDataProvider,
) : ProfileSource {

    override fun getHomeCountry(): String? =
        preferences.getString("O7Compliance_HomeCountry")

    /**
     * Passes the birth-year value through unchanged as the age; no conversion happens here.
     */
    override fun getAge(): Int? = preferences.getBirthYear()

    override fun getGender(): String? =
        preferences.getString("O7Compliance_Gender")
}
