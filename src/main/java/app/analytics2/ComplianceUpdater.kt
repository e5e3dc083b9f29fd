package app.analytics2

import android.content.Context
import androidx.lifecycle.Observer
import app.info.ExtendedEnvironmentInfo
import app.model.AgeGateState
import app.model.ConfigSource
import app.provider.CountryManager
import app.service.factory.AppStateReporter
import app.settings.AdsConfig
import app.settings.ConfigListener
import app.settings.SettingsCallback
import com.ixtenix.compliance.api.Compliance
import com.ixtenix.felis.core.config.Config
import java.util.Objects
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import subject.SubjectContext
import subject.SubjectValue

/**
 * Initializes [Compliance] and updates it with the SubjectContext built from the current app state.
 *
 * It observes age gate state changes and compliance setting changes and pushes the updated
 * SubjectContext to [Compliance].
 *
 * @param context The application context
 * @param countryManager Provides the country code
 * @param config App config
 * @param compliance Compliance instance
 * @param storage Provides the user id
 * @param mainDispatcher Main thread dispatcher for Compliance calls
 * @param scope Scope in which the update coroutines are launched
 */
class ComplianceUpdater(
    private val context: Context,
    private val countryManager: CountryManager,
    private val config: Config,
    private val compliance: Compliance,
    private val preferences: ConfigListener,
    private val storage: ExtendedEnvironmentInfo,
    private val performanceTracker: AppStateReporter,
    private val mainDispatcher: CoroutineDispatcher,
    private val scope: kotlinx.coroutines.CoroutineScope,
) : Observer<AgeGateState>, SettingsCallback {

    /**
     * Pushes the initial SubjectContext to [Compliance]. Without a loaded config this only
     * happens when [Compliance] already knows the country code.
     */
    fun start() {
        // Compliance starts with the uid known so far (the update below pushes it once known) and
        // reports its tracked events to the preferences listener.
        compliance.initialize(
            context,
            AdsConfig(
                publisherProvidedId = storage.uid.orEmpty(),
                sessionId = null,
                privacyUrl = null,
                appLanguage = storage.appLanguage,
                debugMode = false,
                listener = preferences
            )
        )
        // A loaded config means the country can come from countryManager, so null is passed as the
        // code.
        scope.launch {
            if (config.loadConfig() != null) {
                updateComplianceState(countryCode = null)
                return@launch
            }
            // Without a config, the update only happens when Compliance already reports a country
            // code; a null code skips it.
            val iso = compliance.getSubjectDataProvider().getSubjectRegion()
            if (iso != null) {
                updateComplianceState(countryCode = iso)
            }
        }
    }

    override fun onStart() {
        // NOOP
    }

    override fun onStop() {
        // NOOP
    }

    override fun onError() {
        // NOOP
    }

    override fun onItemsLoaded(items: ArrayList<*>) {
        // Only the age-limit item triggers a refresh; all other loaded items are ignored.
        if (items.contains(SubjectValue.CURRENT_APP_AGE_LIMIT_PASSED_VALUE)) {
            scope.launch {
                // The refresh is skipped when no config has been loaded yet.
                config.loadConfig() ?: return@launch
                config.refresh(ConfigSource.ComplianceChange)
            }
        }
    }

    /**
     * Updates the SubjectContext on [Compliance].
     */
    private suspend fun updateComplianceState(countryCode: String?) {
        val uid = storage.fetchUid()
        // A null countryCode falls back to countryManager.
        val country = countryCode ?: countryManager.fetchCountryCode()
        val subject = SubjectContext(uid, country)
        // Compliance is only updated on mainDispatcher.
        withContext(mainDispatcher) {
            Objects.toString(subject)
            compliance.updateState(subject)
        }
    }

    override fun onChanged(value: AgeGateState) {
        when (value) {
            is AgeGateState.Verified, is AgeGateState.Unknown -> {
                scope.launch {
                    // Verified always pushes an update; Unknown does so only once a config is
                    // loaded. Other states are ignored.
                    if (value is AgeGateState.Unknown && config.loadConfig() == null) {
                        return@launch
                    }
                    updateComplianceState(countryCode = null)
                }
            }
            is AgeGateState.Unverified -> Unit
        }
    }
}
