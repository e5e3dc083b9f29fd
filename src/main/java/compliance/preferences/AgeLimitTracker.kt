package compliance.preferences

import app.compliance.model.PreferenceKey
import com.a11.compliance.api.data.CompliancePreferences
import compliance.EvaluatorProvider

/**
 * Reports which age limit results changed since the previous call.
 */
class AgeLimitTracker(
    private val complianceDataSource: CompliancePreferences,
    private val complianceChecker: EvaluatorProvider,
) {

    /**
     * Both start as null, so the first call reports a change for any non-null value.
     */
    private var lastAppAgeLimitPassed: Boolean? = null
    private var lastOverallAgeLimitPassed: Boolean? = null

    // Changes are only reported once this is set from outside
    var initialized = false

    fun collectAgeLimitChanges(): ArrayList<PreferenceKey>? {
        val updates = arrayListOf<PreferenceKey>()

        val appAgeLimitPassed = complianceDataSource.isAgeLimitPassed
        if (lastAppAgeLimitPassed != appAgeLimitPassed) {
            updates += PreferenceKey.CURRENT_APP_AGE_LIMIT_PASSED_VALUE
        }
        // Updated even before initialization, so earlier changes are absorbed and never reported
        // later.
        lastAppAgeLimitPassed = appAgeLimitPassed

        val overallAgeLimitPassed = complianceChecker.createEvaluator().getAgeLimitResult().passed
        if (lastOverallAgeLimitPassed != overallAgeLimitPassed) {
            updates += PreferenceKey.OVERALL_AGE_LIMIT_PASSED_VALUE
        }
        lastOverallAgeLimitPassed = overallAgeLimitPassed

        // Null until initialized. After that, an empty list means nothing changed.
        return if (initialized) {
            updates
        } else {
            null
        }
    }
}
