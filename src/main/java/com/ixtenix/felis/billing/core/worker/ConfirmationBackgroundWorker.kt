/*
 * Schedules and runs deferred confirmation of a purchase. enqueue puts the serialized purchase and
 * the product type's ordinal into the work input and submits one unique request per product id
 * that waits for a network connection. When the work runs, processPurchase rebuilds the product
 * from that ordinal and the purchase's productId. It passes both, with the run attempt count, to
 * the PurchaseProcessor from the billing component.
 */
package com.ixtenix.felis.billing.core.worker

import android.content.Context
import androidx.work.Constraints
import androidx.work.ExistingWorkPolicy
import androidx.work.Data
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import androidx.work.workDataOf
import app.billing.PurchaseProcessor
import app.billing.core.BillingCoreComponent
import app.billing.core.SettingsProvider
import app.networking.JsonSerializer
import com.ixtenix.felis.billing.api.InAppProduct
import com.ixtenix.felis.billing.api.InAppProductImpl
import com.ixtenix.felis.billing.core.database.Purchase
import java.util.concurrent.TimeUnit
import kotlin.math.max

/**
 * Background worker that hands a stored purchase and its product to the purchase processor.
 */
internal class ConfirmationBackgroundWorker(
    context: Context,
    workerParams: WorkerParameters
) : BackgroundWorker(context, workerParams) {

    @Throws(BackgroundWorker.WorkerException::class)
    override suspend fun processPurchase(settings: SettingsProvider, purchase: Purchase): Data? {
        val product = try {
            // A missing or non-Int productType becomes -1, so it fails the range check below.
            val productType = inputData.keyValueMap["productType"] as? Int ?: -1
            val types = InAppProduct.InAppProductType.values()
            // Valid ordinals run from 0 to one less than the number of InAppProductType values.
            if (productType < 0 || productType >= types.size) {
                throw IllegalArgumentException("Invalid product type: '$productType'")
            }
            InAppProductImpl(
                purchase.productId,
                types[productType]
            )
        } catch (exception: IllegalArgumentException) {
            throw BackgroundWorker.WorkerException("Invalid input for ARG_PRODUCT_TYPE", exception)
        }

        // The cast throws ClassCastException if the settings object is not a BillingCoreComponent.
        with(settings as BillingCoreComponent) {
            val processor: PurchaseProcessor = sessionProvider.get()
            processor.handlePurchase(purchase, product, runAttemptCount)
        }
        // null leaves the result to the caller
        return null
    }

    override val tag: String = "ConfirmationBackgroundWorker"

    companion object {
        fun enqueue(context: Context, jsonParser: JsonSerializer, purchase: Purchase, product: InAppProduct) {
            val input = workDataOf(
                "purchase" to jsonParser.serialize(Purchase::class.java, purchase),
                "productType" to product.type.ordinal
            )
            val workName = "confirmation_${purchase.productId}"
            // REPLACE cancels any unfinished work under the same product's name and puts this
            // request in its place.
            val policy = ExistingWorkPolicy.REPLACE
            // Holding WorkEnqueuer.lock orders this submission with other code that takes the same
            // lock.
            synchronized(WorkEnqueuer.lock) {
                val constraints = Constraints.Builder()
                    .setRequiredNetworkType(NetworkType.CONNECTED)
                    .build()
                val request = OneTimeWorkRequest.Builder(ConfirmationBackgroundWorker::class.java)
                    .setConstraints(constraints)
                    .setInitialDelay(max(10_000L, 10_000L), TimeUnit.MILLISECONDS)
                    .setInputData(input)
                    .build()
                WorkManager.getInstance(context).enqueueUniqueWork(workName, policy, listOf(request))
            }
        }
    }
}
