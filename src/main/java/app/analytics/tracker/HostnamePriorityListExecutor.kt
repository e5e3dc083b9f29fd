/*
 * Runs a suspend call against an ordered list of hostnames through the shared retry helper, giving
 * each hostname two attempts before moving to the next. tryWithBackoff resets currentIndex, sets
 * the retry budget to twice the list size, and hands an inner task to executeWithRetry. Each fetch
 * advances currentIndex and uses hostname currentIndex / 2. The failure listener reads the same
 * counter to report which hostname failed. After a success, that index names the winning hostname,
 * which is passed to onBaseUrlSelected and returned with the response body.
 */
package app.analytics.tracker

import app.factory.LifecycleProvider
import app.network.TaskResult
import com.ixtenix.felis.core.networking.CommonQueryParamsProvider
import com.ixtenix.felis.core.networking.client.ComplianceImplBuilder
import com.ixtenix.felis.core.networking.client.FelisHttpClient
import com.ixtenix.felis.core.networking.client.NetworkSource
import com.ixtenix.felis.core.networking.client.executeWithRetry
import com.ixtenix.felis.core.networking.connectivity.ConnectivityObserver
import java.io.IOException

/**
 * The [HostnamePriorityListExecutor] is responsible for trying to execute tasks on given hostnames
 * with retries.
 */
internal class HostnamePriorityListExecutor(
    private val applicationState: LifecycleProvider,
    internal val hostnames: List<String>,
    private val onBaseUrlSelected: (String) -> Unit
) {

    /**
     * Index of the latest attempt. It is -1 before the first attempt, and the hostname used is
     * this value divided by two.
     */
    internal var currentIndex = -1
        private set

    /**
     * Tries to execute [call] with retries, going through the hostnames in order with two
     * attempts per hostname.
     */
    suspend fun tryWithBackoff(
        connectivityObserver: ConnectivityObserver,
        errorHandler: ((Int, String, Exception) -> Unit)?,
        call: suspend (String) -> String
    ): Pair<String, String> {
        currentIndex = -1 // Reset index to start the counting from the beginning
        val compliance = ComplianceImplBuilder().apply {
            retryEnabled = true
            // Example: three hostnames give six attempts, indices 0 to 5, which map to hostnames
            // 0, 0, 1, 1, 2, 2.
            maxAttempts = hostnames.size * 2
            failureListener = AttemptFailureListener(errorHandler, this@HostnamePriorityListExecutor)
        }.build()
        val networkResponse =
            executeWithRetry(HplTask(call), applicationState, connectivityObserver, compliance, ignoreAppLifecycle = true)
        onBaseUrlSelected.invoke(hostnames[currentIndex / 2])
        return Pair(hostnames[currentIndex / 2], requireNotNull(networkResponse.data))
    }

    private inner class HplTask(private val call: suspend (String) -> String) : NetworkSource {
        override suspend fun fetchResponse(): TaskResult {
            // The pre-increment advances to the next attempt before the lookup, so the first call
            // uses index 0, the host at position 0.
            val hostname = hostnames[++currentIndex / 2]
            return try {
                val responseBody = call.invoke(hostname)
                TaskResult(responseBody, 0L)
            }  catch (e: IOException) {
                throw NetworkSource.HttpStatusException(e.message, e, 0)
            } catch (e: retrofit2.HttpException) {
                throw NetworkSource.HttpStatusException(
                    statusCode = e.code(),
                    message = "Bad request (${e.message})"
                )
            } catch (e: FelisHttpClient.FelisHttpClientException) {
                throw NetworkSource.HttpStatusException(e.message, e, 0)
            }
        }

        override fun buildRequestUrl(commonQueryParamsProvider: CommonQueryParamsProvider) = "HplTask"
    }
}
