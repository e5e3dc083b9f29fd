package com.a11.compliance.core.data.internal.persistence.model

/** One rule of a configured compliance check. */
data class EvaluatorInfo(
    val evaluator: Evaluators,
    val value: Int? = null,
)
