package com.a11.compliance.core.data.internal.persistence.model

/** The compliance configuration last received from the backend. */
data class ComplianceModuleConfig(
    val regulations: Regulations? = null,
    val version: String? = null,
    val subjectPreferenceCollectors: List<SubjectPreferenceCollector>? = null,
    var subjectPreferences: List<SubjectPreference>? = null,
    val complianceChecks: List<ComplianceCheck>? = null,
)
