package com.ixtenix.felis.billing.core.worker

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.Data
import androidx.work.ListenableWorker.Result
import androidx.work.WorkerParameters
import app.billing.core.SettingsProvider
import com.ixtenix.felis.billing.core.database.Purchase
import com.ixtenix.felis.errorreporting.FelisErrorReporting
import kotlinx.coroutines.withContext

internal abstract class BackgroundWorker(context: Context, workerParams: WorkerParameters)
    : CoroutineWorker(context, workerParams) {
    companion object {
        suspend fun runWork(worker: BackgroundWorker): Result {
            FelisErrorReporting.reportBreadcrumb("BillingBackgroundWorker", "start: ${worker.tag}")

            with(SettingsProvider.instance!!) {
                // This throws if billing was never loaded. The work then runs in the component's
                // scope context: doWork restores the purchase stored with the work request and
                // hands it to the subclass.
                return withContext(parentComponent.eventBus.coroutineContext) {
                    worker.doWork(this@with)
                }
            }
        }
    }

    override suspend fun doWork(): Result {
        return runWork(this)
    }

    abstract val tag: String

    /**
     * Throw WorkerException to end the work as failed. Return null to report success without data.
     */
    @Throws(WorkerException::class)
    abstract suspend fun processPurchase(settings: SettingsProvider, purchase: Purchase): Data?

    class WorkerException(message: String, cause: Throwable) : Exception(message, cause)
}
