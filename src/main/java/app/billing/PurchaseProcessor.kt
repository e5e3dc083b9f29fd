/*
 * Moves each stored purchase through its lifecycle. processPurchase dispatches on the purchase
 * status to handlers that notify consumers through purchaseNotifier, enqueue confirmation or
 * verification background work, or delete finished records. It then reports the verification state
 * and launches verification scheduling in scope. Four id lists act as per-instance de-duplication
 * sets, each guarded by synchronizing on the list itself, so a purchase id is notified or enqueued
 * only once while it stays recorded. handlePurchase and verifyPurchase take a retry count, run the
 * store call through serviceConnection, and turn failures into consumer notifications before
 * rethrowing.
 */
package app.billing

import android.content.Context
import androidx.work.WorkManager
import com.ixtenix.felis.billing.api.InAppProduct
import com.ixtenix.felis.billing.api.Purchase.PurchaseVerificationData
import com.ixtenix.felis.billing.core.database.Purchase
import com.ixtenix.felis.billing.core.domain.InAppProductDetails
import com.ixtenix.felis.billing.core.repository.HistoryRepository
import com.ixtenix.felis.billing.core.worker.BackgroundWorker
import com.ixtenix.felis.billing.core.worker.ConfirmationBackgroundWorker
import com.ixtenix.felis.billing.core.worker.VerificationBackgroundWorker
import com.ixtenix.felis.billing.core.worker.WorkEnqueuer
import com.ixtenix.felis.core.config.Config
import app.model.ConfigSource
import app.util5.AppUtils
import app.networking.JsonSerializer
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import valmevex.PurchaseDataMapping
import app.billing.dao.PurchaseStatus
import app.billing.dao.VerificationState
import app.billing3.ProductRepository
import app.billing3.PurchaseRepository
import app.billing2.InAppPurchase
import app.util4.addSynchronized
import app.util4.removeSynchronized
import java.util.ArrayList

class PurchaseProcessor(
    private val context: Context,
    private val config: Config,
    private val productRepository: ProductRepository,
    internal val purchaseRepository: PurchaseRepository,
    private val historyRepository: HistoryRepository,
    internal val purchaseNotifier: PurchaseNotifier2,
    private val jsonParser: JsonSerializer,
    private val serviceConnection: TaskRunner,
    internal val scope: CoroutineScope
) {
    /**
     * Ids whose verification has been enqueued; nothing here removes them, so each purchase is
     * enqueued at most once for the life of this processor.
     */
    private val scheduledVerificationIds = ArrayList<Long>()
    /**
     * Ids with confirmation work enqueued; handlePurchase removes an id on success, on a missing
     * purchase or on cancellation, which lets onConfirmedByConsumer enqueue that id again.
     */
    private val consumedPurchaseIds = ArrayList<Long>()
    /**
     * Ids already reported as pending or completed, so repeated processing of the same purchase
     * does not notify twice.
     */
    private val pendingPurchaseIds = ArrayList<Long>()
    private val completedPurchaseIds = ArrayList<Long>()
    internal val purchases = ArrayList<Purchase>()
    var job: Job? = null
    var isProcessing: Boolean = false
    internal var purchaseConfirmationProvider: PurchaseConfirmationProvider? = null
    internal var purchaseVerificationProvider: PurchaseVerificationProvider? = null

    /**
     * Pre-marks known pending or completed purchases so a later processPurchase skips their
     * first-time notification; other statuses are left untouched.
     */
    internal fun initPurchase(purchase: Purchase) {
        val status = purchase.status
        if (status == PurchaseStatus.BuyPending) {
            synchronized(pendingPurchaseIds) {
                pendingPurchaseIds.add(purchase.id)
            }
        } else if (status == PurchaseStatus.BuyCompleted) {
            completedPurchaseIds.addSynchronized(purchase.id)
        }
    }

    /**
     * The product may be null when the repository has none, and every handler tolerates that;
     * scheduling is launched in scope, so this returns without waiting for it.
     */
    internal suspend fun processPurchase(purchase: Purchase) {
        val product = productRepository.getProduct(purchase.productId)
        when (purchase.status) {
            PurchaseStatus.BuyPending -> onBuyPending(purchase, product)
            PurchaseStatus.BuyCompleted -> onBuyCompleted(purchase)
            PurchaseStatus.ConfirmedByConsumer -> onConfirmedByConsumer(purchase, product)
            PurchaseStatus.ConfirmedOnStore -> onConfirmedOnStore(purchase, product)
            PurchaseStatus.Expired -> {
                // Cancel any pending confirmation work for this product
                val uniqueWorkName = "confirmation_" + purchase.productId
                // Cancelling under WorkEnqueuer.lock keeps the cancel from interleaving with other
                // code holding the same lock.
                synchronized(WorkEnqueuer.lock) {
                    WorkManager.getInstance(context).cancelUniqueWork(uniqueWorkName)
                }
                VerificationBackgroundWorker.cancelVerification(context, purchase)
                // Only subscriptions and non-consumables produce an expiry notification;
                // consumables and unknown products expire silently.
                if (product != null && (product.type == InAppProduct.InAppProductType.Subscription ||
                        product.type == InAppProduct.InAppProductType.NonConsumable)
                ) {
                    val purchaseData = PurchaseDataMapping.toPurchaseData(purchase)
                    purchaseNotifier.enqueue(
                        PurchaseExpiredRunnable(
                            purchaseNotifier,
                            product,
                            purchaseData
                        )
                    )
                }
            }
        }
        notifyPurchaseVerificationState(purchase, product)
        scope.launch { ScheduleVerificationCoroutine(this@PurchaseProcessor, purchase, product).run() }
    }

    /**
     * Returns early for a null product, an expired or pending purchase, or a non-subscription
     * already past Unverified; subscriptions are re-verified whatever their state. For example, a
     * Consumable in state Verified stops here, while a Subscription in state Verified continues.
     */
    internal suspend fun schedulePurchaseVerification(purchase: Purchase, product: InAppProduct?) {
        if (product == null) {
            return
        }
        val status = purchase.status
        if (status == PurchaseStatus.Expired || status == PurchaseStatus.BuyPending ||
            product.type != InAppProduct.InAppProductType.Subscription &&
            purchase.verificationState != VerificationState.Unverified
        ) {
            return
        }
        // Missing details return before the id is recorded, so a later call can still schedule
        // this purchase.
        val details = productRepository.getProductDetails(purchase.productId) ?: return
        // Check and add happen under one lock so two concurrent callers cannot both enqueue the
        // same purchase.
        synchronized(scheduledVerificationIds) {
            if (scheduledVerificationIds.contains(purchase.id)) {
                return
            }
            scheduledVerificationIds.add(purchase.id)
        }
        AppUtils.loadConfigAndReport(config)
        VerificationBackgroundWorker.enqueueVerification(context, jsonParser, details, purchase, false)
    }

    suspend fun handlePurchase(
        purchase: Purchase,
        product: InAppProduct,
        retryCount: Int
    ) {
        try {
            serviceConnection.runWithResult(ConfirmPurchaseCoroutine(this, product, purchase))
            // If the stored status is not yet ConfirmedOnStore, only the status is updated; if it
            // already is, onConfirmedOnStore runs directly to drop consumed consumables.
            if (purchase.status != PurchaseStatus.ConfirmedOnStore) {
                purchaseRepository.updatePurchaseState(
                    purchase.id,
                    PurchaseStatus.ConfirmedOnStore
                )
            } else {
                onConfirmedOnStore(purchase, product)
            }
            consumedPurchaseIds.removeSynchronized(purchase.id)
            val purchaseData = PurchaseDataMapping.toPurchaseData(purchase)
            purchaseNotifier.enqueue(
                PurchaseConfirmedRunnable(
                    purchaseNotifier,
                    product,
                    purchaseData
                )
            )
        } catch (e: PurchaseRepository.PurchaseNotUpdatedException) {
            consumedPurchaseIds.removeSynchronized(purchase.id)
            throw BackgroundWorker.WorkerException("Purchase does not exists anymore", e)
        } catch (e: Exception) {
            // Cancellation clears the id without notifying; any other failure notifies the
            // consumer, flagged by whether this was a retry, and keeps the id recorded so no
            // second confirmation is enqueued.
            if (e is CancellationException) {
                consumedPurchaseIds.removeSynchronized(purchase.id)
            } else {
                val purchaseData = PurchaseDataMapping.toPurchaseData(purchase)
                purchaseNotifier.enqueue(
                    ProductPurchasedNotifier(
                        purchaseNotifier,
                        product,
                        purchaseData,
                        retryCount > 0
                    )
                )
            }
            throw e
        }
    }

    /**
     * Does nothing for a null product, an expired purchase, or the Unverified and ConsumerNotified
     * states. Any other state, such as Verified, enqueues a completion notice and then marks the
     * purchase ConsumerNotified so the next call skips it. If that update fails, a later call
     * notifies again.
     */
    suspend fun notifyPurchaseVerificationState(purchase: Purchase, product: InAppProduct?) {
        if (product == null) {
            return
        }
        if (purchase.status == PurchaseStatus.Expired) {
            return
        }
        val verificationState = purchase.verificationState
        if (verificationState != VerificationState.Unverified) {
            if (verificationState == VerificationState.ConsumerNotified) {
                return
            }
            val purchaseData = PurchaseDataMapping.toPurchaseData(purchase)
            purchaseNotifier.enqueue(
                ProductCompletedNotifier(
                    purchaseNotifier,
                    product,
                    purchaseData
                )
            )
            try {
                purchaseRepository.updatePurchaseStatus(
                    purchase.id,
                    VerificationState.ConsumerNotified
                )
            } catch (e: Throwable) {
                // A failed state update is ignored
            }
            return
        }
    }

    /**
     * The id is recorded only after a successful notification, so a failed details lookup lets the
     * next call retry. The pending entry for the product is cleared whether or not the
     * notification succeeded.
     */
    suspend fun onBuyCompleted(purchase: Purchase) {
        synchronized(completedPurchaseIds) {
            if (completedPurchaseIds.contains(purchase.id)) {
                return
            }
        }
        try {
            val product = productRepository.getProductDetails(purchase.productId)
            if (product != null) {
                val purchaseData = PurchaseDataMapping.toPurchaseData(purchase)
                purchaseNotifier.notifyPurchaseCompleted(
                    product.id,
                    PurchaseNotifier(purchaseNotifier, product, purchase, purchaseData)
                )
                completedPurchaseIds.addSynchronized(purchase.id)
            }
        } catch (e: Throwable) {
            // A failed lookup or notification is ignored
        }
        purchaseNotifier.clearPendingPurchase(purchase.productId)
    }

    /**
     * With a null product nothing is notified and the id stays unrecorded, but the pending entry
     * for the product is still cleared.
     */
    fun onBuyPending(purchase: Purchase, product: InAppProduct?) {
        synchronized(pendingPurchaseIds) {
            if (pendingPurchaseIds.contains(purchase.id)) {
                return
            }
        }
        if (product != null) {
            val purchaseData = PurchaseDataMapping.toPurchaseData(purchase)
            purchaseNotifier.notifyPurchaseCompleted(
                product.id,
                ListenerRunnable(purchaseNotifier, product, purchaseData)
            )
            pendingPurchaseIds.addSynchronized(purchase.id)
        }
        purchaseNotifier.clearPendingPurchase(purchase.productId)
    }

    /**
     * The id is recorded before the product check, so even a null product blocks later enqueues
     * until handlePurchase removes the id.
     */
    fun onConfirmedByConsumer(purchase: Purchase, product: InAppProduct?) {
        synchronized(consumedPurchaseIds) {
            if (consumedPurchaseIds.contains(purchase.id)) {
                return
            }
            consumedPurchaseIds.add(purchase.id)
        }
        if (product == null) {
            return
        }
        ConfirmationBackgroundWorker.enqueue(context, jsonParser, purchase, product)
    }

    /**
     * Only a consumable the consumer has already been told about is deleted; all other confirmed
     * purchases stay stored.
     */
    suspend fun onConfirmedOnStore(purchase: Purchase, product: InAppProduct?) {
        if (product == null) {
            return
        }
        try {
            if (product.type == InAppProduct.InAppProductType.Consumable &&
                purchase.verificationState == VerificationState.ConsumerNotified
            ) {
                purchaseRepository.removePurchase(purchase.id)
            }
        } catch (e: Throwable) {
            // A failed removal is ignored
        }
    }

    /**
     * Asks the store for a verdict and applies it only when something changed. With stored isValid
     * true, new isValid true and a non-subscription product, it returns at once without writing
     * anything. A null stored result, a flipped validity or changed subscription data falls
     * through.
     */
    suspend fun verifyPurchase(
        product: InAppProductDetails,
        purchase: Purchase,
        isOnStart: Boolean,
        retryCount: Int
    ): PurchaseVerificationData {
        try {
            val verificationData: PurchaseVerificationData =
                serviceConnection.runWithResult(VerifyPurchaseCoroutine(purchase, this, product, isOnStart))
            val storedData = purchase.verificationData
            // For subscriptions a change of the subscription data also counts as a new result
            val subscriptionChanged = product.type == InAppProduct.InAppProductType.Subscription &&
                storedData?.subscriptionData != verificationData.subscriptionData
            if (storedData != null && storedData.isValid == verificationData.isValid && !subscriptionChanged) {
                return verificationData
            }
            // On start the result is not persisted, and config is refreshed only for a valid
            // result; otherwise the purchase is stored as Verified with the new data and config is
            // always refreshed.
            if (isOnStart) {
                if (verificationData.isValid) {
                    config.refresh(ConfigSource.IapVerify)
                }
            } else {
                purchaseRepository.updateVerificationData(
                    purchase.id,
                    VerificationState.Verified,
                    verificationData
                )
                config.refresh(ConfigSource.IapVerify)
            }
            try {
                // A valid result adds a purchase history record and an invalid one removes it,
                // both on the history repository's storage dispatcher.
                if (verificationData.isValid) {
                    withContext(historyRepository.storageDispatcher) {
                        historyRepository.addPurchaseHistoryRecord(product, purchase)
                    }
                } else {
                    withContext(historyRepository.storageDispatcher) {
                        historyRepository.removePurchaseHistoryRecord(product, purchase)
                    }
                }
            } catch (e: Throwable) {
                // A failed history update is ignored
            }
            return verificationData
        } catch (e: PurchaseRepository.PurchaseNotUpdatedException) {
            throw BackgroundWorker.WorkerException("Purchase does not exists anymore", e)
        } catch (e: Exception) {
            // Cancellation is rethrown without telling the consumer; other failures enqueue a
            // details notice, flagged by whether this was a retry, before rethrowing.
            if (e !is CancellationException) {
                val purchaseData = PurchaseDataMapping.toPurchaseData(purchase)
                purchaseNotifier.enqueue(
                    ProductDetailsNotifier(
                        purchaseNotifier,
                        product,
                        purchaseData,
                        retryCount > 0
                    )
                )
            }
            throw e
        }
    }
}

/**
 * The store's confirmation of a purchase (BillingCore.confirmPurchase).
 */
typealias PurchaseConfirmationProvider = (InAppProduct, InAppPurchase, ResultCallback<Unit>) -> Unit

/**
 * The store's verification of a purchase (BillingCore.verifyPurchase).
 */
typealias PurchaseVerificationProvider =
    (InAppProductDetails, InAppPurchase, String?, ResultCallback<PurchaseVerificationData>) -> Unit
