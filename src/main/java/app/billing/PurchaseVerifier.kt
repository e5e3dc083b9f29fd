/*
 * Restores a paid user by verifying the store's purchase history. Records for the loaded products
 * go one after another to a WorkManager verification worker, and the first one reported valid
 * marks the restore completed in BillingPreferences. A mutex keeps overlapping calls from
 * verifying in parallel, and the completed flag is checked under it, so once it is set later calls
 * return at once.
 */
package app.billing

import android.content.Context
import androidx.lifecycle.asFlow
import androidx.work.WorkInfo
import androidx.work.WorkManager
import com.ixtenix.felis.billing.core.database.Purchase
import com.ixtenix.felis.billing.core.domain.InAppProductDetails
import com.ixtenix.felis.billing.core.repository.HistoryRepository
import com.ixtenix.felis.billing.core.worker.VerificationBackgroundWorker
import com.ixtenix.felis.core.config.Config
import app.networking.JsonSerializer
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.transform
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import billing2.ProductDetails
import valmevex.PurchaseMapping
import app.billing2.PurchaseHistoryRecord

internal class PurchaseVerifier(
    private val context: Context,
    private val config: Config,
    private val jsonParser: JsonSerializer,
    private val historyRepository: HistoryRepository,
    private val billingPreferences: BillingPreferences,
    private val defaultDispatcher: CoroutineDispatcher
) {
    private val mutex = Mutex()

    /**
     * Runs at most five verifications, waiting for each work request to finish and then 11 s after
     * each one that does not confirm the purchase. The restore is marked completed on the first
     * valid purchase or when a sixth record is reached. With five or fewer records and none valid
     * it stays open, so a later restorePaidUser tries again. Example: seven invalid records give
     * five attempts, then completion at index 5.
     */
    suspend fun verifyPurchases(purchases: List<PurchaseHistoryRecord>) {
        val workManager = WorkManager.getInstance(context)

        for ((round, purchase) in purchases.withIndex()) {
            if (round >= 5) {
                billingPreferences.restorePaidUserCompleted()
                return
            }

            BillingLogs.LOG

            val product: InAppProductDetails = purchase.product
            val productId = product.id

            val purchaseInAppPurchase = purchase.purchase
            val purchaseModel: Purchase = PurchaseMapping.toPurchase(purchaseInAppPurchase, null, null)

            val workRequest = VerificationBackgroundWorker.enqueueVerification(
                context,
                jsonParser,
                product,
                purchaseModel,
                true
            )

            val liveData = workManager.getWorkInfoByIdLiveData(workRequest)
            // Waits until the verification work has reached a final state.
            val flow = liveData.asFlow().transform { info ->
                if (info == null || info.state.isFinished) {
                    emit(info)
                }
            }
            val workInfo = flow.first()

            BillingLogs.LOG

            if (workInfo != null && workInfo.state == WorkInfo.State.SUCCEEDED) {
                // Only a Boolean true under purchaseValid counts; a missing or differently typed
                // value falls through to the delay.
                val purchaseValid = workInfo.outputData.keyValueMap["purchaseValid"]
                if (purchaseValid is Boolean && purchaseValid) {
                    billingPreferences.restorePaidUserCompleted()
                    return
                }
            }

            delay(11_000L)
        }
    }

    /**
     * Restores the paid user once (PaidUserImpl, on each product load): until the restore is marked
     * completed, the store's purchase history of the loaded products is verified; one at a time, as
     * loads may overlap.
     */
    suspend fun restorePaidUser(products: List<ProductDetails>) {
        mutex.withLock {
            if (billingPreferences.isPaidUserRestoreCompleted()) {
                return
            }
            verifyPurchases(
                historyRepository.getPurchaseHistoryRecords().filter { record ->
                    products.any { it.id == record.product.id }
                }
            )
        }
    }
}
