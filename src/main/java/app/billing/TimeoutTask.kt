/*
 * Runnable armed by runAppResume. When it runs and the notifier still waits on the same product
 * id, it reports a timeout failure through BillingCore; otherwise it does nothing.
 */
package app.billing

import billing2.Result

internal class TimeoutTask(
    private val billing: BillingCore,
    private val purchaseNotifier: PurchaseNotifier2,
    internal val productId: String
) : Runnable {

    init {
        BillingLogs.LOG
    }

    override fun run() {
        if (purchaseNotifier.pendingProductId == productId) {
            val failure: Result.Failure = Result.Failure(Exception("timeout while waiting for result"))
            billing.reportPurchaseResult(failure)
        }
    }
}
