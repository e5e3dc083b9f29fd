package com.a11.compliance.core.checker.evaluator

import com.a11.compliance.core.data.internal.persistence.model.EvaluatorInfo

/** Decides one rule of a compliance check. */
interface Evaluator {
    fun b(info: EvaluatorInfo): Boolean
}
