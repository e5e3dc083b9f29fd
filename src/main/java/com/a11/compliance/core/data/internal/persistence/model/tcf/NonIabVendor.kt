package com.a11.compliance.core.data.internal.persistence.model.tcf

/** A vendor outside the IAB list that the consent page lists too. */
data class NonIabVendor(
    val id: String,
    val name: String? = null,
)
