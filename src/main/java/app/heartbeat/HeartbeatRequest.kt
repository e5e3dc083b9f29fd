/*
 * Sends one heartbeat request. It passes the reporting id from the fetched config, the encoded
 * advertising id and signature query params, and runs the call through the shared HTTP client with
 * a retrying executor.
 */
package app.heartbeat

import app.context4.SignatureMagic
import app.info.EnvironmentInfo
import app.network.CacheOptions
import app.network.execute
import app.networking.toErrorMessage
import app.util4.toStringValues
import com.ixtenix.compliance.api.Compliance
import com.ixtenix.felis.core.config.Config
import com.ixtenix.felis.core.networking.CommonQueryParamsProvider
import com.ixtenix.felis.core.networking.client.ComplianceImplBuilder
import com.ixtenix.felis.core.networking.client.FelisHttpClient
import com.ixtenix.felis.core.networking.client.HttpErrorListener
import com.ixtenix.felis.core.networking.client.NetworkSource.HttpStatusException

class HeartbeatRequest(
        private val api: dagger.Lazy<HeartbeatApi>,
        private val config: Config,
        private val compliance: Compliance,
        private val commonQueryParamsProvider: CommonQueryParamsProvider,
        private val environmentInfo: EnvironmentInfo,
        private val httpClient: FelisHttpClient
) {

    suspend fun sendRequest() {
        val analyticsConfig = config.fetchConfig()
        // A null config gives a null rid.
        val rid = analyticsConfig?.reportingId
        val adId = environmentInfo.getEncodedAdvertisingId(compliance)

        // Signature params are built for the heartbeat and flattened to string values for the
        // QueryMap parameter.
        val signatureParams = commonQueryParamsProvider.generateSignatureParams(SignatureMagic.HeartbeatMagic)

        val queryParams = signatureParams.toStringValues()

        try {
            val call = api.get().sendHeartbeat(rid, adId, queryParams)
            call.execute(httpClient, Unit::class.java) {
                // Never cached; retried without a count limit, each try waiting for the network.
                cacheOptions = CacheOptions(false, false)
                // A fresh executor is built for each request.
                executor = ComplianceImplBuilder().apply {
                    retryEnabled = true
                    maxAttempts = Int.MAX_VALUE
                    requiresNetwork = true
                }.build()
            }
        } catch (e: HttpStatusException) {
            // A failed heartbeat request is ignored
        }
    }

    /**
     * Builds an error message from each HttpStatusException it receives.
     */
    private class RequestErrorLogger : HttpErrorListener {
        override fun onHttpError(statusCode: Int, exception: HttpStatusException) {
            exception.toErrorMessage()
        }
    }
}
