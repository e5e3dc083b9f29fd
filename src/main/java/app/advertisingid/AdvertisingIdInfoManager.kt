/*
 * Keeps the latest advertising ID in memory and refreshes it in the background.
 * refreshAdvertisingId starts a job that stores the first non-null retriever answer, then notifies
 * listeners on the main dispatcher. refreshDeferred links that job to requireAdvertisingIdInfo,
 * which suspends on it until a result is stored.
 */
package app.advertisingid

import android.content.Context
import app.compliance3.AppLogger
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout

internal class AdvertisingIdInfoManager(
    private val context: Context,
    private val advertisingIdRetrieverFactory: AdvertisingIdRetrieverFactory,
    private val scope: CoroutineScope,
    private val mainDispatcher: CoroutineDispatcher,
    val defaultDispatcher: CoroutineDispatcher,
) {

    interface AdvertisingIdListener {
        fun onAdvertisingIdInfo(advertisingIdInfo: AdvertisingIdInfo?)
    }

    @Volatile
    private var refreshJob: Job? = null

    @Volatile
    private var refreshDeferred: CompletableDeferred<Unit>? = null

    @Volatile
    private var advertisingIdInfo: AdvertisingIdInfo? = null

    /**
     * Listeners are copied while holding this list's monitor before delivery, so code that changes
     * the list should hold the same lock.
     */
    val listeners = mutableListOf<AdvertisingIdListener>()

    /**
     * Lazily creates a list of available advertising ID providers.
     * If the list is empty, no advertising ID is available to work with.
     */
    private val advertisingIdRetrievers by lazy {
        advertisingIdRetrieverFactory.createAdvertisingIdRetrievers()
    }

    fun refreshAdvertisingId() {
        // Cancelling the old job and completing its deferred releases any caller still waiting on
        // the superseded refresh instead of leaving it until the timeout.
        refreshJob?.cancel()
        refreshDeferred?.complete(Unit)
        refreshDeferred = CompletableDeferred()
        refreshJob = scope.launch(defaultDispatcher) {
            if (advertisingIdRetrievers.isEmpty()) {
                AppLogger.log("Skip loading advertising ID, implementation is not provided.")
                if (isActive) refreshDeferred?.complete(Unit)
            } else {
                // Order follows the factory's list; later retrievers are asked only when earlier
                // ones return null.
                val retrievedIdInfo = advertisingIdRetrievers
                    .firstNotNullOfOrNull { it.retrieve(context) }
                // A cancelled job writes nothing, so the newest refresh owns the stored value and
                // the listener calls.
                if (isActive) {
                    advertisingIdInfo = retrievedIdInfo
                    refreshDeferred?.complete(Unit)
                    AppLogger.log("Advertising info = $advertisingIdInfo")
                    withContext(mainDispatcher) {
                        synchronized(listeners) { ArrayList(listeners) }
                            .forEach { listener ->
                                listener.onAdvertisingIdInfo(advertisingIdInfo)
                            }
                    }
                }
            }
            if (isActive) {
                refreshJob = null
                refreshDeferred = null
            }
        }
    }

    /**
     * Waits up to two seconds for a running refresh to finish and returns the latest advertising ID info.
     */
    suspend fun requireAdvertisingIdInfo(): AdvertisingIdInfo? = withContext(defaultDispatcher) {
        // With no refresh pending this returns at once, which is null if no refresh has stored a
        // value yet.
        val deferred = refreshDeferred ?: return@withContext advertisingIdInfo
        try {
            withTimeout(2.seconds) {
                deferred.await()
            }
        } catch (e: TimeoutCancellationException) {
            AppLogger.log("Timeout while waiting for advertising id")
            // Completing on timeout lets later callers skip the wait; the value returned is
            // whatever was last stored.
            deferred.complete(Unit)
        }
        advertisingIdInfo
    }
}
