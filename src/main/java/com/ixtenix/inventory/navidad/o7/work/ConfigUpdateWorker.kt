/*
 * Downloads a JSON configuration through the shared networking service and hands the response
 * stream to the ad provider, as a one-shot WorkManager job. The companion's enqueue schedules it
 * with a network requirement and a delay chosen by the caller, under a unique name. doWork relies
 * on AdProvider.Holder.sharedInstance being set before the job runs. Errors in the fetch or apply
 * step are reported to the device info provider, and the job ends as a failure, which WorkManager
 * does not retry.
 */
package com.ixtenix.inventory.navidad.o7.work

import android.content.Context
import android.os.Build
import androidx.work.Constraints
import androidx.work.CoroutineWorker
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import app.inventory.network.RequestMethod
import ads.registry.AdProvider
import java.util.LinkedHashSet
import java.util.concurrent.TimeUnit
import kotlin.time.Duration

internal class ConfigUpdateWorker(
    context: Context, params: WorkerParameters
) : CoroutineWorker(context, params) {

    private val path = "/rest/nC/v1"
    private val configId = "00000000-0000-0000-0000-000000000000"

    private val headers = mapOf(
        "Accept" to "application/json",
        "Content-Type" to "application/json"
    )

    override suspend fun doWork(): Result {
        return try {
            val component = AdProvider.Holder.sharedInstance!!

            // The third and fourth parameters keep their default values
            val response = component.networkingService.get().fetch(
                RequestMethod.GET,
                path,
                headers = headers,
                id = configId
            )

            // use closes the response stream after applyConfigStream returns or throws.
            response.use { stream ->
                component.getProvider().applyConfigStream(stream)
            }

            Result.success()
        } catch (ex: Throwable) {
            AdProvider.Holder.sharedInstance!!.deviceInfoProvider.get().onError(ex)
            ex.toString()

            Result.failure()
        }
    }

    companion object {
        /**
         * Example: an initialDelay of 30 seconds becomes 30000 ms. Because of REPLACE, a second
         * call cancels the earlier request, so only the latest delay takes effect.
         */
        fun enqueue(workManager: WorkManager, initialDelay: Duration) {
            // A connected network is the only requirement. Charging, idle, battery and storage
            // checks are off, and no content URI triggers are set.
            val constraints = Constraints(
                requiredNetworkType = NetworkType.CONNECTED,
                requiresCharging = false,
                requiresDeviceIdle = false,
                requiresBatteryNotLow = false,
                requiresStorageNotLow = false,
                contentTriggerUpdateDelayMillis = -1L,
                contentTriggerMaxDelayMillis = -1L,
                contentUriTriggers = if (Build.VERSION.SDK_INT >= 24) LinkedHashSet<Constraints.ContentUriTrigger>().toSet() else emptySet()
            )

            val request = OneTimeWorkRequestBuilder<ConfigUpdateWorker>()
                .setConstraints(constraints)
                .setInitialDelay(initialDelay.inWholeMilliseconds, TimeUnit.MILLISECONDS)
                .addTag("NAVIDAD_CONFIG_UNIQUE")
                .build()

            // The unique name matches the tag, so later enqueues find and replace this request.
            workManager.enqueueUniqueWork(
                "NAVIDAD_CONFIG_UNIQUE",
                ExistingWorkPolicy.REPLACE,
                listOf(request)
            )
        }
    }
}
