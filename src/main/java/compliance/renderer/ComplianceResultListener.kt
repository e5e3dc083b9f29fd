/*
 * Receives the outcome of a compliance screen: shown, closed, a parsed success result or a failure
 * message.
 */
package compliance.renderer

import com.a11.compliance.core.data.internal.persistence.model.PreferenceCollectorData

interface ComplianceResultListener {
    fun onClosed()

    fun onShown(shownScreenId: String?)

    fun onSuccess(result: PreferenceCollectorData)

    fun onFailure(errorMessage: String)
}
