package com.a11.compliance.core.data.internal.persistence.model

/** A compliance check from the backend config: it passes when all of its rules pass. */
data class ComplianceCheck(
    val id: ComplianceChecks,
    val evaluators: List<EvaluatorInfo> = emptyList(),
)
