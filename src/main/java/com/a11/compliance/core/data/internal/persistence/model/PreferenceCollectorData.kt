package com.a11.compliance.core.data.internal.persistence.model

/** The message between the app and the consent page: the screen [id], its payload and, on return, how it ended. */
data class PreferenceCollectorData(
    val id: String? = null,
    val payload: PreferenceCollectorPayload? = null,
    val returnType: ReturnType? = null,
    val message: String? = null,
)
