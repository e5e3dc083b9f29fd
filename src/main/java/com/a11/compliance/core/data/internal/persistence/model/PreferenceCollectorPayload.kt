package com.a11.compliance.core.data.internal.persistence.model

import com.a11.compliance.core.data.internal.persistence.model.tcf.GlobalVendorList
import com.a11.compliance.core.data.internal.persistence.model.tcf.NonIabVendor

/** What the consent page gets to show, and what it sends back with the user's answers. */
data class PreferenceCollectorPayload(
    val regulations: Regulations? = null,
    val version: String? = null,
    val subjectPreferenceCollectors: List<SubjectPreferenceCollector>? = null,
    val subjectPreferences: List<SubjectPreference>? = null,
    val complianceChecks: List<ComplianceCheck>? = null,
    val nonIabVendors: List<NonIabVendor>? = null,
    val preferences: Map<String, Any?>? = null,
    val globalVendorList: GlobalVendorList? = null,
    val collectorId: String? = null,
)
