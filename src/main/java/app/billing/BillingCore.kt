/*
 * Provides the shared core of a store billing backend as an abstract class, and subclasses supply
 * the store calls: connect, launch the purchase flow, and load details, purchases and history.
 * load() takes its collaborators from a shared component, connects the repositories and the
 * processor to those abstract methods, starts initial processing and registers an app lifecycle
 * observer. It must run before anything else, because the lateinit fields are set only there. A
 * purchase reserves one pending product id, shows a progress dialog on the bound activity and
 * suspends until the store flow resumes it. Product loads keep one job at a time.
 */
package app.billing

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import app.analytics3.AnalyticsTracker
import app.billing.core.BillingCoreComponent
import app.billing.core.SettingsProvider
import app.billing.dao.PurchaseStatus
import app.billing2.InAppPurchase
import app.billing2.PurchaseHistoryRecord
import app.billing.exceptions.PurchaseNotFoundException
import app.billing3.ProductRepository
import app.billing3.PurchaseRepository
import app.bootstrap.AppServices
import app.util4.addSynchronized
import app.util4.whenResumed
import app.util4.removeSynchronized
import app.factory.LifecycleProvider
import logging.MiscUtils
import app.lifecycle3.ActivityLifecycleBinder
import app.lifecycle3.ContinuationCallback
import app.activity.init.Destination
import app.notifications.ErrorEvent
import app.activity.init.NavigationProvider.getNavigation
import billing2.Result
import com.ixtenix.felis.billing.api.Billing
import com.ixtenix.felis.billing.api.InAppProduct
import com.ixtenix.felis.billing.api.Purchase
import com.ixtenix.felis.billing.core.domain.InAppProductDetails
import com.ixtenix.felis.billing.core.domain.PurchaseVerificationDataImpl
import com.ixtenix.felis.billing.core.repository.HistoryRepository
import com.ixtenix.felis.errorreporting.FelisErrorReporting
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine

abstract class BillingCore : com.ixtenix.felis.billing.api.Billing {

    /**
     * A constant, so isAvailable never reports false.
     */
    private val available = true

    override val isAvailable: Boolean
        get() = available

    abstract fun confirmPurchase(
        product: InAppProduct,
        purchase: InAppPurchase,
        listener: ResultCallback<Unit>
    )

    /**
     * By default every purchase passes: the listener gets a result built with true at once, and
     * orderId is ignored. Subclasses may override this.
     */
    open fun verifyPurchase(
        productDetails: InAppProductDetails,
        purchase: InAppPurchase,
        orderId: String?,
        listener: ResultCallback<Purchase.PurchaseVerificationData>
    ) {
        listener.onSuccess(PurchaseVerificationDataImpl(true))
    }

    abstract fun loadPurchaseHistoryRecords(listener: ResultCallback<List<PurchaseHistoryRecord>>)

    /**
     * Connects to the store; the listener hears when purchases can be loaded.
     */
    abstract fun initialize(listener: BillingListener)

    abstract fun launchPurchaseFlow(
        activity: Activity,
        product: InAppProduct,
        callback: ContinuationCallback
    )

    abstract fun loadProductDetails(
        products: List<InAppProduct>,
        listener: ResultCallback<List<InAppProductDetails>>
    )

    abstract fun loadPurchases(
        purchases: List<InAppPurchase>,
        listener: ResultCallback<List<InAppPurchase>>
    )

    /**
     * These fields are assigned only in load(), so reading any of them before load() throws
     * UninitializedPropertyAccessException.
     */
    lateinit var component: SettingsProvider
    lateinit var applicationState: LifecycleProvider
    lateinit var scope: CoroutineScope
    lateinit var serviceConnection: TaskRunner
    lateinit var productRepository: ProductRepository
    lateinit var purchaseRepository: PurchaseRepository
    lateinit var historyRepository: HistoryRepository
    lateinit var purchaseProcessor: PurchaseProcessor
    lateinit var purchaseNotifier: PurchaseNotifier2
    lateinit var paidUser: BillingListenerHub
    lateinit var configStore: PurchaseListenerComponent
    lateinit var preferences: BillingPreferences
    lateinit var analytics: AnalyticsTracker

    /**
     * Tracks whether this class put the progress dialog up, so show and hide each act only once.
     */
    private var progressDialogShown = false
    /**
     * Set when a purchase starts and cleared in reportPurchaseResult.
     */
    internal val purchaseActive = AtomicBoolean(false)
    /**
     * True while the store flow runs. While it is set, onAppResume leaves the dialog up;
     * handleIntent and the purchase failure path clear it.
     */
    internal var purchaseInProgress = false
    /**
     * Set after each successful load and consumed on the next resume, so each resume after a
     * successful load reloads the products once.
     */
    internal var productsInvalid = false
    private var productLoadJob: Job? = null
    /**
     * Last requested list, compared with the next request to drop duplicate loads.
     */
    private var products: List<InAppProduct>? = null
    internal var pendingRunnable: TimeoutTask? = null
    internal val mainHandler by lazy { Handler(Looper.getMainLooper()) }
    internal var navigationRef: ActivityLifecycleBinder? = null

    override fun restorePurchases(activity: FragmentActivity) {
        // Rebinds only when a different activity arrives. The old binder's observer is removed and
        // its reference cleared first, so the old activity is no longer observed.
        if (navigationRef?.activityRef?.get() != activity) {
            navigationRef?.let { binder ->
                val reference = binder.activityRef
                reference.get()?.lifecycle?.removeObserver(binder.observer)
                reference.clear()
            }
            navigationRef = ActivityLifecycleBinder(activity)
        }
    }

    override fun removePurchaseListener(listener: Billing.PurchaseListener) {
        purchaseNotifier.purchaseListeners.removeSynchronized(listener)
    }

    override fun addPurchaseListener(listener: Billing.PurchaseListener) {
        purchaseNotifier.purchaseListeners.addSynchronized(listener)
    }

    override fun consume(product: InAppProduct) {
        scope.launch {
            // Failures (including a missing purchase) are swallowed
            runCatching {
                val lastCompletedPurchase = purchaseRepository.getLastCompletedPurchase(product.id)
                    ?: throw PurchaseNotFoundException()
                purchaseRepository.updatePurchaseState(
                    lastCompletedPurchase.id,
                    PurchaseStatus.ConfirmedByConsumer
                )
                // Returning the purchase hands it to onSuccess, which needs its token for the
                // analytics label.
                lastCompletedPurchase
            }.onSuccess { lastCompletedPurchase ->
                analytics.trackEventIfActive(
                    ErrorEvent(
                        category = "iap",
                        action = "provide-content",
                        nonInteraction = true,
                        label = lastCompletedPurchase.token,
                        dimension1 = product.id
                    )
                )
            }
        }
    }

    open fun onBillingLoaded(context: Context) {}

    override fun load(arg: Context) {
        FelisErrorReporting.reportBreadcrumb("BillingCore", "load start")
        arg.applicationContext
        // The component is created once and kept in a static field, so later load() calls reuse
        // it.
        if (SettingsProvider.instance == null) {
            SettingsProvider.instance = BillingCoreComponent(AppServices.getInstance())
        }
        val instance = SettingsProvider.instance!!
        component = instance
        applicationState = MiscUtils.checkReturnNotNull(instance.parentComponent.adsService)
        scope = instance.parentComponent.eventBus
        MiscUtils.checkReturnNotNull(instance.parentComponent.dispatchers)
        serviceConnection = instance.billingRepositoryProvider.get()
        productRepository = instance.purchaseProvider.get()
        purchaseRepository = instance.paidUserRepositoryProvider.get()
        historyRepository = instance.historyRepositoryProvider.get()
        purchaseProcessor = instance.sessionProvider.get()
        purchaseNotifier = instance.providerForBillingLoader.get()
        paidUser = instance.purchaseFlowProvider.get()
        configStore = instance.restoreProvider.get()
        preferences = instance.paidUserStoreProvider.get()
        analytics = MiscUtils.checkReturnNotNull(instance.parentComponent.accountStore)
        // Route repository and processor requests to the store implementation
        purchaseRepository.setPurchaseListener(::loadPurchases)
        productRepository.setListener(ProductStateForwarder(this))
        historyRepository.historyDataSource = ::loadPurchaseHistoryRecords
        val processor = purchaseProcessor
        processor.purchaseConfirmationProvider = ::confirmPurchase
        processor.purchaseVerificationProvider = ::verifyPurchase
        // This initial coroutine is kept in processor.job so that the first successful product
        // load can cancel it and start StartProcessingCoroutine instead.
        processor.job = processor.scope.launch {
            PurchaseInitCoroutine(processor).run()
        }
        // The subclass hook runs after all fields and callbacks are wired but before
        // serviceConnection receives this instance.
        onBillingLoaded(arg)
        serviceConnection.dispatch(lazyOf(this))
        // The observer is registered last, so onAppResume always finds every field assigned.
        applicationState.lifecycle.addObserver(lifecycleObserver)
        FelisErrorReporting.reportBreadcrumb("BillingCore", "load end")
    }

    override fun addPaidUserListener(listener: Billing.PaidUserListener) {
        paidUser.addListener(listener)
    }

    override fun removePaidUserListener(listener: Billing.PaidUserListener) {
        paidUser.removeListener(listener)
    }

    /**
     * No-op here; results arrive through the callbacks passed to launchPurchaseFlow.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    }

    /**
     * Clearing the flag lets the next resume hide the progress dialog.
     */
    override fun handleIntent(intent: Intent) {
        purchaseInProgress = false
    }

    override val isPaidUser: Boolean
        get() = paidUser.isReady()

    /**
     * Returns false and does nothing while another product id is pending. The check and the
     * reservation happen under purchaseNotifier.lock, so two concurrent calls cannot both reserve.
     * Returning true only means the flow was started; its outcome arrives asynchronously.
     */
    override fun purchase(activity: Activity, product: InAppProduct, orderId: String?): Boolean {
        synchronized(purchaseNotifier.lock) {
            if (purchaseNotifier.pendingProductId != null) {
                return false
            }
            purchaseNotifier.pendingProductId = product.id
        }
        purchaseActive.set(true)
        scope.launch {
            // The orderId is stored under the product id before the flow starts.
            preferences.putString(product.id, orderId)
            try {
                serviceConnection.runWithResult {
                    // Suspends until the ContinuationCallback resumes it. A throw from
                    // launchPurchaseFlow resumes it with that exception, which reaches the outer
                    // catch.
                    suspendCancellableCoroutine<Any?> { continuation ->
                        val callback = ContinuationCallback(continuation = continuation)
                        try {
                            purchaseInProgress = true
                            showProgressDialog()
                            launchPurchaseFlow(activity, product, callback)
                        } catch (e: Throwable) {
                            continuation.resumeWithException(e)
                        }
                    }
                }
            } catch (e: Throwable) {
                // Any failure, whether from the flow or from the connection, clears the flag and
                // goes through reportPurchaseResult, which hides the dialog.
                purchaseInProgress = false
                reportPurchaseResult(Result.Failure(e))
            }
        }
        return true
    }

    override fun addProductsListener(listener: Billing.ProductsListener) {
        purchaseNotifier.statusListeners.addSynchronized(listener)
    }

    override fun removeProductsListener(listener: Billing.ProductsListener) {
        purchaseNotifier.statusListeners.removeSynchronized(listener)
    }

    override fun openSubscriptionCenter(
        activity: Activity,
        productId: String?
    ) {
        scope.launch {
            // The exception is thrown inside the launched coroutine, so it reaches the scope's
            // handler rather than the caller.
            throw IllegalStateException("Current billing implementation does not support opening subscription center")
        }
    }

    override val isSubscriptionCenterAvailable: Boolean
        get() = false

    override fun loadProducts(products: List<InAppProduct>) {
        // An equal list while a job still exists is ignored. For example, calling twice with [A,
        // B] during one load starts only one job. A finished load sets the job to null, so the
        // same list can then load again.
        if (this.products == products && productLoadJob != null) {
            return
        }
        // A different list cancels the running load before starting the new one.
        productLoadJob?.cancel(
            cause = CancellationException(
                "new product list load request, cancel old one"
            )
        )
        productLoadJob = scope.launch {
            runCatching {
                // The list is recorded inside the coroutine, not at launch time.
                this@BillingCore.products = products
                component.createConfig()!!.loadProducts(products)
            }.onSuccess { productDetails ->
                productLoadJob = null
                // Marks products for a reload on the next app resume through invalidateProducts.
                productsInvalid = true
                val notifier = purchaseNotifier
                // Listeners are notified through the notifier's queue, not directly from this
                // coroutine.
                notifier.enqueue {
                    notifier.statusListeners.forEach { it.onProductsLoaded(productDetails) }
                }
                val processor = purchaseProcessor
                // Stops the initial coroutine that load() started.
                processor.job?.cancel()
                processor.job = null
                // Pending purchases are processed only once, after the first successful load
                synchronized(processor) {
                    if (processor.isProcessing) {
                        return@onSuccess
                    }
                    processor.isProcessing = true
                }
                processor.scope.launch {
                    StartProcessingCoroutine(processor).run()
                }
            }.onFailure {
                // Only the job is cleared, so the same list can be requested again.
                productLoadJob = null
            }
        }
    }

    /**
     * Reloads from the repository's product list at most once per successful load, because the
     * flag is reset before loadProducts.
     */
    internal suspend fun invalidateProducts() {
        if (productsInvalid) {
            productsInvalid = false
            loadProducts(productRepository.getProducts())
        }
    }

    /**
     * Does nothing if the dialog is already shown or no activity is bound; otherwise it navigates
     * to the progress destination and records that it is shown.
     */
    private fun showProgressDialog() {
        if (progressDialogShown) return

        val activityReference = navigationRef?.activityRef?.get() ?: return

        progressDialogShown = true
        getNavigation(activityReference).navigateToDestination(Destination.ProgressDialogDestination.progress)
    }

    /**
     * Waits until the bound activity is resumed, then reads the reference again, since it may have
     * changed while suspended. If handleBack dismisses nothing, the flag stays true and a later
     * resume tries again.
     */
    internal suspend fun hideProgressDialog() {
        if (!progressDialogShown) return

        val activity = navigationRef?.activityRef?.get()
        if (activity != null) {
            activity.whenResumed()
        }
        val currentActivity = navigationRef?.activityRef?.get()
        var dismissed = false
        if (currentActivity != null) {
            if (getNavigation(currentActivity).handleBack()) {
                dismissed = true
            }
        }
        progressDialogShown = !dismissed
    }

    fun reportPurchaseResult(event: Result.Failure) {
        purchaseActive.set(false)
        // Removes the pending timeout task so it cannot fire after the failure is reported.
        pendingRunnable?.let { mainHandler.removeCallbacks(it) }
        pendingRunnable = null
        scope.launch {
            hideProgressDialog()
            // Runs only after hideProgressDialog returns, so the dialog is dealt with before the
            // error is handled.
            onPurchaseError(event)
        }
    }

    private fun onAppResume() {
        scope.launch {
            // The dialog stays up while a store flow is still running.
            if (!purchaseInProgress) {
                hideProgressDialog()
            }
            invalidateProducts()
        }
    }

    /**
     * Only onResume acts; the observer is attached to applicationState.lifecycle in load().
     */
    private val lifecycleObserver: DefaultLifecycleObserver = object : DefaultLifecycleObserver {
        override fun onResume(owner: LifecycleOwner) {
            onAppResume()
        }

        override fun onCreate(owner: LifecycleOwner) {}
        override fun onStart(owner: LifecycleOwner) {}
        override fun onPause(owner: LifecycleOwner) {}
        override fun onStop(owner: LifecycleOwner) {}
        override fun onDestroy(owner: LifecycleOwner) {}
    }
}
