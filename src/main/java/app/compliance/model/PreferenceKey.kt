package app.compliance.model

/** Compliance values whose change listeners are told of. */
enum class PreferenceKey {
    CURRENT_APP_AGE_LIMIT_PASSED_VALUE,
    OVERALL_AGE_LIMIT_PASSED_VALUE,
    SYSTEM_CONSENT_ENABLED_VALUE,
}
