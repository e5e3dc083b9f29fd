/*
 * Callback contract for billing readiness, with its own exception type for failures.
 */
package app.billing

interface BillingListener {
    fun onReady()
    fun onFailure(e: BillingException)
    class BillingException(message: String) : Exception(message)
}
