package analytics

/**
 * The consent states that AnalyticsSetup waits for.
 */
interface ConsentManager {
    enum class ComplianceState {
        DEFINED,
    }
}
