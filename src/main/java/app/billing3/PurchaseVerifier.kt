/*
 * Contract for verifying a purchase asynchronously, reporting verification data or an error
 * through the callback.
 */
package app.billing3

import app.billing.ResultCallback
import app.billing4.PurchaseDetails
import com.ixtenix.felis.billing.api.Purchase

interface PurchaseVerifier {

    fun verifyPurchase(
            purchase: PurchaseDetails,
            resultCallback: ResultCallback<Purchase.PurchaseVerificationData>,
    )
}
