package com.a11.compliance.core.data.internal.persistence.model

/** Sent by the consent page once a screen shows: its id and background colour. */
data class PreferenceCollectorConfig(
    val screenId: String,
    val backgroundColor: String,
)
