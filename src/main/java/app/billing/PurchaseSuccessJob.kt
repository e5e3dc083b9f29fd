/*
 * Records a purchase by looking up its product and storing it with any kept receipt. runCatching
 * turns a failed lookup or store into a failed Result, which is returned. Only on success is an
 * analytics event sent, with a pending event and a successful event chosen by state. In both cases
 * the progress dialog is hidden and the pending product cleared.
 */
package app.billing

import app.billing2.InAppPurchase
import com.ixtenix.felis.billing.api.Purchase
import reporting.RemoteConfigErrorDetailsEvent
import reporting.RemoteConfigErrorEvent

internal suspend fun BillingCore.onPurchaseSuccess(purchase: InAppPurchase) =
    kotlin.runCatching {
        val productId = purchase.productId

        // A missing product throws here, so storing and analytics are skipped, while the cleanup
        // in also still runs.
        val product = productRepository.getProduct(productId)
            ?: throw Exception("product not found for purchase '$purchase'")

        val keptReceipt: String? = preferences.keptReceipt3(productId)

        purchaseRepository.addOrUpdatePurchase(
            inAppPurchase = purchase,
            productType = product.type,
            keptReceipt = keptReceipt
        )
    }.onSuccess {
        // A purchase without a transaction id is reported with an empty string.
        val transactionId = purchase.transactionId ?: ""
        val payType = purchase.paymentType

        if (purchase.state == Purchase.State.Pending) {
            analytics.trackEvent(
                RemoteConfigErrorEvent(
                    category = "iap",
                    action = "on-buy-pending",
                    forceFlush = true,
                    data = transactionId,
                    detail = purchase.productId,
                    message = payType
                )
            )
        } else {
            analytics.trackEvent(
                RemoteConfigErrorDetailsEvent(
                    category = "iap",
                    action = "on-buy-successful",
                    forceFlush = true,
                    data = transactionId,
                    detail = purchase.productId,
                    message = payType
                )
            )
        }
    }.also {
        hideProgressDialog()

        preferences.clearPendingProduct(productId = purchase.productId)
    }
