package app.info

import android.content.Context
import android.util.Base64
import app.advertisingid.AdvertisingIdInfo
import app.advertisingid.AdvertisingIdRetriever
import app.networking.NumericConstants
import com.ixtenix.compliance.api.Compliance
import com.ixtenix.mytalkingtomfriends2.aligames.R
import java.util.Random
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout
import kotlin.time.Duration.Companion.seconds

class AdvertisingIdInfoManager internal constructor(
    val context: Context,
    val mainDispatcher: CoroutineDispatcher,
    val defaultScope: CoroutineScope,
    internal val advertisingIdRetriever: dagger.Lazy<AdvertisingIdRetriever?>
) {
    /**
     * Volatile because these fields are written inside the default scope and read from callers on
     * other threads.
     */
    @Volatile
    var advertisingJob: Job? = null

    @Volatile
    var pendingDeferred: CompletableDeferred<Unit>? = null

    @Volatile
    var advertisingIdInfo: AdvertisingIdInfo? = null

    private val listeners = ArrayList<EnvironmentInfo.Listener>()

    /**
     * Cancels any running refresh and fetches the advertising ID on the default scope.
     */
    @Synchronized
    fun refreshAdvertisingId() {
        // Cancelling first means the old job's isActive checks fail, so it cannot publish its
        // result or reset the new job's state.
        advertisingJob?.cancel()

        // Complete any running deferred.
        pendingDeferred?.complete(Unit)
        // Earlier waiters were released just above. Later callers wait on this fresh deferred.
        pendingDeferred = CompletableDeferred()

        advertisingJob = defaultScope.launch {
            // Fetch new advertising ID.
            val advertisingIdRetriever = advertisingIdRetriever.get()
            if (advertisingIdRetriever != null) {
                val info = advertisingIdRetriever.retrieve(context)

                // A cancelled job must not publish its value, because a newer refresh owns the
                // state.
                if (isActive) {
                    advertisingIdInfo = info

                    // This request was not cancelled. Mark as done.
                    pendingDeferred?.complete(Unit)

                    // Notify listeners on the main thread.
                    withContext(mainDispatcher) {
                        val tmpListeners: ArrayList<EnvironmentInfo.Listener>
                        // Copying under the lock lets listeners run without holding it, even if
                        // they add or remove listeners.
                        synchronized(listeners) {
                            tmpListeners = ArrayList(listeners)
                        }
                        for (listener in tmpListeners) {
                            listener.onAdvertisingIdChanged()
                        }
                    }
                }
            } else {
                if (isActive) {
                    // This request was not cancelled. Mark as done.
                    pendingDeferred?.complete(Unit)
                }
            }

            // Only the still-active job clears state. A cancelled one would otherwise wipe its
            // successor's job and deferred.
            synchronized(this@AdvertisingIdInfoManager) {
                if (isActive && advertisingJob === coroutineContext[Job]) {
                    // This request was not cancelled. We're done, reset state.
                    advertisingJob = null
                    pendingDeferred = null
                }
            }
        }
    }

    /**
     * Returns null when no info is known, tracking is limited, sharing is not allowed or the ID is
     * null. Otherwise it returns the encoded ID, or the plain ID on failure.
     */
    suspend fun requireLimitedEncodedAdvertisingId(compliance: Compliance): String? {
        // Switch to default thread to resolve advertising ID.
        val info = withContext(defaultScope.coroutineContext) {
            // Make sure advertising ID request is not in progress and try to wait for it.
            pendingDeferred?.let { deferred ->
                try {
                    // Waits at most two seconds. On timeout the deferred is completed so later
                    // callers skip the wait.
                    withTimeout(2.seconds) {
                        deferred.await()
                    }
                } catch (timeout: TimeoutCancellationException) {
                    deferred.complete(Unit)
                }
            }

            // Request has finished or timed out, get value.
            advertisingIdInfo
        }

        if (info != null && !info.isLimitAdTrackingEnabled) {
            // Check if ID was generated to begin with and if it
            // can be shared with us based on resource file override.
            val complianceChecker = compliance.getComplianceChecker()
            // With the resource flag off, the ID is shared without a compliance check.
            if (!context.resources.getBoolean(R.bool.felis_limit_advertising_id_sharing)
                || complianceChecker.checkAdvertising().passed
            ) {
                val advertisingId = info.id
                if (advertisingId != null) {
                    val builder = StringBuilder(advertisingId)
                    // On any failure the plain ID is returned.
                    try {
                        val rand = Random()

                        // Insert some noise characters at safe positions.
                        for (i in 10 downTo 0) {
                            // Only offsets up to the current length are used. An offset equal to
                            // the length appends.
                            if (NumericConstants.SMALL_PRIMES[i] <= builder.length) {
                                // Printable ASCII from 33 to 126 inclusive, giving 94 possible
                                // characters.
                                val randomCharacter = rand.nextInt((126 - 33 + 1)) + 33
                                builder.insert(NumericConstants.SMALL_PRIMES[i], randomCharacter.toChar())
                            }
                        }

                        // Obfuscate data.
                        val bytes = builder.toString().toByteArray()

                        // Simple data reverse prior to byte table data encoding.
                        val b = bytes.size / 2 - 1
                        // Reverses the array in place. For 5 bytes, b = 1 swaps 0 with 4 and 1
                        // with 3, and index 2 stays. An empty array skips the loop.
                        var j = bytes.size - 1

                        for (i in 0..b) {
                            val tmpByte = bytes[i]
                            bytes[i] = bytes[j]
                            bytes[j] = tmpByte
                            j -= 1
                        }

                        // XOR the first bytes with the byte table.
                        for (i in bytes.indices) {
                            // Only the first 60 bytes are changed, and later bytes pass through
                            // unchanged.
                            if (i >= 60) {
                                break
                            }
                            bytes[i] = (bytes[i].toInt() xor NumericConstants.BYTE_TABLE[i].toInt()).toByte()
                        }

                        // URL-safe alphabet with no line breaks and no '=' padding.
                        return Base64.encodeToString(bytes, Base64.URL_SAFE or Base64.NO_WRAP or Base64.NO_PADDING)
                    } catch (ignored: Exception) {
                        return advertisingId
                    }
                }
            }
        }

        return null
    }
}
