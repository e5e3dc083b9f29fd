package app.legislation

/**
 * The user's age-gate result as the ads legislation data carries it. Written from its callers,
 * which compare against these three values.
 */
enum class AgeGateStatus {
    PASSED,
    FAILED,
    UNKNOWN,
}
