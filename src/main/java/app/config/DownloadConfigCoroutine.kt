package app.config

import app.model.ConfigResult
import app.model.ConfigSource
import kotlinx.coroutines.withContext
import or.l
import reporting.TrackingEvent

/**
 * Runs on networkDispatcher. The block receives the hostname as it and returns the response body
 * as a string.
 */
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
            // provider's dispatcher.
            val queryParams = configQueryParams.get()
            val params = withContext(
                queryParams
                    .dispatcher,
            ) {
                queryParams
                    .GenerateParamsContinuation(startTime, source)
            }
            val body = postBody.get()
            val requestBody = withContext(body.dispatcher) {
                body.generateBody()
            }
            analytics.get().trackEventIfActive(
                TrackingEvent(
                    category = "remote-config",
                    action = "request-start",
                    domain = configResult?.timestamp,
                    appVersion = environmentInfo.versionName,
                    url = it,
                ),
            )
            val response = api.get()
                .fetchConfig(hostname = it, params, requestBody)
            // A failed check or a null body throws, which leaves the outcome to tryWithBackoff and
            // its error handler.
            if (!response.a.a()) {
                throw l(response)
            }
            response.b
                ?.d()
                ?: throw l(response)
        }
}
