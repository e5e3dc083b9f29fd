/*
 * Groups the dependencies the config download needs, resolved lazily through dagger.Lazy, and
 * defines the failure callback used by the retry loop. For each failure while connected, the
 * callback tracks two events: a summary with the host and error message, and a details event with
 * the HTTP error body and status when they are available.
 */
package app.config

import app.analytics.tracker.ServiceDiscoveryStore
import app.analytics3.AnalyticsTracker
import app.info.EnvironmentInfo
import app.model.ConfigResult
import app.networking.toErrorMessage
import app.notifications.FelisEvent
import com.ixtenix.felis.core.networking.client.NetworkSource
import com.ixtenix.felis.core.networking.connectivity.ConnectivityObserver
import kotlinx.coroutines.CoroutineDispatcher
import retrofit2.HttpException

class RemoteConfigNetwork internal constructor(
    internal val api: dagger.Lazy<RemoteConfigApi>,
    internal val serviceDiscovery: dagger.Lazy<ServiceDiscoveryStore>,
    internal val connectivityObserver: ConnectivityObserver,
    internal val configQueryParams: dagger.Lazy<RemoteConfigQueryParams>,
    internal val postBody: dagger.Lazy<RemoteConfigPostBody>,
    internal val analytics: dagger.Lazy<AnalyticsTracker>,
    internal val environmentInfo: EnvironmentInfo,
    internal val networkDispatcher: CoroutineDispatcher,
) {

    /**
     * Declared inner so it can use the outer instance's connectivity observer, analytics and
     * environment info; the previous result's timestamp becomes metric1.
     */
    internal inner class RequestErrorHandler(private val configResult: ConfigResult?) :
        (Int, String, Exception) -> Unit {
        override fun invoke(
            statusCode: Int,
            hostnameProvider: String,
            exception: Exception,
        ) {
            // Download errors are only reported while connected
            if (!connectivityObserver.isConnected) {
                return
            }

            // The tracker is fetched once and used for both events.
            val tracker = analytics.get()
            tracker.trackEventIfActive(
                FelisEvent(
                    category = "remote-config",
                    action = "request-download-error",
                    metric1 = configResult?.timestamp,
                    nonInteraction = true,
                    dimension1 = environmentInfo.versionName,
                    label = "$hostnameProvider:${exception.toErrorMessage()}",
                    sendNow = true,
                ),
            )

            // The cause is taken out of HttpStatusException so that an HttpException wrapped
            // inside it still yields details; a null cause gives null details.
            val cause = if (exception is NetworkSource.HttpStatusException) {
                exception.cause
            } else {
                exception
            }

            val errorDetails = if (cause is HttpException) {
                val response = cause.response()
                if (response != null) {
                    val statusCode = response.code().toString()
                    // This reads the error body, which can be read only once. For example, body
                    // "bad" with code 500 gives "bad (500)", and a null body gives "null (500)".
                    val responseBody = response.errorBody()?.string()
                    "$responseBody ($statusCode)"
                } else {
                    // When there is no response the details stay null, and the event is still
                    // sent.
                    null
                }
            } else {
                null
            }

            tracker.trackEventIfActive(
                FelisEvent(
                    category = "remote-config-error",
                    action = "request-download-error-details",
                    payload = errorDetails,
                    dimension1 = environmentInfo.versionName,
                    label = "$hostnameProvider:${exception.toErrorMessage()}",
                    sendNow = true,
                ),
            )
        }
    }
}
