package com.a11.compliance.core.analytics

/** PROTECTED until the backend has told the app which regulation applies. */
enum class ComplianceMode {
    PROTECTED,
    UNPROTECTED;

    /** The name sent with analytics events. */
    val tag: String get() = name
}
