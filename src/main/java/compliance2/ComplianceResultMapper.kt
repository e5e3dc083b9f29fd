/*
 * Converts a compliance check result into the subject module's ComplianceResult, copying passed as
 * is and mapping each status to the reason of the same name.
 */
package compliance2

import compliance.ComplianceCheckResult
import compliance.ComplianceCheckResult.Status
import subject.ComplianceResult

fun toComplianceResult(complianceCheckResult: ComplianceCheckResult) =
    ComplianceResult(
        passed = complianceCheckResult.passed,
        reason = when (complianceCheckResult.status) {
            Status.APP_CONSENT_NOT_GIVEN -> ComplianceResult.ComplianceReason.APP_CONSENT_NOT_GIVEN
            Status.SYSTEM_CONSENT_NOT_GIVEN -> ComplianceResult.ComplianceReason.SYSTEM_CONSENT_NOT_GIVEN
            Status.VENDOR_CONSENT_NOT_GIVEN -> ComplianceResult.ComplianceReason.VENDOR_CONSENT_NOT_GIVEN
            Status.REMOTE_PROTECTED_MODE_ACTIVE -> ComplianceResult.ComplianceReason.REMOTE_PROTECTED_MODE_ACTIVE
            Status.APP_PROTECTED_MODE_ACTIVE -> ComplianceResult.ComplianceReason.APP_PROTECTED_MODE_ACTIVE
            Status.VENDOR_AGE_LIMIT_NOT_PASSED -> ComplianceResult.ComplianceReason.VENDOR_AGE_LIMIT_NOT_PASSED
            Status.COMPLIANCE_CHECK_AGE_LIMIT_NOT_PASSED -> ComplianceResult.ComplianceReason.COMPLIANCE_CHECK_AGE_LIMIT_NOT_PASSED
            // A null status yields a null reason; because the when is used as a value, adding a
            // Status constant fails compilation until it is mapped here.
            null -> null
        }
    )
