/*
 * Keeps a local database of store purchases in step with the billing store and publishes each
 * changed purchase on a shared flow. Public suspend methods switch to the injected scope's
 * context, and the DAO writes shown here run under one mutex so they do not interleave.
 * refreshPurchases is the main path: it reads the stored non-consumed purchases and passes them to
 * the listener set by setPurchaseListener. It then inserts or updates what the store returned and
 * deletes local rows the store no longer reports. Each insert, changed update, status change or
 * deletion ends in emitPurchaseUpdate, which launches the emission in the scope so the caller does
 * not wait for collectors.
 */
package app.billing3

import android.os.SystemClock
import app.analytics3.AnalyticsTracker
import app.billing.BillingListener.BillingException
import app.billing.BillingPreferences
import app.billing.ResultCallback
import app.billing.TaskRunner
import app.billing.dao.PurchaseDao
import app.billing.dao.PurchaseStatus
import app.billing.dao.VerificationState
import app.billing2.InAppPurchase
import app.lifecycle3.ContinuationCallback
import valmevex.InAppPurchaseMapping
import valmevex.PurchaseMapping
import com.ixtenix.felis.billing.api.InAppProduct
import com.ixtenix.felis.billing.core.database.Purchase
import com.ixtenix.felis.billing.core.domain.PurchasePriceImpl
import com.ixtenix.felis.billing.core.domain.PurchaseVerificationDataImpl
import com.ixtenix.felis.errorreporting.FelisErrorReporting
import dagger.Lazy
import errors.NonFatalException
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import reporting.TrackingEvent

/**
 * setPurchaseListener should run before refreshPurchases: the default data source answers with an
 * empty list, and removeExpiredPurchases then deletes every local row except confirmed
 * consumables.
 */
class PurchaseRepositoryImpl(
    val serviceConnection: TaskRunner,
    val purchaseDao: Lazy<PurchaseDao>,
    val preferences: BillingPreferences,
    val analytics: AnalyticsTracker,
    val scope: CoroutineScope,
) : PurchaseRepository {
    /**
     * Serializes database writes, the unverified-state query and product lookups.
     */
    val mutex = Mutex()

    /**
     * Loads the store's current purchases for the given saved ones (BillingCore.loadPurchases).
     */
    private var purchasesDataSource: (List<InAppPurchase>, ResultCallback<List<InAppPurchase>>) -> Unit =
        { _, callback -> callback.onSuccess(emptyList()) }

    // set while a refresh is running, so concurrent refreshes are skipped
    private val connected: AtomicBoolean = AtomicBoolean(false)

    /**
     * Created with no replay and no buffer, so an update emitted while nobody collects is dropped,
     * and emit suspends until every current subscriber has taken the value.
     */
    internal val mutablePurchaseUpdates: MutableSharedFlow<Purchase> = MutableSharedFlow()
    override val purchaseUpdates: SharedFlow<Purchase> = mutablePurchaseUpdates.asSharedFlow()

    override fun setPurchaseListener(listener: (List<InAppPurchase>, ResultCallback<List<InAppPurchase>>) -> Unit) {
        purchasesDataSource = listener
    }

    override suspend fun restorePurchases(): List<Purchase> = withContext(scope.coroutineContext) { getPurchasesCoroutine() }

    override suspend fun getLastCompletedPurchase(productId: String): Purchase? =
        withContext(scope.coroutineContext) { getLastCompletedPurchaseCoroutine(productId) }

    override suspend fun getPurchase(purchaseId: Long): Purchase? =
        withContext(scope.coroutineContext) { purchaseDao.get().getPurchaseById(purchaseId) }

    /**
     * Does not switch context here, because updateVerificationState does its own withContext.
     */
    override suspend fun updatePurchaseStatus(purchaseId: Long, purchaseState: VerificationState) =
        updateVerificationState(purchaseId, purchaseState)

    override suspend fun hasUnverifiedPurchases(): Boolean =
        withContext(scope.coroutineContext) { hasUnverifiedPurchasesContinuation() }

    override suspend fun addOrUpdatePurchase(
        inAppPurchase: InAppPurchase,
        productType: InAppProduct.InAppProductType,
        keptReceipt: String?,
    ) = withContext(scope.coroutineContext) { addOrUpdatePurchaseCoroutine(inAppPurchase, productType, keptReceipt) }

    override suspend fun getNonConsumedPurchases(products: List<InAppProduct>): Map<String, Purchase> =
        withContext(scope.coroutineContext) { getNonConsumedPurchasesContinuation(products) }

    /**
     * Runs in the caller's context rather than the scope's, which is the form refreshPurchases
     * calls from inside its locked block.
     */
    override suspend fun getNonConsumedPurchasesInternal(products: List<InAppProduct>): Map<String, Purchase> =
        getNonConsumedPurchasesInternalCoroutine(products)

    override suspend fun updateVerificationData(
        purchaseId: Long,
        verificationState: VerificationState,
        verificationData: com.ixtenix.felis.billing.api.Purchase.PurchaseVerificationData,
    ) {
        withContext(scope.coroutineContext) {
            val purchasePrice =
                verificationData.purchasePrice?.let { PurchasePriceImpl(it.amount, it.currency) }
            val storedData =
                PurchaseVerificationDataImpl(
                    verificationData.isValid,
                    purchasePrice,
                    verificationData.subscriptionData
                )

            // A result of zero rows means no purchase has that id, and the method throws before
            // anything is emitted.
            val updatedRows =
                mutex.withLock {
                    purchaseDao.get().updateVerificationData(
                        purchaseId,
                        verificationState,
                        storedData
                    )
                }
            if (updatedRows == 0) {
                throw PurchaseRepository.PurchaseNotUpdatedException()
            }
            // The row is read back so the emitted purchase carries exactly what was stored, rather
            // than the caller's input.
            val updatedPurchase = purchaseDao.get().getPurchaseById(purchaseId = purchaseId)
            if (updatedPurchase != null) {
                emitPurchaseUpdate(updatedPurchase)
            }
        }
    }

    override suspend fun refreshPurchases(products: List<InAppProduct>) {
        withContext(scope.coroutineContext) {
            // A refresh that starts while another is running returns at once, without waiting and
            // without an error, so callers cannot tell it was skipped.
            if (connected.compareAndSet(false, true)) {
                mutex.withLock {
                    // The timer starts only after the lock is held, so the tracked duration leaves
                    // out time spent waiting for other writers.
                    val start = SystemClock.elapsedRealtime()
                    try {
                        try {
                            val updatedPurchases =
                                serviceConnection.runWithResult {
                                    val purchases =
                                        getNonConsumedPurchasesInternal(products).values.toList().map {
                                            InAppPurchaseMapping.toInAppPurchase(it)
                                        }
                                    // Bridges the callback-style listener into a suspend call: the
                                    // callback handed to the listener resumes this continuation,
                                    // and a listener that throws synchronously fails it with that
                                    // exception instead.
                                    @Suppress("UNCHECKED_CAST")
                                    (suspendCancellableCoroutine<Any?> { continuation ->
                                        val callback = ContinuationCallback(continuation)
                                        try {
                                            purchasesDataSource(purchases, callback)
                                        } catch (e: Throwable) {
                                            continuation.resumeWith(Result.failure(e))
                                        }
                                    } as List<InAppPurchase>)
                                }
                            // If two products share an id, the later one's type wins in this map.
                            val productTypes = products.map { it.id to it.type }.toMap()
                            // Updates run before removals so that rows inserted here are already
                            // present when expired rows are picked out. Both steps run inside this
                            // mutex lock because neither takes it itself.
                            updatePurchases(productTypes, updatedPurchases)
                            removeExpiredPurchases(productTypes, updatedPurchases)
                            analytics.trackEvent(
                                TrackingEvent(SystemClock.elapsedRealtime() - start, null, true),
                            )
                        } catch (e: Exception) {
                            // Billing errors are rethrown without a failure event; every other
                            // exception is tracked with its message first.
                            if (e !is BillingException) {
                                analytics.trackEvent(
                                    TrackingEvent(SystemClock.elapsedRealtime() - start, e.message, false),
                                )
                            }
                            throw e
                        }
                    } finally {
                        // Cleared in finally so that a failed or cancelled refresh does not block
                        // every later one.
                        connected.set(false)
                    }
                }
            }
        }
    }

    override suspend fun removePurchase(purchaseId: Long) {
        withContext(scope.coroutineContext) {
            mutex.withLock { purchaseDao.get().deletePurchase(purchaseId) }
        }
    }

    /**
     * The parameter named productId is used as the purchase row id for both the update and the
     * read-back.
     */
    override suspend fun updatePurchaseState(
        productId: Long,
        newState: PurchaseStatus,
    ): Purchase =
        withContext(scope.coroutineContext) {
            val productUpdated =
                mutex.withLock {
                    val rows = purchaseDao.get().updatePurchaseState(productId = productId, newState = newState)
                    if (rows == 0) {
                        throw PurchaseRepository.PurchaseNotUpdatedException()
                    }
                    // Throws if the row disappears between the update and the read, even though
                    // the update reported changed rows.
                    requireNotNull(purchaseDao.get().getPurchaseById(productId))
                }
            // Emitted after the lock is released, so collectors are not served while other writers
            // wait.
            emitPurchaseUpdate(productUpdated)
            productUpdated
        }

    suspend fun updateVerificationState(
        purchaseId: Long,
        verificationData: VerificationState,
    ) {
        withContext(scope.coroutineContext) {
            val purchase =
                mutex.withLock {
                    // Uses the DAO overload that takes only a verification state, leaving the
                    // stored verification data as it is.
                    val rows =
                        purchaseDao.get().updateVerificationData(
                            productId = purchaseId,
                            verificationState = verificationData,
                        )
                    if (rows == 0) {
                        throw PurchaseRepository.PurchaseNotUpdatedException()
                    }
                    purchaseDao.get().getPurchaseById(purchaseId)
                }

            if (purchase != null) {
                emitPurchaseUpdate(purchase)
            }
        }
    }

    suspend fun findPurchase(
        productId: String,
        token: String,
        type: InAppProduct.InAppProductType?,
    ): Purchase? {
        // A null type yields no match, so updatePurchases then treats the purchase as new.
        // Consumables are matched on product id and token. Every other type is matched on product
        // id alone, and the token is ignored.
        return when (type) {
            null -> {
                null
            }
            InAppProduct.InAppProductType.Consumable -> {
                purchaseDao.get().findPurchase(
                    productId = productId, token = token
                )
            }
            else -> {
                purchaseDao.get().findPurchaseByToken(
                    productId = productId
                )
            }
        }
    }

    internal fun emitPurchaseUpdate(purchase: Purchase) {
        // Launching keeps the caller from suspending on slow subscribers; the emission happens
        // later, in the scope.
        scope.launch {
            mutablePurchaseUpdates.emit(purchase)
        }
    }

    /**
     * Deletes local purchases whose product is unknown or which the store no longer reports,
     * then publishes them as expired.
     * */
    private suspend fun removeExpiredPurchases(
        productTypes: Map<String, InAppProduct.InAppProductType>,
        inAppPurchases: List<InAppPurchase>,
    ) {
        // Example: types {a: Consumable, b: Subscription}, local rows a (ConfirmedOnStore), b and
        // c, and the store returns []. Then c goes because its product is unknown, a stays, and b
        // goes because the store no longer reports it.
        val localPurchases = purchaseDao.get().getAllPurchases()
        val expiredPurchases = mutableListOf<Purchase>()
        localPurchases.forEach { localPurchase ->
            val type = productTypes[localPurchase.productId]
            if (type == null) {
                expiredPurchases.add(localPurchase)
                return@forEach
            }

            if (type == InAppProduct.InAppProductType.Consumable && localPurchase.status == PurchaseStatus.ConfirmedOnStore) {
                return@forEach
            }
            // Matching is by product id only, so any store purchase of the same product keeps
            // every local row for it.
            if (inAppPurchases.none { it.productId == localPurchase.productId }) {
                expiredPurchases.add(localPurchase)
            }
        }
        if (expiredPurchases.isEmpty()) {
            return
        }
        // Removed rows are deleted before being published. The emitted copies are marked Expired,
        // while the database holds no row for them any more.
        purchaseDao.get().deletePurchases(expiredPurchases)

        expiredPurchases.map {
            it.copy(status = PurchaseStatus.Expired)
        }.forEach {
            emitPurchaseUpdate(it)
        }
    }

    /**
     * Update purchases one by one.
     * If a product is not found then it does not update it
     * */
    private suspend fun updatePurchases(
        productTypes: Map<String, InAppProduct.InAppProductType>,
        inAppPurchases: List<InAppPurchase>,
    ) {
        val validatedPurchases = mutableListOf<Purchase>()
        // Example: a store purchase for product p whose type is Consumable is looked up by p and
        // its token. If no row is found it is inserted and emitted with its new id. If a row is
        // found and the mapped value differs it is updated and emitted. If it is equal nothing is
        // written or emitted.
        inAppPurchases.forEach { purchase ->
            val type = productTypes[purchase.productId]
            val productId = purchase.productId
            // A store purchase for a product missing from the given list is reported as a
            // non-fatal error and skipped, and nothing is written for it.
            if (type == null) {
                val exception =
                    NonFatalException("Ignore purchase because product is not found: '$productId'")
                FelisErrorReporting.reportNonFatalError(
                    exception
                )
            } else {
                val localPurchase =
                    findPurchase(productId, purchase.token, type)
                // The mapping receives the existing local row, when there is one, along with the
                // receipt kept in preferences for this product.
                val newPurchase = PurchaseMapping.toPurchase(
                    purchase,
                    preferences.keptReceipt3(productId),
                    localPurchase
                )
                if (localPurchase == null) {
                    // The insert result becomes the id on the emitted copy, since newPurchase was
                    // built without it.
                    val newId = purchaseDao.get().insertPurchase(newPurchase)
                    validatedPurchases.add(newPurchase.copy(id = newId))
                } else if (newPurchase != localPurchase){
                    purchaseDao.get().updatePurchase(
                        newPurchase
                    )
                    validatedPurchases.add(newPurchase)
                }
            }
        }

        // Emission waits until every purchase has been written, so collectors see nothing from a
        // refresh that failed partway through this loop.
        validatedPurchases.forEach { verificationItem ->
            emitPurchaseUpdate(verificationItem)
        }
    }

}
