/*
 * Detects changes between successive calls in two age-limit results: the app-level flag from the
 * preferences and the overall result from a newly created evaluator. Each call compares both with
 * the last stored values and then stores the new ones.
 */
package compliance.preferences

import app.compliance.model.PreferenceKey
import com.a11.compliance.api.data.CompliancePreferences
import compliance.EvaluatorProvider

class AgeLimitTracker(
    val preferencesProvider: CompliancePreferences,
    val stateRepository: EvaluatorProvider,
) {

    var initialPreferences: Boolean? = null
    var initialUserState: Boolean? = null

    // Changes are only reported once this is set from outside
    var initialized = false

    /**
     * Both stored values start as null, so the first call adds both keys for any non-null reading.
     * The method returns null until initialized is true, but it still updates the stored values.
     */
    fun collectAgeLimitChanges(): ArrayList<PreferenceKey>? {
        val updates = arrayListOf<PreferenceKey>()

        val appAgeLimitPassed = preferencesProvider.isAgeLimitPassed
        if (initialPreferences != appAgeLimitPassed) {
            updates += PreferenceKey.CURRENT_APP_AGE_LIMIT_PASSED_VALUE
        }
        initialPreferences = appAgeLimitPassed

        val overallAgeLimitPassed = stateRepository.createEvaluator().getAgeLimitResult().passed
        if (initialUserState != overallAgeLimitPassed) {
            updates += PreferenceKey.OVERALL_AGE_LIMIT_PASSED_VALUE
        }
        initialUserState = overallAgeLimitPassed

        return if (initialized) {
            updates
        } else {
            null
        }
    }
}
