/*
 * Declares read access to a user's home country, age and gender, any of which may be null.
 */
package app.compliance2

interface ProfileSource {
    fun getHomeCountry(): String?
    fun getAge(): Int?
    fun getGender(): String?
}
