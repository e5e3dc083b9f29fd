package app.volume.di

import app.provider.CountryManager
import com.ixtenix.engine.countrymanager.CountryManagerBinding
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

/**
 * The engine's country override: whether the config asks to offer it, and the country the user
 * chose. The engine's reads wait for the stored values; a new choice is saved in the activity's
 * scope.
 */
class VolumeDataSource(
    private val countryManager: CountryManager,
    private val scope: CoroutineScope,
) : CountryManagerBinding {

    override fun mustShowCountryCodeOverride(): Boolean = runBlocking { countryManager.mustShowCountryCodeOverride() }

    override fun getUserCountryCodeOverride(): String? = runBlocking { countryManager.getChosenCountryCode() }

    override fun setUserCountryCodeOverride(countryCode: String) {
        scope.launch { countryManager.setChosenCountryCode(countryCode) }
    }
}
