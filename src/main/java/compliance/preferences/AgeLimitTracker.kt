package compliance.preferences

import agelimit.AgeLimitUpdate
import com.a11.compliance.api.data.ComplianceDataSource
import compliance.EvaluatorProvider

/**
 * Reports which age limit results changed since the previous call.
 */
class AgeLimitTracker(
    private val complianceDataSource: ComplianceDataSource,
    private val complianceChecker: EvaluatorProvider,
) {

    /**
     * Both start as null, so the first call reports a change for any non-null value.
     */
    private var lastAppAgeLimitPassed: Boolean? = null
    private var lastOverallAgeLimitPassed: Boolean? = null

    // Changes are only reported once this is set from outside
    var initialized = false

    fun collectAgeLimitChanges(): ArrayList<AgeLimitUpdate>? {
        val updates = arrayListOf<AgeLimitUpdate>()

        val appAgeLimitPassed = complianceDataSource.appAgeLimitPassed()
        if (lastAppAgeLimitPassed != appAgeLimitPassed) {
            updates += AgeLimitUpdate.CURRENT_APP_AGE_LIMIT_PASSED_VALUE
        }
        // Updated even before initialization, so earlier changes are absorbed and never reported
        // later.
        lastAppAgeLimitPassed = appAgeLimitPassed

        val overallAgeLimitPassed = complianceChecker.createEvaluator().ageLimit().passed
        if (lastOverallAgeLimitPassed != overallAgeLimitPassed) {
            updates += AgeLimitUpdate.OVERALL_AGE_LIMIT_PASSED_VALUE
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
