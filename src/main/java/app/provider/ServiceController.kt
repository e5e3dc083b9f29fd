/*
 * Answers country questions by combining the user's stored choice, read through Session2, with the
 * locale settings fetched from the remote config; a non-empty stored choice takes precedence.
 */
package app.provider

import app.analytics3.AnalyticsTracker
import com.ixtenix.felis.core.config.Config

/**
 * The app's CountryManager: the detected country comes from the remote config's user data, the
 * chosen one from the preferences.
 */
class ServiceController(
    private val analytics: AnalyticsTracker,
    private val config: Config,
    private val session: Session2,
) : CountryManager {

    /**
     * An empty stored string counts as not chosen, just as fetchCountryCode treats it.
     */
    override suspend fun isCountryChosenByUser(): Boolean = !getChosenCountryCode().isNullOrEmpty()

    override suspend fun getChosenCountryCode(): String? = session.getChosenCountryCode()

    override suspend fun setChosenCountryCode(countryCode: String) {
        session.setChosenCountryCode(countryCode)
        config.refresh()
    }

    /**
     * Missing locale settings answer false.
     */
    override suspend fun mustShowCountryCodeOverride(): Boolean =
        config.fetchLocaleSettings()?.showCountryCodeOverride ?: false

    override suspend fun getCountryCode(): String? = config.fetchLocaleSettings()?.countryCode

    /**
     * Example: a stored "" falls back to the detected code, while a stored "DE" returns "DE"
     * without fetching locale settings.
     */
    override suspend fun fetchCountryCode(): String? = getChosenCountryCode()?.takeIf { it.isNotEmpty() } ?: getCountryCode()
}
