package subject

/** Compliance values whose change the app's settings callbacks are told of. */
enum class SubjectValue {
    CURRENT_APP_AGE_LIMIT_PASSED_VALUE,
    OVERALL_AGE_LIMIT_PASSED_VALUE,
    SYSTEM_CONSENT_ENABLED_VALUE,
}
