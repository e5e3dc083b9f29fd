package com.a11.compliance.core.data.internal.persistence.model

/** Checks the backend config can answer with its own evaluators. */
enum class ComplianceChecks {
    AGE_LIMIT_PASSED,
}
