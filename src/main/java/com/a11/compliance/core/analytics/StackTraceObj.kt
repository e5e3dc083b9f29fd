package com.a11.compliance.core.analytics

/** A failure's stack trace as the invalid-state events send it in their data (JSON). */
data class StackTraceObj(val stackTrace: String)
