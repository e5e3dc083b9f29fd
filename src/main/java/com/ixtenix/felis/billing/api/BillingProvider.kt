/*
 * Picks the single billing implementation registered with ServiceLoader and passes each Billing
 * call on to it. Nothing is looked up until load runs, and FelisBillingInitProvider hands load to
 * its base class. Until load runs, or when nothing is registered, every call does nothing and the
 * properties and purchase return false.
 */
package com.ixtenix.felis.billing.api

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.fragment.app.FragmentActivity
import java.util.ServiceLoader

internal object BillingProvider : Billing {
    /**
     * The setter is public, so any code in the module can replace or clear it. It stays null until
     * load finds something.
     */
    var implementation: Billing? = null

    override val isAvailable: Boolean
        get() = implementation != null

    override val isSubscriptionCenterAvailable: Boolean
        get() = implementation?.isSubscriptionCenterAvailable ?: false

    override val isPaidUser: Boolean
        get() = implementation?.isPaidUser ?: false

    override fun restorePurchases(activity: FragmentActivity) {
        implementation?.restorePurchases(activity)
    }

    override fun purchase(
        activity: Activity,
        inAppProduct: InAppProduct,
        accountId: String?
    ): Boolean {
        // Returns false when no implementation is loaded.
        return implementation?.purchase(activity, inAppProduct, accountId) ?: false
    }

    override fun addPurchaseListener(purchaseListener: Billing.PurchaseListener) {
        implementation?.addPurchaseListener(purchaseListener)
    }

    override fun removePurchaseListener(purchaseListener: Billing.PurchaseListener) {
        implementation?.removePurchaseListener(purchaseListener)
    }

    override fun addPaidUserListener(paidUserListener: Billing.PaidUserListener) {
        implementation?.addPaidUserListener(paidUserListener)
    }

    override fun removePaidUserListener(paidUserListener: Billing.PaidUserListener) {
        implementation?.removePaidUserListener(paidUserListener)
    }

    override fun addProductsListener(productsListener: Billing.ProductsListener) {
        implementation?.addProductsListener(productsListener)
    }

    override fun removeProductsListener(productsListener: Billing.ProductsListener) {
        implementation?.removeProductsListener(productsListener)
    }

    override fun handleIntent(intent: Intent) {
        implementation?.handleIntent(intent)
    }

    override fun openSubscriptionCenter(activity: Activity, sku: String?) {
        implementation?.openSubscriptionCenter(activity, sku)
    }

    override fun loadProducts(inAppProducts: List<InAppProduct>) {
        implementation?.loadProducts(inAppProducts)
    }

    override fun consume(inAppProduct: InAppProduct) {
        implementation?.consume(inAppProduct)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        implementation?.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Each implementation gets the application context rather than the given one.
     */
    override fun load(context: Context) {
        val applicationContext = context.applicationContext
        // Every registered implementation is loaded, but at most one may exist
        val iterator = ServiceLoader.load(Billing::class.java, Billing::class.java.classLoader).iterator()
        val implementations = ArrayList<Billing>()
        while (iterator.hasNext()) {
            val billing = iterator.next()
            billing.load(applicationContext)
            implementations.add(billing)
        }
        // If two are registered, both have already received load when this throws. implementation
        // then keeps its earlier value, which is null on the first call.
        if (implementations.size > 1) {
            throw IllegalStateException(
                "Multiple implementations available when expecting only one for: '${Billing::class.java.name}'"
            )
        }
        // When none is registered this sets implementation to null, so every call after it does
        // nothing.
        implementation = implementations.firstOrNull()
    }
}
