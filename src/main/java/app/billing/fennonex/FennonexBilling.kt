/*
 * Runs purchases for the Fennonex build of BillingChina. onBillingLoaded pulls dependencies from
 * AppServices into inherited fields and into scope3 and billingFlow, so it must run before
 * launchPurchaseFlow. A purchase then goes through three steps: a product lookup on the
 * repository's dispatcher, BillingPayHelper.startPay, and a report back through onPurchaseSuccess
 * or onPurchaseError. Along the way it shares purchaseActive, pendingRunnable and mainHandler with
 * the base class. confirmPurchase does no work of its own.
 */
package app.billing.fennonex

import android.app.Activity
import android.content.Context
import android.content.SharedPreferences
import app.signout.SignOutConnection
import app.input.BillingPayHelper
import app.cache.provider.CacheProvider
import app.bootstrap.ApplicationComponent
import app.bootstrap.AppServices
import app.billing.ResultCallback
import app.billing.china.ChinaSharedPreferencesProvider
import app.lifecycle3.ContinuationCallback
import billing.ChinaProductRepository
import billing.getChinaProductDetails
import billing2.Result
import billing3.BillingChina
import billing3.PendingPurchaseStore
import com.ixtenix.felis.billing.api.InAppProduct
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import logging.MiscUtils
import inject.Providers
import app.billing.BillingLogs
import app.billing.onPurchaseError
import app.billing.onPurchaseSuccess
import app.billing2.InAppPurchase

/**
 * Implementation of {@link BillingChina} which delegates Fennonex specific work.
 */
class FennonexBilling : BillingChina() {

    /**
     * Assigned services.eventBus in onBillingLoaded; as a lateinit property, reading it before
     * then throws UninitializedPropertyAccessException.
     */
    internal lateinit var scope3: CoroutineScope
    private lateinit var billingFlow: BillingPayHelper

    override fun onBillingLoaded(context: Context) {
        super.onBillingLoaded(context)

        val services = AppServices.getInstance()
        val cacheProvider = CacheProvider(services, 0)
        val sharedPreferencesProvider = Providers.singleton<SharedPreferences>(
            ChinaSharedPreferencesProvider(cacheProvider)
        )
        scopeBase2 = services.eventBus
        val appContext = (services as ApplicationComponent).context
        val storage = services.storage
        MiscUtils.checkReturnNotNull(storage)
        val mainScope = services.mainScope
        MiscUtils.checkReturnNotNull(mainScope)
        // launchPurchaseFlow gets its product details from this repository, running on the
        // repository's own dispatcher.
        chinaProductRepository = ChinaProductRepository(
            appContext,
            storage,
            mainScope
        )
        environmentConnection = SignOutConnection()
        val pendingStorage = services.storage
        MiscUtils.checkReturnNotNull(pendingStorage)
        PendingPurchaseStore(
            pendingStorage,
            Providers.lazy(sharedPreferencesProvider)
        )
        val accountStore = services.accountStore
        MiscUtils.checkReturnNotNull(accountStore)
        analytics2 = accountStore
        scope3 = services.eventBus
        billingFlow = BillingPayHelper()
    }

    /**
     * Reports success at once, without looking at the product or the purchase.
     */
    override fun confirmPurchase(
        product: InAppProduct,
        purchase: InAppPurchase,
        listener: ResultCallback<Unit>
    ) {
        listener.onSuccess(Unit)
    }
    override fun launchPurchaseFlow(
        activity: Activity,
        product: InAppProduct,
        result: ContinuationCallback
    ) {
        scope3.launch {
            // Fires before the lookup and the payment, so it tells the caller only that the flow
            // was launched, not whether it was paid.
            result.onSuccess(Unit)
            // Any exception thrown by the lookup or by startPay ends up in the onFailure branch
            // below.
            runCatching {
                val productDetails = withContext(chinaProductRepository.dispatcher) {
                    chinaProductRepository.getChinaProductDetails(product)
                }

                billingFlow.startPay(activity, productDetails)
            }.onSuccess { purchase ->
                purchaseActive.set(false)

                pendingRunnable?.let {
                    val handler = mainHandler
                    // If the purchase has a null productId, any pending runnable is removed;
                    // otherwise only one with the same productId is, e.g. a pending "a" survives a
                    // purchase of "b".
                    if (purchase.productId == null || it.productId == purchase.productId) {
                        val quality = BillingLogs.LOG
                        handler.removeCallbacks(it)
                    }
                }
                // Cleared after every success, even when the ids differ and the runnable stays
                // posted on mainHandler.
                pendingRunnable = null

                // The outcome is reported on the inherited scope, not on scope3.
                scope.launch {
                    onPurchaseSuccess(purchase)
                }
            }.onFailure {
                scope.launch { onPurchaseError(Result.Failure(it)) }
            }
        }
    }
}
