/*
 * Fetches the remote config as a string on the network dispatcher. The request goes through an
 * executor built from the previous result's service discovery data and is retried with backoff,
 * with each failed attempt passed to RequestErrorHandler. The response text is taken from the
 * second component of the retry result.
 */
package app.config

import app.model.ConfigResult
import app.model.ConfigSource
import kotlinx.coroutines.withContext
import retrofit2.HttpException
import reporting.TrackingEvent

internal suspend fun RemoteConfigNetwork.downloadConfig(
    startTime: Long,
    configResult: ConfigResult?,
    source: ConfigSource?,
): String = withContext(networkDispatcher) {
    serviceDiscovery.get()
        .createExecutor(configResult?.serviceDiscoveryData)
        .tryWithBackoff(
            connectivityObserver,
            RequestErrorHandler(configResult),
        ) {
            // Query params and the body are rebuilt on every run of the block, each on its own
            // provider's dispatcher (generateParams switches to its own).
            val queryParams = configQueryParams.get()
            val params = queryParams.generateParams(startTime, source)
            val body = postBody.get()
            val requestBody = withContext(body.dispatcher) {
                body.generateBody()
            }
            // A request-start event is tracked before every attempt, including retries, and
            // carries the previous result's timestamp.
            analytics.get().trackEventIfActive(
                TrackingEvent(
                    category = "remote-config",
                    action = "request-start",
                    value = 0,
                    duration = null,
                    forceFlush = false,
                    timestamp = null,
                    data = it,
                    detail = environmentInfo.versionName,
                    message = null,
                    result = configResult?.timestamp,
                    loadMode = null,
                    producer = null,
                    success = true,
                ),
            )
            // The value the retry block receives is passed both to fetchConfig and as the tracked
            // event data.
            val response = api.get()
                .fetchConfig(it, params, requestBody)
            // A non-success status and an empty body both throw HttpException, which
            // RequestErrorHandler unwraps to read the error body.
            if (!response.isSuccessful) {
                throw HttpException(response)
            }
            response.body()
                ?.string()
                ?: throw HttpException(response)
        }.second
}
