/*
 * Connects a billing library to a game engine: the engine calls the BillingBinding overrides to
 * load store data, buy, confirm and open the subscription center, and billing callbacks are turned
 * into JSON strings sent to the engine's "NativeInterface" receiver. Nearly all work runs as
 * coroutines launched on singleScope, and two synchronized lists are shared between them:
 * inAppProducts holds the engine's product definitions and storeInAppProducts holds the store
 * details from the last product load. Listeners are attached and detached by lifecycle events.
 * Until startLoadingStoreDataWithType has filled inAppProducts, purchase and consume calls guess
 * each product's type from its id.
 */
package app.factory2

import android.app.Activity
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import app.analytics3.AnalyticsTracker
import app.engine.EngineMessenger
import app.networking.JsonSerializer
import com.squareup.moshi.Types
import zenvario.ZenvaRio
import billing2.ProductDetails
import billing2.PurchaseFlow
import billing2.Result.Empty
import com.ixtenix.engine.billing.BillingBinding
import com.ixtenix.engine.billing.felis.PurchasePayload
import com.ixtenix.engine.billing.message.OnBuyCompleteMessage
import com.ixtenix.engine.billing.message.OnBuyPendingMessage
import com.ixtenix.engine.billing.message.OnStoreDataLoadMessage
import com.ixtenix.engine.billing.message.Product
import com.ixtenix.engine.billing.message.ProductType
import com.ixtenix.felis.billing.api.Billing
import com.ixtenix.felis.billing.api.InAppProduct
import com.ixtenix.felis.billing.api.InAppProductImpl
import com.ixtenix.felis.billing.api.Purchase
import com.ixtenix.felis.errorreporting.FelisErrorReporting
import config.params.ConfigParams
import config.params.ConfigSource
import breadcrumb.BreadcrumbType
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Implements the engine-facing BillingBinding and observes the given lifecycle to manage billing
 * listener registration.
 */
class EngineBillingBinding(
    lifecycle: Lifecycle,
    private val activity: Activity,
    private val singleScope: CoroutineScope,
    private val billing: Billing,
    private val engineMessenger: EngineMessenger,
    private val analytics: AnalyticsTracker,
    private val zenvaRio: ZenvaRio,
    private val mainDispatcher: CoroutineDispatcher,
    private val jsonParser: JsonSerializer,
) : BillingBinding, DefaultLifecycleObserver {

    /**
     * Product ids and types as declared by the engine, replaced wholesale on each store data
     * request and searched by id before buying or consuming; access is guarded by synchronizing on
     * the list itself.
     */
    private val inAppProducts = mutableListOf<InAppProduct>()
    /**
     * Store details from the latest onProductsLoaded callback, used only by startBuying to look up
     * a price; guarded by synchronizing on the list.
     */
    private val storeInAppProducts = mutableListOf<ProductDetails>()

    private val productsLoadedListener = ProductsLoadedListener()
    /**
     * Inner so that it can reach the binding's scope, messenger and report helpers.
     */
    inner class ProductsLoadedListener: Billing.ProductsListener {
        // Only the first product load replays existing purchases to the engine; later reloads send
        // just the store data.
        var isFirstLoad: Boolean = true
        override fun onProductsLoaded(
            products: List<ProductDetails>,
        ) {
            singleScope.launch {
                // Local helper that reports an already existing purchase: pending ones become
                // _OnBuyPending, purchased ones may become a success and a verification report.
                fun Purchase.reportBilling(productDetails: ProductDetails) {
                    if (state == Purchase.State.Pending) {
                        val message = OnBuyPendingMessage(
                            iapId = productDetails.id
                        )
                        engineMessenger.sendMessage(
                            "NativeInterface",
                            "_OnBuyPending",
                            jsonParser.serialize(OnBuyPendingMessage::class.java, message)
                        )
                    } else if (state == Purchase.State.Purchased) {
                        // A purchased item that is not yet confirmed is reported as a completed
                        // buy, while subscriptions are reported on every first load regardless of
                        // confirmation.
                        if (!isConfirmed || productDetails.type == InAppProduct.InAppProductType.Subscription) {
                            reportPurchaseSuccess(productDetails)
                        }

                        // Consumables additionally log a verified-purchase event when the product
                        // carries a purchase.
                        if (productDetails.type == InAppProduct.InAppProductType.Consumable) {
                            productDetails.purchase?.let {
                                reportPurchaseVerified(productId = productDetails.id, purchase = it)
                            }
                        }
                    }
                }

                // Each product becomes one store entry; prices are converted to Float, and any
                // field the store left null stays null in the message.
                val message = products.map { product ->
                    OnStoreDataLoadMessage(
                        iapId = product.id,
                        title = product.title,
                        originalPrice = product.originalPrice?.toFloat(),
                        priceId = product.token,
                        price = product.priceAmount?.toFloat(),
                        priceSign = product.priceCurrency,
                        active = if (product.type == InAppProduct.InAppProductType.Subscription) {
                            // active is a subscription-only flag that is true only when its
                            // purchase is in the Purchased state; other product types send null.
                            product.purchase?.state == Purchase.State.Purchased
                        } else {
                            null
                        },
                        pendingTransaction = product.purchase?.state == Purchase.State.Pending
                    )
                }
                // The list is cleared and refilled under its lock so that startBuying never sees a
                // half-replaced list.
                synchronized(storeInAppProducts) {
                    storeInAppProducts.apply {
                        clear()
                        addAll(products)
                    }
                }
                // The whole store list goes out as a single JSON array in one _OnStoreDataLoad
                // message.
                engineMessenger.sendMessage(
                    "NativeInterface",
                    "_OnStoreDataLoad",
                    jsonParser.serializeAs(
                        Types.newParameterizedType(
                            List::class.java,
                            OnStoreDataLoadMessage::class.java
                        ),
                        message
                    )
                )

                // The flag is flipped before the replay, so a second callback cannot replay the
                // purchases again.
                if (isFirstLoad) {
                    isFirstLoad = false
                    products.forEach { product ->
                        product.purchase?.reportBilling(product)
                    }
                }
            }
        }
    }

    /**
     * Forwards each paid-user change to the engine as the plain text "true" or "false".
     */
    private val paidUserChangedListener = object: Billing.PaidUserListener {
        override fun onPaidUserChanged(isPaidUser: Boolean) {
            singleScope.launch {
                engineMessenger.sendMessage(
                    "NativeInterface",
                    "_OnPaidUserStatusChanged",
                    "$isPaidUser"
                )
            }
        }
    }

    /**
     * Maps each purchase flow result to the matching engine message.
     */
    private val purchaseUpdateListener = object: Billing.PurchaseListener {
        override fun onPurchaseResult(purchaseFlow: PurchaseFlow) {
            singleScope.launch {
                // Results that carry no product are dropped without sending anything.
                val product = purchaseFlow.product ?: return@launch
                when (purchaseFlow) {
                    is PurchaseFlow.Transaction -> {
                        // Success is reported from product2, and only when it is present.
                        purchaseFlow.product2?.let { reportPurchaseSuccess(it) }
                    }

                    is PurchaseFlow.Failed -> {
                        // A failure whose reason is Empty is sent as "CANCELED", any other reason
                        // as "FAILURE", keyed by product id.
                        val message = mapOf(
                            product.id to if (purchaseFlow.reason is Empty) "CANCELED" else "FAILURE"
                        )
                        engineMessenger.sendMessage(
                            "NativeInterface",
                            "_OnBuyFail",
                            jsonParser.serializeAs(
                                Types.newParameterizedType(
                                    Map::class.java,
                                    String::class.java,
                                    String::class.java
                                ),
                                message
                            )
                        )
                    }

                    is PurchaseFlow.Cancelled -> {
                        // Only a cancelled NonConsumable is sent as a refund; cancelled
                        // consumables and subscriptions send nothing.
                        val isOneTime = product.type == InAppProduct.InAppProductType.NonConsumable
                        if (isOneTime) {
                            engineMessenger.sendMessage(
                                "NativeInterface",
                                "_OnIapRefundReceived",
                                product.id
                            )
                        }
                    }

                    is PurchaseFlow.Restored -> {
                        // A restored purchase is sent to the engine with the same _OnBuyPending
                        // message used for pending purchases.
                        val message = OnBuyPendingMessage(
                            iapId = product.id
                        )
                        engineMessenger.sendMessage(
                            "NativeInterface",
                            "_OnBuyPending",
                            jsonParser.serialize(OnBuyPendingMessage::class.java, message)
                        )
                    }

                    is PurchaseFlow.Consumed -> {
                        // Consumption logs a verified-purchase event only when the flow carries a
                        // receipt.
                        purchaseFlow.receipt?.let { reportPurchaseVerified(productId = product.id, purchase = it) }
                    }

                    else -> {
                        purchaseFlow.toString()
                    }
                }
            }
        }
    }

    /**
     * Listeners are attached in onCreate and detached in onDestroy, so billing callbacks reach
     * this binding only while the lifecycle is between those two events. Registered after
     * the listeners are built: a lifecycle already created calls onCreate at once.
     */
    init {
        lifecycle.addObserver(this)
    }

    /**
     * Logs a purchase_success analytics event and then sends _OnBuyComplete to the engine. Price
     * falls back to 0.0 and currency to an empty string in the analytics event.
     */
    private fun reportPurchaseSuccess(product: ProductDetails) {
        val analyticsId = product.id
        val analyticsPrice = product.priceAmount ?: 0.0
        val analyticsCurrency = product.priceCurrency.orEmpty()

        analytics.logTrackerEvent(
            ConfigParams.PurchaseSuccess(
                ConfigSource.PURCHASE_SUCCESS, "purchase_success", mapOf(
                    "productId" to analyticsId,
                    "price" to analyticsPrice,
                    "currency" to analyticsCurrency
                ),
                null
            )
        )

        // Report billing event
        val price = if (product.priceAmount != null && product.priceCurrency != null) {
            product.priceAmount?.toFloat() to product.priceCurrency
        } else {
            null
        }
        val message = OnBuyCompleteMessage(
            iapId = product.id,
            transactionId = product.purchase?.transactionId.orEmpty(),
            price = price?.first,
            priceSign = price?.second,
        )
        val serialized = jsonParser.serialize(OnBuyCompleteMessage::class.java, message)
        engineMessenger.sendMessage(
            "NativeInterface",
            "_OnBuyComplete",
            serialized
        )
    }

    /**
     * Logs purchase_verified only when verification data exists, reports itself as valid and has a
     * purchase price; otherwise nothing is logged.
     */
    private fun reportPurchaseVerified(productId: String, purchase: Purchase) {
        purchase.verificationData?.takeIf { it.isValid }?.purchasePrice?.let { price ->
            analytics.logTrackerEvent(
                ConfigParams.PurchaseVerified(
                    ConfigSource.PURCHASE_VERIFIED,
                    "purchase_verified",
                    mapOf(
                        "productId" to productId,
                        "price" to price.amount,
                        "currency" to price.currency
                    ),
                    null
                )
            )
        }
    }

    /**
     * Runs on singleScope and consumes the product through billing; the outcome reaches the engine
     * later through purchaseUpdateListener.
     */
    override fun confirmPurchaseProcessed(iapId: String) {
        singleScope.launch {
            FelisErrorReporting.reportBreadcrumbWithMetadata(
                "confirmPurchaseProcessed",
                mapOf(
                    "iapId" to iapId
                ),
                BreadcrumbType.Manual
            )
            // Unknown products get a type guessed from their id
            val product = synchronized(inAppProducts) {
                inAppProducts.find { it.id == iapId }
            } ?: InAppProductImpl(
                iapId,
                if (iapId.contains("subscription")
                    || iapId.contains("infinite")
                    || iapId.contains("unlock")
                    || iapId.contains("upgrade")
                    || iapId.contains("character")
                    || iapId.contains("double")
                    || iapId.contains("puzzles")
                    || iapId.contains("unlimited") && !iapId.contains("_")
                    || iapId.contains("build")
                    || iapId.contains("removeads")
                ) {
                    // Ids with any listed keyword are NonConsumable unless they contain
                    // "subscription", and the rest are Consumable. Because && binds tighter than
                    // ||, "unlimited" counts only without an underscore: "monthly_subscription"
                    // gives Subscription, "removeads_pack" gives NonConsumable, "unlimited_gems"
                    // and "gold_100" give Consumable.
                    if (iapId.contains("subscription")) {
                        InAppProduct.InAppProductType.Subscription
                    } else {
                        InAppProduct.InAppProductType.NonConsumable
                    }
                } else {
                    InAppProduct.InAppProductType.Consumable
                }
            )
            // The product is passed to consume whatever type it ends up with.
            billing.consume(product)
        }
    }

    /**
     * The payload is ignored; confirmation depends only on the id.
     */
    override fun confirmPurchaseProcessed(iapId: String, payload: String?) {
        confirmPurchaseProcessed(iapId)
    }

    override fun isPaidUser(): Boolean {
        return billing.isPaidUser
    }

    override fun isStoreAvailable(): Boolean {
        return billing.isAvailable
    }

    override fun isSubscriptionCenterAvailable(): Boolean {
        return billing.isSubscriptionCenterAvailable
    }

    /**
     * Listeners are added here rather than in the constructor so that billing callbacks stop after
     * onDestroy removes them.
     */
    override fun onCreate(owner: LifecycleOwner) {
        billing.addProductsListener(productsLoadedListener)
        billing.addPurchaseListener(purchaseUpdateListener)
        billing.addPaidUserListener(paidUserChangedListener)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        billing.removeProductsListener(productsLoadedListener)
        billing.removePurchaseListener(purchaseUpdateListener)
        billing.removePaidUserListener(paidUserChangedListener)
    }

    override fun onPause(owner: LifecycleOwner) {

    }

    override fun onResume(owner: LifecycleOwner) {

    }

    override fun onStart(owner: LifecycleOwner) {

    }

    override fun onStop(owner: LifecycleOwner) {
    }

    /**
     * The activity is passed so that billing can open the subscription center from it; a null
     * productId is passed on as is.
     */
    override fun openSubscriptionCenter(productId: String?) {
        billing.openSubscriptionCenter(activity, productId)
    }

    /**
     * Buying without a payload passes null on to billing.purchase.
     */
    override fun startBuying(iapId: String) {
        startBuying(iapId, null)
    }

    /**
     * Parses the engine's JSON product list, stores it and asks billing to load those products;
     * store details come back later through productsLoadedListener.
     */
    override fun startLoadingStoreDataWithType(json: String) {
        singleScope.launch {
            // Malformed JSON or a null result makes runCatching fail, and then nothing is stored
            // or loaded.
            runCatching {
                checkNotNull(
                    @Suppress("UNCHECKED_CAST")
                    jsonParser.deserializeAs(
                        Types.newParameterizedType(List::class.java, Product::class.java),
                        json
                    ) as List<Product>?
                )
            }.onSuccess {
                // This one product id is left out of both the stored list and the load request.
                val products = it.mapNotNull { product ->
                    if (product.id == "com.ixtenix.mytalkinghank.unlock.fireman") {
                        return@mapNotNull null
                    }
                    InAppProductImpl(
                        id = product.id,
                        type = when (product.type) {
                            ProductType.Consumable -> InAppProduct.InAppProductType.Consumable
                            ProductType.NonConsumable -> InAppProduct.InAppProductType.NonConsumable
                            ProductType.Subscription -> InAppProduct.InAppProductType.Subscription
                            else -> error("invalid product type")
                        }
                    )
                }
                // Replaced under the lock before loading, so lookups made once the load starts
                // already see the new definitions.
                synchronized(inAppProducts) {
                    inAppProducts.apply {
                        clear()
                        addAll(products)
                    }
                }
                billing.loadProducts(products)
            }
        }
    }

    /**
     * A payload object is serialized only when both payloadId and payloadData are given; if either
     * is null the purchase has no payload.
     */
    override fun startBuying(iapId: String, payloadId: String?, payloadData: String?) {
        singleScope.launch {
            val payloadString = if (payloadId != null && payloadData != null) {
                jsonParser.serialize(PurchasePayload::class.java, PurchasePayload(
                    payloadId, payloadData
                ))
            } else {
                null
            }
            // Starts a second coroutine on singleScope instead of buying inline.
            startBuying(iapId, payloadString)
        }
    }

    /**
     * Resolves the product, runs the zenvaRio checks on its price, and then either sends a failure
     * with a dialog or starts the purchase.
     */
    override fun startBuying(iapId: String, payload: String?) {
        singleScope.launch {
            // Unknown products get a type guessed from their id
            val product = synchronized(inAppProducts) {
                inAppProducts.find { it.id == iapId }
            } ?: InAppProductImpl(
                iapId,
                if (iapId.contains("subscription")
                    || iapId.contains("infinite")
                    || iapId.contains("unlock")
                    || iapId.contains("upgrade")|| iapId.contains("character")
                    || iapId.contains("double")
                    || iapId.contains("puzzles")
                    || iapId.contains("unlimited") && !iapId.contains("_")
                    || iapId.contains("build")
                    || iapId.contains("removeads")
                ) {
                    if (iapId.contains("subscription")) {
                        InAppProduct.InAppProductType.Subscription
                    } else {
                        InAppProduct.InAppProductType.NonConsumable
                    }
                } else {
                    InAppProduct.InAppProductType.Consumable
                }
            )
            // The price comes from the last store load, and 0.0 is used when the product is
            // missing there or has no amount.
            val price: Double = synchronized(storeInAppProducts) {
                storeInAppProducts.find { it.id == iapId }?.priceAmount ?: 0.0
            }

            val zenvaRioBlocked = zenvaRio.isZenvaRioBlocked(price)
            val zenvaRioDialog = zenvaRio.needsPurchaseDialog(price)
            // Either zenvaRio check stops the purchase before billing is called.
            if (zenvaRioBlocked || zenvaRioDialog) {
                // This Failed is built with an Empty reason, so the message below is always
                // "CANCELED" for the id.
                val fail = PurchaseFlow.Failed(product, Empty.EMPTY)
                val message = mapOf(
                    product.id to if (fail.reason is Empty) "CANCELED" else "FAILURE"
                )
                engineMessenger.sendMessage(
                    "NativeInterface",
                    "_OnBuyFail",
                    jsonParser.serializeAs(
                        Types.newParameterizedType(
                            Map::class.java,
                            String::class.java,
                            String::class.java
                        ),
                        message
                    )
                )
                // The dialog is shown on mainDispatcher; the activity is cast to FragmentActivity,
                // and isCriticalFailure follows the needsPurchaseDialog result.
                withContext(mainDispatcher) {
                    this@EngineBillingBinding.zenvaRio.showPurchaseDialog(
                        activity = activity as FragmentActivity,
                        isCriticalFailure = zenvaRioDialog,
                        iapId = iapId
                    )
                }
            } else {
                // A breadcrumb is recorded before the purchase flow starts.
                FelisErrorReporting.reportBreadcrumbWithMetadata(
                    "startBuying",
                    mapOf(
                        "iapId" to iapId
                    ),
                    BreadcrumbType.Manual
                )
                // The purchase result arrives asynchronously through purchaseUpdateListener.
                billing.purchase(activity, product, payload)
            }
        }
    }
}
