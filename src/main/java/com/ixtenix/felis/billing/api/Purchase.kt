package com.ixtenix.felis.billing.api

/**
 * A purchase of an in-app product as the billing API reports it.
 */
interface Purchase {
    val state: State
    val verificationData: PurchaseVerificationData?
    val isConfirmed: Boolean
    val transactionId: String

    enum class State {
        Pending,
        Purchased,
    }

    interface PurchasePrice {
        val amount: Double
        val currency: String
    }

    interface PurchaseVerificationData {
        val isValid: Boolean
        val purchasePrice: PurchasePrice?
        val subscriptionData: Long?
    }
}
