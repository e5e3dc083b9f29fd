package com.a11.compliance.core.data.internal.persistence.model

/** A preference the consent page asks the user for. */
data class SubjectPreference(
    val id: String,
)
