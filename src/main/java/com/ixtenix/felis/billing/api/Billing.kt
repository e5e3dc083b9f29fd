/*
 * The in-app billing contract. It covers availability and paid-user state, starting purchases,
 * restoring and consuming them, loading product details, opening the subscription center, and
 * listeners for purchase results, paid-user changes and loaded products. It also accepts Activity
 * results and Intents for processing.
 */
package com.ixtenix.felis.billing.api

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.fragment.app.FragmentActivity
import billing2.ProductDetails
import billing2.PurchaseFlow
import service.ServiceProvider

/**
 * Interface for accessing in-app billing implementation. Used in [BillingProvider]
 */
interface Billing : ServiceProvider<Context> {
    /**
     * BillingProvider reports this as true whenever exactly one implementation was loaded.
     */
    val isAvailable: Boolean
    val isSubscriptionCenterAvailable: Boolean
    val isPaidUser: Boolean

    fun restorePurchases(activity: FragmentActivity)

    /**
     * accountId is optional and defaults to null. BillingProvider returns false when it has no
     * implementation.
     */
    fun purchase(
        activity: Activity,
        inAppProduct: InAppProduct,
        accountId: String? = null
    ): Boolean

    fun addPurchaseListener(purchaseListener: PurchaseListener)

    fun removePurchaseListener(purchaseListener: PurchaseListener)

    fun addPaidUserListener(paidUserListener: PaidUserListener)

    fun removePaidUserListener(paidUserListener: PaidUserListener)

    fun addProductsListener(productsListener: ProductsListener)

    fun removeProductsListener(productsListener: ProductsListener)

    fun handleIntent(intent: Intent)

    fun openSubscriptionCenter(activity: Activity, sku: String? = null)

    fun loadProducts(inAppProducts: List<InAppProduct>)

    fun consume(inAppProduct: InAppProduct)

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?)

    /**
     * Receives the PurchaseFlow that a purchase produces.
     */
    fun interface PurchaseListener {
        fun onPurchaseResult(purchaseFlow: PurchaseFlow)
    }

    /**
     * Receives the new paid-user state each time it changes.
     */
    fun interface PaidUserListener {
        fun onPaidUserChanged(isPaidUser: Boolean)
    }

    /**
     * Receives the product details after loadProducts.
     */
    fun interface ProductsListener {
        fun onProductsLoaded(products: List<ProductDetails>)
    }
}
