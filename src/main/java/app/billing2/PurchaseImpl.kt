/*
 * Purchase value that adds a public isPromotional flag and a private paymentType; both still count
 * in the generated equals, hashCode and toString.
 */
package app.billing2

import com.ixtenix.felis.billing.api.Purchase

data class PurchaseImpl(
    override val state: Purchase.State,
    override val verificationData: Purchase.PurchaseVerificationData?,
    override val isConfirmed: Boolean,
    val isPromotional: Boolean,

    override val transactionId: String,
    private val paymentType: String?,
) : Purchase
