/*
 * Wraps a SettingsCallback so it can be used as a StateListener. Lifecycle calls pass straight
 * through. Each changed PreferenceKey is converted one-to-one to a SubjectValue and the results
 * are delivered through onItemsLoaded.
 */
package compliance2

import app.compliance.model.PreferenceKey
import app.config3.StateListener
import app.settings.SettingsCallback
import subject.SubjectValue

internal class ConsentListenerAdapter(
    private val listener: SettingsCallback,
): StateListener {
    override fun onStart() {
        listener.onStart()
    }

    override fun onStop() {
        listener.onStop()
    }

    override fun onError() {
        listener.onError()
    }

    override fun onPreferencesChanged(changedPreferences: List<PreferenceKey>) {
        val mapped = changedPreferences.map {
            // As a when expression without else, this must cover every PreferenceKey, so a new key
            // fails compilation until it gets a SubjectValue; input order and duplicates are kept.
            when(it) {
                PreferenceKey.CURRENT_APP_AGE_LIMIT_PASSED_VALUE -> SubjectValue.CURRENT_APP_AGE_LIMIT_PASSED_VALUE
                PreferenceKey.OVERALL_AGE_LIMIT_PASSED_VALUE -> SubjectValue.OVERALL_AGE_LIMIT_PASSED_VALUE
                PreferenceKey.SYSTEM_CONSENT_ENABLED_VALUE -> SubjectValue.SYSTEM_CONSENT_ENABLED_VALUE
            }
        }

        // The callback receives a new ArrayList built from the mapped values.
        listener.onItemsLoaded(ArrayList(mapped))
    }
}
