/*
 * Bundles an adapter's age-gate status with child-directed and IBA consent flags.
 */
package app.ads

import app.legislation.AgeGateStatus

data class LegislationData(
    val isIbaAdapter: Boolean,
    val hasPassedAgeGate: AgeGateStatus,
    val isChildDirected: Boolean,
    val hasIbaConsent: Boolean
)
