/*
 * Builds the query parameter map for a remote config request on the injected dispatcher. It starts
 * from the common parameters generated for RemoteConfigMagic, then adds a timestamp, an optional
 * encoded advertising id and an optional refresh reason. Keys added later overwrite common ones
 * with the same name.
 */
package app.config

import app.info.EnvironmentInfo
import app.model.ConfigSource
import app.context4.SignatureMagic
import com.ixtenix.compliance.api.Compliance
import com.ixtenix.felis.core.networking.CommonQueryParamsProvider
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

internal class RemoteConfigQueryParams(
    private val compliance: Compliance,
    private val environmentInfo: EnvironmentInfo,
    private val commonQueryParamsProvider: CommonQueryParamsProvider,
    private val dispatcher: CoroutineDispatcher
) {
    suspend fun generateParams(
        timeStamp: Long,
        refreshReason: ConfigSource?
    ): Map<String, String> = withContext(dispatcher) {
        // Insertion order is kept, so common parameters come first; overwriting a key keeps its
        // first position.
        val queryParams = LinkedHashMap<String, String>()
        commonQueryParamsProvider.generateParams(
            SignatureMagic.RemoteConfigMagic
        ).forEach { (key, value) ->
            queryParams[key.toString()] = value.toString()
        }

        queryParams["lU"] = timeStamp.toString()
        addEncodedAdvertisingId(queryParams)
        addRefreshReason(queryParams, refreshReason)
        queryParams
    }

    private suspend fun addEncodedAdvertisingId(queryParams: HashMap<String, String>) {
        // A null id leaves "adId" out entirely.
        environmentInfo.getEncodedAdvertisingId(compliance)?.let { encodedAdvertisingId ->
            queryParams["adId"] = encodedAdvertisingId
        }
    }

    private fun addRefreshReason(queryParams: HashMap<String, String>, refreshReason: ConfigSource?) {
        refreshReason?.let {
            // A null reason and ForceRefresh both omit "gRT"; any other source writes its
            // serializedValue.
            if (it != ConfigSource.ForceRefresh) {
                queryParams["gRT"] = it.serializedValue
            }
        }
    }
}
