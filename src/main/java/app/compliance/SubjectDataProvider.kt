/*
 * Supplies compliance preferences from a profile source, the persisted module config and a new
 * evaluator created for each query. Subject data (age and gender) is returned only when the
 * evaluator's access check for the given requester passes, and the result, possibly null, is
 * logged when logging is enabled.
 */
package app.compliance

import com.a11.compliance.api.data.SubjectData
import com.a11.compliance.api.data.CompliancePreferences
import com.a11.compliance.core.data.internal.persistence.model.ComplianceChecks
import app.compliance2.ProfileSource
import persistence.PersistenceDataController
import app.compliance3.AppLogger
import compliance.EvaluatorProvider

class SubjectDataProvider(
    private val internalSubjectPreferenceData: ProfileSource,
    private val dataController: PersistenceDataController,
    private val checkerFactory: EvaluatorProvider
) : CompliancePreferences {
    override val preferenceId: String? get() = internalSubjectPreferenceData.getHomeCountry()
    /**
     * Falls back to "DEFAULT" when the config has no regulations.
     */
    override val regulationName: String get() = dataController.getComplianceModuleConfig().regulations?.name ?: "DEFAULT"

    override val isAgeLimitPassed: Boolean?
        get() = checkerFactory.createEvaluator().isCheckPassed(ComplianceChecks.AGE_LIMIT_PASSED)

    override fun getSubjectData(requester: SubjectData.Requester): SubjectData? {
        val evaluator = checkerFactory.createEvaluator()
        val evalResults = when (requester) {
            is SubjectData.Requester.Default -> evaluator.evaluateSubjectDataAccess()
            is SubjectData.Requester.Identified -> evaluator.evaluateSubjectDataAccessFor(requester.id)
        }
        // takeIf yields null when the check fails, and the also block logs whichever value
        // results, so a denied request logs "SubjectData = null".
        return SubjectData(
                internalSubjectPreferenceData.getAge(),
                internalSubjectPreferenceData.getGender(),
        ).takeIf { evalResults.passed }.also {
            val message = "SubjectData = $it"
            if (AppLogger.enabled) {
                AppLogger.fileLogger.log(message)
            }
        }
    }
}
