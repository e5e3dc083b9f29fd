/*
 * Reports a failed purchase to listeners, preferences and analytics, then clears the notifier's
 * pending purchase and hides the progress dialog.
 */
package app.billing

import billing2.PurchaseFlow
import billing2.Result
import reporting.ReportEvent

internal suspend fun BillingCore.onPurchaseError(failure: Result.Failure) {
    val productId = purchaseNotifier.pendingProductId
    if (productId != null) {
        val product = productRepository.getProduct(productId)
        if (product != null) {
            // Listeners run at once only if product.id still equals the notifier's pending id;
            // otherwise they wait in its queue until no purchase is pending.
            purchaseNotifier.notifyPurchaseCompleted(product.id) {
                purchaseNotifier.purchaseListeners.forEach {
                    it.onPurchaseResult(PurchaseFlow.Failed(product, failure))
                }
            }
        }
        preferences.clearPendingProduct(productId)
        analytics.trackEvent(
            ReportEvent(
                category = "iap",
                action = "on-buy-failed",
                forceFlush = true,
                data = productId,
                detail = "failure(${failure.cause.message})",
                message = failure.message
            )
        )
    }
    // Runs even when no product was pending, so that queued callbacks are checked and drained.
    purchaseNotifier.clearPendingPurchase()
    hideProgressDialog()
}
