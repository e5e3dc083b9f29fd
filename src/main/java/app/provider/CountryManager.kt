package app.provider

/**
 * The user's country: the one the config detected and the one the user chose, when they chose one.
 */
interface CountryManager {
    suspend fun isCountryChosenByUser(): Boolean

    suspend fun getChosenCountryCode(): String?

    /** Keeps the user's choice and asks the remote config again, which then carries it. */
    suspend fun setChosenCountryCode(countryCode: String)

    /** Whether the remote config asks to offer the user a choice of country. */
    suspend fun mustShowCountryCodeOverride(): Boolean

    /** The country the remote config detected for this user; null before a config is loaded. */
    suspend fun getCountryCode(): String?

    /** The chosen country, else the detected one. */
    suspend fun fetchCountryCode(): String?
}
