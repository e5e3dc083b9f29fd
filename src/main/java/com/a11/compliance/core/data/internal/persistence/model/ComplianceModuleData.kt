package com.a11.compliance.core.data.internal.persistence.model

import com.a11.compliance.core.data.internal.persistence.model.tcf.GlobalVendorList
import com.a11.compliance.core.data.internal.persistence.model.tcf.NonIabVendor

/** Everything the compliance module keeps in its file. */
data class ComplianceModuleData(
    var config: ComplianceModuleConfig = ComplianceModuleConfig(),
    var globalVendorList: GlobalVendorList = GlobalVendorList(),
    var nonIabVendors: List<NonIabVendor>? = null,
)
