package evaluator

import com.a11.compliance.api.ComplianceChecker
import com.a11.compliance.core.data.internal.persistence.model.ComplianceChecks
import compliance.ComplianceCheckResult

/** The compliance checks of one regulation, answered from the stored state. */
interface Evaluator : ComplianceChecker {
    /** Null when the stored config does not define [check]. */
    fun isCheckPassed(check: ComplianceChecks): Boolean?

    fun evaluateSubjectDataAccess(): ComplianceCheckResult

    fun evaluateSubjectDataAccessFor(requesterId: String): ComplianceCheckResult
}
