/*
 * Runs the work shared by the background workers. It reads the "purchase" JSON from the input data
 * and decodes it with the storage serializer taken from settings. It then hands the purchase to
 * processPurchase and turns the outcome into a WorkManager Result. Bad or missing input fails at
 * once, without calling processPurchase. Of the errors thrown by processing, worker errors,
 * cancellations and client errors fail, and every other exception asks WorkManager to retry.
 */
package com.ixtenix.felis.billing.core.worker

import androidx.work.Data
import androidx.work.ListenableWorker
import app.billing.BillingLogs
import com.ixtenix.felis.billing.core.database.Purchase
import com.ixtenix.felis.errorreporting.FelisErrorReporting
import app.billing.core.BillingCoreComponent
import app.billing.core.SettingsProvider
import kotlinx.coroutines.CancellationException
import app.networking.JsonSerializer
import app.networking.isClientError

internal suspend fun BackgroundWorker.doWork(settings: SettingsProvider): ListenableWorker.Result {
    val purchaseJson = inputData.getString("purchase")
        ?: run {
            FelisErrorReporting.reportNonFatalError(IllegalArgumentException("Missing argument for $tag: ARG_PURCHASE"))
            return ListenableWorker.Result.failure()
        }
    val purchase = try {
        // settings is expected to be a BillingCoreComponent, because the serializer is only
        // reachable through its parent component.
        val jsonSerializer = (settings as BillingCoreComponent).parentComponent.storage
        // A null result is turned into an IllegalStateException so that it takes the same
        // report-and-fail branch as other empty input.
        jsonSerializer.deserialize(Purchase::class.java, purchaseJson) ?: throw IllegalStateException("Empty purchase json for $tag: '$purchaseJson'")
    } catch (exception: IllegalStateException) {
        FelisErrorReporting.reportNonFatalError(exception)
        return ListenableWorker.Result.failure()
    } catch (exception: JsonSerializer.JsonSerializationException) {
        FelisErrorReporting.reportNonFatalError(Exception("Invalid json for $tag: '$purchaseJson'", exception))
        return ListenableWorker.Result.failure()
    }

    return try {
        val processingSuccessData: Data? = processPurchase(settings, purchase)

        // Output data from processPurchase is attached to the success result only when it is
        // non-null.
        if (processingSuccessData != null) {
            ListenableWorker.Result.success(processingSuccessData)
        } else {
            ListenableWorker.Result.success()
        }
    } catch (exception: BackgroundWorker.WorkerException) {
        // The logger and the class name are read but not used
        BillingLogs.LOG
        this::class.simpleName
        FelisErrorReporting.reportNonFatalError(exception)
        ListenableWorker.Result.failure()
    } catch (exception: CancellationException) {
        BillingLogs.LOG
        this::class.simpleName
        ListenableWorker.Result.failure()
    } catch (exception: Exception) {
        // Client errors fail for good because retrying would repeat the same rejected request,
        // while other errors are retried with WorkManager's backoff.
        if (exception.isClientError()) {
            BillingLogs.LOG
            this::class.simpleName
            ListenableWorker.Result.failure()
        } else {
            BillingLogs.LOG
            this::class.simpleName
            ListenableWorker.Result.retry()
        }
    } finally {
        // Runs on every exit from processing, but not on the early input-failure returns above.
        FelisErrorReporting.reportBreadcrumb("BillingBackgroundWorker", "end: ${javaClass.simpleName}")
    }
}
