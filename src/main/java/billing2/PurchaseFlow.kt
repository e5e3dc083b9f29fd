/*
 * Sealed set of purchase states, each carrying the product involved. Confirmed, Transaction and
 * Consumed also carry a store receipt, and Failed carries the failure Result.
 */
package billing2

import app.billing2.PurchaseImpl
import app.billing2.StoreIapProductImpl
import com.ixtenix.felis.billing.api.InAppProduct

/**
 * States a product goes through while it is being purchased.
 */
sealed class PurchaseFlow(val product: InAppProduct?) {

    class Pending(product: InAppProduct) : PurchaseFlow(product)
    class Purchased(product: InAppProduct) : PurchaseFlow(product)
    class Restored(product: InAppProduct) : PurchaseFlow(product)
    class Confirmed(product: InAppProduct?, val receipt: PurchaseImpl?) : PurchaseFlow(product)

    /**
     * product2 is passed up as product, so both properties read the same value, and either may be
     * null.
     */
    class Transaction(val product2: StoreIapProductImpl?, val receipt: PurchaseImpl?) : PurchaseFlow(product2)
    class Acknowledged(product: InAppProduct) : PurchaseFlow(product)
    class Consumed(product: InAppProduct, val receipt: PurchaseImpl?) : PurchaseFlow(product)

    class Cancelled(product: InAppProduct) : PurchaseFlow(product)

    class Failed(product: InAppProduct, val reason: Result) : PurchaseFlow(product)

}
