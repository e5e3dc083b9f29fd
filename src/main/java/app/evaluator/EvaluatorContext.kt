package app.evaluator

/**
 * Context data for evaluator factory.
 *
 * Optional fields are required only when a particular evaluator needs them.
 *
 */
data class EvaluatorContext(
    val tcfConsentMaskBitString: String? = null,
    val tcfConsentBitIndex: Int? = null
)
