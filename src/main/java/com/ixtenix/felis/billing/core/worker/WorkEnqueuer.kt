/*
 * Enqueues one-time work for any worker type that needs a connected network. Each request gets the
 * caller's input data, an optional tag and an initial delay of at least 11 seconds. It is then
 * registered as unique work, and its id is returned. A shared lock serialises these enqueues with
 * cancellations that take the same lock.
 */
package com.ixtenix.felis.billing.core.worker

import android.content.Context
import androidx.work.Constraints
import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import androidx.work.ListenableWorker
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import java.util.UUID
import java.util.concurrent.TimeUnit
import kotlin.math.max

class WorkEnqueuer {

    companion object {

        @PublishedApi
        internal val lock = Object()

        /**
         * Enqueues background work with [uniqueWorkName], tagged with [tag] when one is given.
         * [input] will be passed directly to underlying workers as is.
         * Returns the id of the enqueued request.
         */
        inline fun <reified T : ListenableWorker> enqueueUniqueNetworkRequest(
            context: Context,
            uniqueWorkName: String,
            tag: String?,
            existingWorkPolicy: ExistingWorkPolicy,
            input: Data,
            delay: Long,
        ): UUID {
            synchronized(lock) {
                // The delay is clamped to at least 11,000 ms. For example, 10,000 becomes 11,000,
                // while 30,000 stays 30,000.
                val workRequest = OneTimeWorkRequestBuilder<T>()
                    .setConstraints(
                        Constraints.Builder()
                            .setRequiredNetworkType(NetworkType.CONNECTED)
                            .build()
                    )
                    .setInitialDelay(max(11_000L, delay), TimeUnit.MILLISECONDS)
                    .setInputData(input)
                    .apply { if (tag != null) addTag(tag) }
                    .build()
                WorkManager.getInstance(context)
                    .enqueueUniqueWork(
                        uniqueWorkName,
                        existingWorkPolicy,
                        workRequest
                    )
                // The id is fixed when the request is built, so callers can observe the work by id
                // straight away.
                return workRequest.id
            }
        }

    }
}
