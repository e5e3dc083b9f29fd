/*
 * Adapts the shared BillingCore flow to a channel store. onBillingLoaded fills the repository,
 * analytics tracker, coroutine scope and sign-out connection from AppServices, and must run before
 * the other methods, since they read those lateinit fields. initialize reports readiness at once
 * for a signed-in player, or leaves it to an auth-state listener. Product details come from
 * ChinaProductRepository on its dispatcher, purchases are verified through the configured
 * provider, and consumed purchases whose verification is valid are logged as an account purchase
 * event.
 */
package billing3

import android.content.Context
import android.content.SharedPreferences
import app.analytics3.AnalyticsTracker
import app.bootstrap.AppServices
import app.bootstrap.ApplicationComponent
import app.billing.BillingCore
import app.billing.BillingListener
import app.billing.ResultCallback
import app.billing2.PurchaseHistoryRecord
import app.billing.core.SettingsProvider
import app.billing.china.ChinaSharedPreferencesProvider
import app.billing2.InAppPurchase
import app.billing4.PurchaseDetails
import billing.ChinaProductRepository
import app.signout.SignOutConnection
import app.signout.LogoutRequestHandler
import app.supply.SwitchSupplier
import billing2.PurchaseFlow
import com.ixtenix.felis.authentication.AuthenticationProvider
import com.ixtenix.felis.billing.api.Billing
import com.ixtenix.felis.billing.api.InAppProduct
import com.ixtenix.felis.billing.api.Purchase
import app.billing2.PurchaseImpl
import com.ixtenix.felis.billing.core.domain.InAppProductDetails
import config.params.ConfigParams
import config.params.ConfigSource
import inject.Providers
import kotlinx.coroutines.CoroutineScope
import java.io.IOException
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

abstract class BillingChina : BillingCore() {

    /**
     * Set only in onBillingLoaded; reading any of these earlier throws
     * UninitializedPropertyAccessException.
     */
    internal lateinit var environmentConnection: SignOutConnection
    internal lateinit var chinaProductRepository: ChinaProductRepository
    internal lateinit var analytics2: AnalyticsTracker
    internal lateinit var scopeBase2: CoroutineScope

    /**
     * Each result is handled in a coroutine on scopeBase2; only Consumed results reach
     * onPurchaseVerified, and all other kinds are dropped.
     */
    private val purchaseListener = object : Billing.PurchaseListener {
        override fun onPurchaseResult(purchase: PurchaseFlow) {
            scopeBase2.launch {
                when (purchase) {
                    is PurchaseFlow.Consumed ->
                        onPurchaseVerified(purchase.product!!.id, purchase.receipt)
                    else -> {}
                }
            }
        }
    }

    override fun onBillingLoaded(context: Context) {
        val services = AppServices.getInstance()
        val preferences = Providers.cached<SharedPreferences>(ChinaSharedPreferencesProvider(SwitchSupplier(services, 1)))
        scopeBase2 = services.eventBus
        chinaProductRepository = ChinaProductRepository(
            (services as ApplicationComponent).context,
            services.storage,
            services.mainScope
        )
        environmentConnection = SignOutConnection()
        // The instance is not kept; constructing it is enough to submit the read of stored pending
        // purchases.
        PendingPurchaseStore(services.storage, Providers.lazyOf(preferences))
        analytics2 = services.accountStore
        removePurchaseListener(purchaseListener)
    }

    override fun initialize(loadPurchases: BillingListener) {
        // Reading the property fails fast when it has not been initialized yet
        environmentConnection
        // Both checks must pass: a signed-in session with a null or empty playerId still takes the
        // deferred path.
        if (AuthenticationProvider.isSignedIn() && !AuthenticationProvider.playerId.isNullOrEmpty())
        {
            loadPurchases.onReady()
        } else {
            // When authentication is null the safe call adds nothing, so onReady is not called
            // from here.
            val handler = LogoutRequestHandler(loadPurchases)
            AuthenticationProvider.authentication?.addAuthStateListener(handler)
        }
    }

    override fun loadPurchases(
        savedPurchases: List<InAppPurchase>,
        listener: ResultCallback<List<InAppPurchase>>
    ) {
        // Hands back the saved purchases unchanged, without asking the store.
        listener.onSuccess(savedPurchases)
    }

    override fun loadPurchaseHistoryRecords(listener: ResultCallback<List<PurchaseHistoryRecord>>) {
        // The channel store keeps no purchase history to query, so it has no records to add.
        listener.onSuccess(emptyList())
    }

    override fun verifyPurchase(
        productDetails: InAppProductDetails,
        purchase: InAppPurchase,
        obfuscatedPlayerId: String?,
        listener: ResultCallback<Purchase.PurchaseVerificationData>
    ) {

        // Status is fixed to VALID and the remaining four fields are left null before the
        // configured provider verifies it.
        val purchaseResult =  PurchaseDetails(
            productDetails,
            purchase,
            obfuscatedPlayerId,
            "VALID",
            null,
            null,
            null,
            null
        )
        SettingsProvider.instance!!.configProvider.get().verifyPurchase(purchaseResult, listener)
    }

    override fun loadProductDetails(products: List<InAppProduct>, listener: ResultCallback<List<InAppProductDetails>>) {
        scopeBase2.launch {
            // runCatching also catches non-I/O errors, so they are rethrown below and end the
            // coroutine through the scope's handling; only IOException reaches listener.onFailure.
            runCatching {
                withContext(chinaProductRepository.dispatcher) {
                    chinaProductRepository.queryProductDetails(products)
                }
            }.onSuccess { details ->
                listener.onSuccess(details)
            }
            .onFailure {
                when (it) {
                    is IOException -> listener.onFailure(it)
                    else -> throw it
                }
            }
        }
    }

    private suspend fun onPurchaseVerified(productId: String, purchase: PurchaseImpl?) {
        // A null purchase, null verification data or an isValid of false all return without
        // logging.
        if (purchase?.verificationData?.isValid != true) {
            return
        }

        withContext(chinaProductRepository.dispatcher) { chinaProductRepository.findProductDetails(productId) }

        val tracker = analytics2
        AuthenticationProvider.playerId
        tracker.logTrackerEvent(
            ConfigParams.NamedEvent(
                ConfigSource.CN_ACCOUNT_PURCHASE,
                "account_purchase",
                null,
                null
            )
        )
    }
}
