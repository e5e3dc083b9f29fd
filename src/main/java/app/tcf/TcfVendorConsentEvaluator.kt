package app.tcf

import com.a11.compliance.core.checker.evaluator.Evaluator
import com.a11.compliance.core.data.internal.persistence.model.EvaluatorInfo

/**
 * Passes when the vendor's bit (1-based [tcfConsentBitIndex], as IAB TCF numbers vendors) is set in
 * the TCF consent bit string.
 */
internal class TcfVendorConsentEvaluator(
    private val tcfConsentMaskBitString: String,
    private val tcfConsentBitIndex: Int,
) : Evaluator {

    override fun b(info: EvaluatorInfo): Boolean =
        tcfConsentMaskBitString.getOrNull(tcfConsentBitIndex - 1) == '1'
}
