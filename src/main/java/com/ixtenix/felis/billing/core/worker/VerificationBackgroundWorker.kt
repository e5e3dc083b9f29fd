/*
 * Schedules and runs purchase verification through WorkManager. enqueueVerification packs the
 * product details, purchase and restore flag into input data under keys that processPurchase reads
 * back. The shared doWork decodes the purchase, and processPurchase decodes the product details
 * and asks the session to verify the purchase. The verification's validity is returned as the
 * "purchaseValid" output flag. Work is tagged per orderId, so a purchase's pending verification
 * can be cancelled before a new one is queued.
 */
package com.ixtenix.felis.billing.core.worker

import android.content.Context
import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import androidx.work.workDataOf
import com.ixtenix.felis.billing.core.database.Purchase
import com.ixtenix.felis.billing.core.domain.InAppProductDetails
import app.billing.core.BillingCoreComponent
import app.billing.core.SettingsProvider
import java.util.UUID
import app.networking.JsonSerializer

internal class VerificationBackgroundWorker(
    context: Context,
    workerParams: WorkerParameters
) : BackgroundWorker(context, workerParams) {

    companion object {

        /**
         * The tag matches the one given at enqueue time. Holding WorkEnqueuer.lock keeps this
         * cancel from interleaving with an enqueue in progress.
         */
        fun cancelVerification(context: Context, purchase: Purchase) {
            val tag = "verification_${purchase.orderId}"
            synchronized(WorkEnqueuer.lock) {
                WorkManager.getInstance(context)
                    .cancelAllWorkByTag(tag)
            }
        }

        fun enqueueVerification(
            context: Context,
            jsonParser: JsonSerializer,
            productDetails: InAppProductDetails,
            purchase: Purchase,
            restoreFromHistory: Boolean
        ): UUID {
            // Drops any earlier pending verification for the same order, so only the newest input
            // is verified.
            cancelVerification(context, purchase)

            val productDetailsJson = jsonParser.serialize(InAppProductDetails::class.java, productDetails)
            val purchaseJson = jsonParser.serialize(Purchase::class.java, purchase)
            val inputData = Data.Builder()
                .put("productDetails", productDetailsJson)
                .put("purchase", purchaseJson)
                .put("restoreFromHistory", restoreFromHistory)
                .build()
            return WorkEnqueuer.enqueueUniqueNetworkRequest<VerificationBackgroundWorker>(
                    context,
                    "verification",
                    "verification_${purchase.orderId}",
                    ExistingWorkPolicy.APPEND_OR_REPLACE,
                    inputData,
                    10_000L
                )
        }
    }

    override val tag: String = "VerificationBackgroundWorker"

    override suspend fun processPurchase(settings: SettingsProvider, purchase: Purchase): Data {
        val productDetails = try {
            val jsonSerializer = (settings as BillingCoreComponent).parentComponent.storage
            val productDetailsJson = inputData.getString("productDetails")
                ?: throw IllegalStateException("Missing argument: ARG_PRODUCT_DETAILS")
            jsonSerializer.deserialize(InAppProductDetails::class.java, productDetailsJson) ?: throw IllegalStateException("Invalid IapProductDetails json: '$productDetailsJson'")
        } catch (exception: IllegalStateException) {
            // This is rewrapped as a WorkerException so that doWork reports the error and fails.
            // Otherwise it would fall into the generic branch and be retried.
            throw BackgroundWorker.WorkerException(exception.message ?: "Invalid input", exception)
        }
        // Defaults to false when the key is absent.
        val restoreFromHistory = inputData.getBoolean("restoreFromHistory", false)
        // runAttemptCount starts at 0 and grows by one with each retry of this work.
        val verificationResult = (settings as BillingCoreComponent).sessionProvider.get().verifyPurchase(productDetails, purchase, restoreFromHistory, runAttemptCount)
        return workDataOf("purchaseValid" to verificationResult.isValid)
    }
}
