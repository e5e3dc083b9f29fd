package subject

/** Result of one compliance check; [reason] tells why a check did not pass. */
data class ComplianceResult(
    val passed: Boolean,
    val reason: ComplianceReason? = null,
) {
    /** Whether the check passed, under the name the ads compliance reads. */
    val allowed: Boolean get() = passed

    enum class ComplianceReason {
        APP_CONSENT_NOT_GIVEN,
        SYSTEM_CONSENT_NOT_GIVEN,
        VENDOR_CONSENT_NOT_GIVEN,
        REMOTE_PROTECTED_MODE_ACTIVE,
        APP_PROTECTED_MODE_ACTIVE,
        VENDOR_AGE_LIMIT_NOT_PASSED,
        COMPLIANCE_CHECK_AGE_LIMIT_NOT_PASSED,
    }
}
