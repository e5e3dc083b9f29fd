/*
 * Runs a suspending block until it succeeds, with a fixed wait between tries and no tries while
 * offline. A status code outside the retry set ends the loop at once, and running out of tries
 * throws. The second overload only turns text codes into integers before calling the first.
 */
package app.inventory.network

import com.ixtenix.felis.core.networking.connectivity.ConnectivityObserver
import java.util.concurrent.CancellationException
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

internal object NetworkUtils {

    suspend fun retry(
        retryErrorCodes: Set<Int>,
        delayInMillis: Long = 60000L,
        connectivityObserver: ConnectivityObserver,
        retryListener: (suspend (Int, Int, Exception?) -> Unit)? = null,
        maxRetries: Int = 45,
        block: suspend () -> Any?
    ): Any? = coroutineScope {
        if (maxRetries <= 0) throw IllegalStateException()
        if (delayInMillis <= 0) throw IllegalStateException()
        var retryCount = 0
        while (retryCount < maxRetries) {
            if (!isActive) throw CancellationException()
            // While offline the block isn't run, but the wait and the count still happen, so
            // offline time uses up tries.
            if (connectivityObserver.isConnected) {
                try {
                    return@coroutineScope block()
                } catch (e: ServiceException) {
                    retryListener?.invoke(retryCount, e.errorCode, e)
                    if (!retryErrorCodes.contains(e.errorCode)) {
                        throw PersistenceException("Backend returned status code ${e.errorCode}", e)
                    }
                } catch (e: Exception) {
                    // Any other exception is reported with code 0 and is always retried.
                    retryListener?.invoke(retryCount, 0, e)
                }
            }
            // With the defaults, 45 tries spaced 60000 ms apart wait up to 45 minutes in all, and
            // the last wait comes after the final failure, before the throw.
            delay(delayInMillis)
            retryCount++
        }
        throw PersistenceException("All retries has failed after $maxRetries attempts")
    }

    /**
     * [retry] with the status codes to retry given as text, as the realtime events service passes
     * them; a text that is no number names no status code.
     */
    suspend fun retry(
        retryErrorCodes: Iterable<String>,
        delayInMillis: Long,
        connectivityObserver: ConnectivityObserver,
        maxRetries: Int,
        block: suspend () -> Any?
    ): Any? = retry(
        retryErrorCodes.mapNotNull { it.toIntOrNull() }.toSet(), delayInMillis, connectivityObserver, null, maxRetries, block
    )
}
