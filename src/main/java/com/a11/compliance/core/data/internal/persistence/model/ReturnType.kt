package com.a11.compliance.core.data.internal.persistence.model

import com.squareup.moshi.Json

/** How the consent page ended. */
enum class ReturnType {
    success,
    @Json(name = "break") break_,
    failed,
}
