/*
 * Keeps a local purchase table in step with the purchases the store reports, and publishes each
 * inserted, changed or expired record on a shared flow. Most suspend methods switch to the
 * injected scope's context and then call the DAO, which they fetch through get() on every call. A
 * listener set by setPurchaseListener maps product ids to product types. syncPurchases asks that
 * listener for types, inserts or updates the reported purchases, then deletes local ones the store
 * no longer reports. A mutex guards the verification-data write, the unverified check and the
 * non-consumed lookup.
 */
package app.billing3

import app.analytics3.AnalyticsTracker
import app.billing.BillingPreferences
import app.billing.ProductListForwarder
import app.billing.TaskRunner
import app.billing.dao.PurchaseDao
import app.billing.dao.PurchaseStatus
import app.billing.dao.VerificationState
import app.billing2.InAppPurchase
import valmevex.PurchaseMapping
import com.ixtenix.felis.billing.api.InAppProduct
import com.ixtenix.felis.billing.core.database.Purchase
import com.ixtenix.felis.billing.core.domain.PurchasePriceImpl
import com.ixtenix.felis.billing.core.domain.PurchaseVerificationDataImpl
import com.ixtenix.felis.errorreporting.FelisErrorReporting
import errors.NonFatalException
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

class PurchaseRepositoryImpl(
    val serviceConnection: TaskRunner,
    val purchaseDao: fp.a_2<PurchaseDao>,
    val preferences: BillingPreferences,
    val analytics: AnalyticsTracker,
    val scope: CoroutineScope,
) : PurchaseRepository {
    /**
     * Serializes updatePurchaseDetails' verification write, hasUnverifiedPurchases and
     * getNonConsumedPurchases. Mutex is not reentrant, so code already holding it must not call
     * these methods.
     */
    val mutex = Mutex()
    /**
     * Stays null until setPurchaseListener runs. While null, type lookups return an empty map, so
     * syncPurchases treats every product as unknown.
     */
    private var purchasesDataSource: ProductListForwarder? = null
    val connected: AtomicBoolean = AtomicBoolean(false)

    /**
     * Built with no replay and no buffer. emit therefore suspends until every current subscriber
     * takes the value, and values emitted with no subscriber are lost.
     */
    private val mutablePurchaseUpdates: MutableSharedFlow<Purchase> = MutableSharedFlow()
    override val purchaseUpdates: SharedFlow<Purchase> = mutablePurchaseUpdates.asSharedFlow()

    /**
     * Asks the listener for types with an empty product list and returns that map; nothing is
     * written to the database.
     */
    override suspend fun restorePurchases() =
        withContext(scope.coroutineContext) {
            getNonConsumedPurchasesInternal(emptyList())
        }

    override suspend fun updatePurchaseState(
        purchaseId: Long,
        state: PurchaseStatus
    ) = withContext(scope.coroutineContext) {
        purchaseDao.get().updatePurchaseState(purchaseId, state)
    }


    override suspend fun getLastCompletedPurchase(
        orderId: String
    ): Purchase? {
        return withContext(scope.coroutineContext) {
            purchaseDao.get().getLastCompletedPurchase(orderId)
        }

    }

    override suspend fun updatePurchaseId(purchaseId: Long) {
        withContext(scope.coroutineContext) {
            purchaseDao.get().getPurchaseById(purchaseId)
        }
    }

    /**
     * Builds verification data from the store details, writes it under the mutex, then rereads the
     * row so the published value matches what is stored.
     */
    override suspend fun updatePurchaseDetails(
        purchaseId: Long, verificationState: VerificationState,
        purchaseDetails: com.ixtenix.felis.billing.api.Purchase.Details,
    ) {
        withContext(scope.coroutineContext) {
            // A missing price stays null inside the verification data instead of failing the
            // update.
            val purchasePrice =
                purchaseDetails.purchasePrice?.let { PurchasePriceImpl(it.currency, it.amount) }
            val verificationData =
                PurchaseVerificationDataImpl(
                    purchaseDetails.data,
                    purchasePrice,
                    purchaseDetails.signature
                )

            val updatedRows =
                mutex.withLock {
                    purchaseDao.get().updateVerificationData(
                        purchaseId,
                        verificationState,
                        verificationData
                    )
                }
            // A count of zero becomes PurchaseNotUpdatedException, and no update is published.
            if (updatedRows == 0) {
                throw PurchaseRepository.PurchaseNotUpdatedException()
            }
            val updatedPurchase = purchaseDao.get().getPurchaseById(purchaseId = purchaseId)
            if (updatedPurchase != null) {
                // Publishing runs in its own coroutine, so this method returns without waiting for
                // subscribers.
                emitPurchaseUpdate(updatedPurchase)
            }
        }
    }

    override suspend fun updatePurchaseStatus(
        purchaseId: Long,
        verificationState: VerificationState
    ) {
        withContext(scope.coroutineContext) {
            purchaseDao.get().updatePurchaseState(purchaseId, verificationState)
        }
    }

    override suspend fun addOrUpdatePurchase(
        purchase: InAppPurchase,
        productType: InAppProduct.InAppProductType,
        orderId: String
    ) {
        withContext(scope.coroutineContext) {
            // Looks up the existing row by both product id and token, so a new token for the same
            // product counts as a new purchase.
            val localPurchase = purchaseDao.get().findPurchase(
                purchase.productId,
                purchase.purchaseToken
            )

            // The connection id comes from preferences keyed by the order id.
            val internalId = preferences.getString3(
                orderId
            )

            val purchaseToSave = PurchaseMapping.toPurchase(
                purchase = purchase,
                connectionId = internalId,
                oldPurchase = localPurchase
            )

            // A new row is published with the id returned by the insert. An existing row is
            // written and published only when the mapped value differs, so an unchanged purchase
            // causes no write and no emission. Here emit is called directly and suspends until
            // subscribers collect.
            if (localPurchase == null) {
                val newId = purchaseDao.get().insertPurchase(purchaseToSave)

                mutablePurchaseUpdates.emit(
                    purchaseToSave.copy(id = newId)
                )
            } else if (purchaseToSave != localPurchase) {
                purchaseDao.get().updatePurchase(
                    purchaseToSave
                )
                mutablePurchaseUpdates.emit(
                    purchaseToSave
                )
            }
        }
    }

    /**
     * Returns whatever savePurchaseState yields for VerificationState.Unverified, evaluated while
     * holding the mutex.
     */
    override suspend fun hasUnverifiedPurchases(): Boolean {
        return mutex.withLock {
            purchaseDao.get().savePurchaseState(verificationState = VerificationState.Unverified)
        }

    }

    override suspend fun getNonConsumedPurchases(

        products: List<String>
    ): Map<String, InAppProduct.InAppProductType> {
        // Returning from inside withLock still releases the lock.
        mutex.withLock {
            return getNonConsumedPurchasesInternal(products)
        }


    }

    /**
     * Fetches types once for the reported product ids and reuses that map for both steps. Example:
     * the store reports only "a" and the listener returns {a: Consumable}. A local row for "b"
     * then has no type, so it is deleted and published as Expired.
     */
    override suspend fun syncPurchases(purchases: List<InAppPurchase>) {
        withContext(scope.coroutineContext) {
            val productTypes = getNonConsumedPurchasesInternal(purchases.map { it.productId })
            updatePurchases(productTypes, purchases)
            removeExpiredPurchases(productTypes, purchases)
        }
    }

    /**
     * Does not take the mutex itself, so syncPurchases and restorePurchases run this lookup
     * unlocked.
     */
    private suspend fun getNonConsumedPurchasesInternal(
        products: List<String>
    ): Map<String, InAppProduct.InAppProductType> =
        withContext(scope.coroutineContext) {
            purchasesDataSource?.invoke(products) ?: emptyMap()
        }

    override fun setPurchaseListener(listener: ProductListForwarder) {
        // Plain assignment: a later call replaces the earlier listener.
        purchasesDataSource = listener
    }


    suspend fun findPurchase(
        productId: String,
        token: String,
        type: InAppProduct.InAppProductType?,
    ): Purchase? {
        // Consumables match on product id and token, any other type matches on product id alone,
        // and an unknown type yields null, which leads to an insert.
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

    private fun emitPurchaseUpdate(purchase: Purchase) {
        // Each call launches a separate coroutine on scope, so callers don't suspend on slow
        // subscribers.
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
        // Checks every stored purchase, not only those for the reported product ids.
        val localPurchases = purchaseDao.get().getAllPurchases()
        val expiredPurchases = mutableListOf<Purchase>()
        localPurchases.forEach { localPurchase ->
            val type = productTypes[localPurchase.productId]
            if (type == null) {
                expiredPurchases.add(localPurchase)
                return@forEach
            }

            // A consumable already ConfirmedOnStore is kept even when the store no longer reports
            // it.
            if (type == InAppProduct.InAppProductType.Consumable && localPurchase.state == PurchaseStatus.ConfirmedOnStore) {
                return@forEach
            }
            // Matches by product id only: any reported purchase of the same product keeps every
            // local row of that product, whatever its token.
            if (inAppPurchases.none { it.productId == localPurchase.productId }) {
                expiredPurchases.add(localPurchase)
            }
        }
        if (expiredPurchases.isEmpty()) {
            return
        }
        purchaseDao.get().deletePurchases(expiredPurchases)

        // The Expired copies exist only in the emitted values, because their rows were just
        // deleted.
        expiredPurchases.map {
            it.copy(state = PurchaseStatus.Expired)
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
        inAppPurchases.forEach { purchase ->
            val type = productTypes[purchase.productId]
            val productId = purchase.productId
            // A purchase whose product has no type is reported as a non-fatal error and skipped,
            // neither inserted nor updated.
            if (type == null) {
                val exception =
                    NonFatalException("Ignore purchase because product is not found: '$productId'")
                FelisErrorReporting.reportNonFatalError(
                    exception
                )
            } else {
                val localPurchase =
                    findPurchase(productId, purchase.purchaseToken, type)
                // Here the connection id is read from preferences keyed by product id, while
                // addOrUpdatePurchase keys it by order id.
                val newPurchase = PurchaseMapping.toPurchase(
                    purchase,
                    preferences.getString3(productId),
                    localPurchase
                )
                // Same insert-or-update rule as addOrUpdatePurchase: only new or changed rows are
                // collected for publishing.
                if (localPurchase == null) {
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

        // Publishing starts only after every write in the loop has finished.
        validatedPurchases.forEach { verificationItem ->
            emitPurchaseUpdate(verificationItem)
        }
    }

}
