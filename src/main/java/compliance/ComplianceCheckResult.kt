package compliance

/** Result of one check by the regulation evaluators; [status] tells why it did not pass. */
data class ComplianceCheckResult(
    val passed: Boolean,
    val status: Status? = null,
) {
    enum class Status {
        APP_CONSENT_NOT_GIVEN,
        SYSTEM_CONSENT_NOT_GIVEN,
        VENDOR_CONSENT_NOT_GIVEN,
        REMOTE_PROTECTED_MODE_ACTIVE,
        APP_PROTECTED_MODE_ACTIVE,
        VENDOR_AGE_LIMIT_NOT_PASSED,
        COMPLIANCE_CHECK_AGE_LIMIT_NOT_PASSED,
    }
}
