package com.a11.compliance.core.data.internal.persistence.model.tcf

/** The IAB global vendor list as last stored; empty until one is fetched. */
data class GlobalVendorList(
    val vendorListVersion: Int? = null,
    val purposes: Map<String, Purpose>? = null,
    val stacks: Map<String, Stack>? = null,
)
