package app.compliance

/**
 * One ad network's compliance as ComplianceAdapter fills it: whether it may run (gdpr), why not
 * (reason) and the network's vendor consent details (lgpd).
 */
class AdNetworkCompliance {
    var gdpr: Boolean = false
    var reason: String? = null
    var lgpd: Map<String, String> = emptyMap()
}
