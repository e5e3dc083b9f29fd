package com.a11.compliance.core.data.internal.persistence.model

import com.a11.compliance.core.collector.Initiator

/** A consent page the app can show: [version] and [url] of its web bundle, and when it runs. */
data class SubjectPreferenceCollector(
    val id: String,
    val version: String,
    val url: String,
    val initiators: List<Initiator> = emptyList(),
)
