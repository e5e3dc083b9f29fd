/*
 * Runs one deferred action chosen by kind. Kind 0, set by the first constructor, reports a
 * Restored result for the product to every listener of the owner, and kind 1, set by the second,
 * passes the web view and text to WebViewController.execute.
 */
package app.billing

import android.webkit.WebView
import app.billing2.PurchaseImpl
import billing2.PurchaseFlow
import app.web.WebViewController
import com.ixtenix.felis.billing.api.InAppProduct

/**
 * Either notifies the purchase result listeners of a product or passes text to a web view;
 * [kind] selects which.
 */
class ListenerRunnable : Runnable {
    val kind: Int
    val target: Any
    val value: Any
    val extra: Any

    constructor(owner: PurchaseNotifier2, product: InAppProduct, listener: PurchaseImpl) {
        kind = 0
        target = owner
        value = product
        extra = listener
    }

    override fun run() {
        when (kind) {
            0 -> {
                val owner = target as PurchaseNotifier2
                val product = value as InAppProduct
                // The listener list is copied under its lock and iterated outside it, so callbacks
                // run without holding the lock and may change the list.
                synchronized(owner.purchaseListeners) {
                    ArrayList(owner.purchaseListeners)
                }.forEach {
                    it.onPurchaseResult(PurchaseFlow.Restored(product))
                }
            }
            else -> WebViewController.execute(target as WebView, value as String)
        }
    }

    constructor(controller: WebViewController, webView: WebView, text: String) {
        kind = 1
        extra = controller
        target = webView
        value = text
    }
}
