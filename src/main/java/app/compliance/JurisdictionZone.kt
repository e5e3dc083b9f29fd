package app.compliance

/**
 * The regulation zone an ad network's compliance is judged under; NONE when no known regulation
 * applies. Written from ComplianceAdapter, which reads it by the regulation's name.
 */
enum class JurisdictionZone {
    NONE,
    GDPR,
    LGPD,
    CCPA,
    PROTECTED,
    E7_OPTED_OUT,
}
