/*
 * Maps an Evaluators value to a new Evaluator instance, built from shared-preferences data or from
 * the optional fields of an EvaluatorContext. Only the TCF vendor-consent branch reads the
 * context. That branch throws EvaluatorException when either of its two fields is null, so callers
 * asking for that evaluator must fill both fields first.
 */
package app.evaluator

import com.a11.compliance.core.checker.evaluator.Evaluator
import com.a11.compliance.core.data.internal.persistence.model.Evaluators
import com.a11.compliance.core.data.internal.sharedpreferences.SharedPreferencesDataProvider

import app.util5.AppUtils

import app.preferences.SharedPreferencesEvaluator
import app.tcf.TcfVendorConsentEvaluator

object EvaluatorFactory {

    /**
     * Error throwing factory method.
     * Throws on missing properties in context.
     *
     * @see [EvaluatorException]
     */
    fun provideEvaluator(
        desiredEvaluator: Evaluators,
        sharedPreferencesData: SharedPreferencesDataProvider,
        context: EvaluatorContext = EvaluatorContext()
    ): Evaluator {
        // The when has no else branch, so each new Evaluators constant needs its own branch here
        // before this compiles.
        return when (desiredEvaluator) {
            Evaluators.AGE -> SharedPreferencesEvaluator(sharedPreferencesData, 0)
            Evaluators.TCF_VENDOR_CONSENT -> {
                // The fields are checked in order, so when both are null the message names the
                // mask bit string.
                val tcfConsentMaskBitString = context.tcfConsentMaskBitString
                    ?: throw EvaluatorException(
                        "Missing tcfConsentMaskBitString"
                    )
                val tcfConsentBitIndex = context.tcfConsentBitIndex
                    ?: throw EvaluatorException(
                        "Missing tcfConsentBitIndex"
                    )
                TcfVendorConsentEvaluator(tcfConsentMaskBitString, tcfConsentBitIndex)
            }
            Evaluators.CCPA_PRIVACY -> SharedPreferencesEvaluator(sharedPreferencesData, 1)
            Evaluators.GADSME_INIT -> AppUtils()
        }
    }
}
