/*
 * Sends an HTTP request through a lazily obtained ExternalApi on the injected dispatcher. Caller
 * headers are merged with signature parameters when a key is given. The successful body is
 * returned as a stream, and any other response becomes a ServiceException.
 */
package com.ixtenix.felis.core.networking

import app.context4.SignatureMagic
import app.util4.EmptyInputStream
import app.util4.toStringValues
import java.io.InputStream
import kotlinx.coroutines.withContext
import networking.ExternalApi
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody

class ExternalNetworkingServiceImpl(
    private val restApi: dagger.Lazy<ExternalApi>,
    private val commonQueryParamsProvider: dagger.Lazy<CommonQueryParamsProvider>,
    private val dispatcher: kotlinx.coroutines.CoroutineDispatcher,
) : ExternalNetworkingService {
    override suspend fun fetch(
        method: ExternalNetworkingService.HttpMethod,
        path: String,
        jsonBody: String?,
        headers: Map<String, String>,
        queryParams: Map<String, String>,
        signatureKey: String?,
    ): InputStream {
        return withContext(dispatcher) {
            // Signature values are added after the caller's headers, so a same-named key from the
            // signature replaces the caller's value; the LinkedHashMap keeps insertion order.
            val combinedHeaders = LinkedHashMap<String, String>().apply {
                putAll(headers)

                if (signatureKey != null) {
                    val signatureValues =
                        commonQueryParamsProvider.get()
                            .generateSignatureParams(
                                signatureMagic = SignatureMagic.CustomMagic(signatureKey),
                            )
                            .toStringValues()

                    putAll(signatureValues)
                }
            }

            val response = when (method) {
                ExternalNetworkingService.HttpMethod.GET -> {
                    if (jsonBody != null) {
                        // A GET with a JSON body fails here with IllegalStateException before any
                        // request is made.
                        error("Non-body HTTP method cannot contain jsonBody.")
                    }

                    restApi.get().get(path, queryParams, combinedHeaders)
                }
                ExternalNetworkingService.HttpMethod.POST -> {
                    // A POST sends its body as application/json, and a POST without a body goes
                    // through a separate endpoint method.
                    if (jsonBody != null) {
                        val body = jsonBody.toRequestBody("application/json".toMediaType())

                        restApi.get().postWithBody(path, queryParams, combinedHeaders, body)
                    } else {
                        restApi.get().post(path, queryParams, combinedHeaders)
                    }
                }
            }

            when {
                // A successful response with no body yields an empty stream rather than null. Any
                // other status throws with its code and message.
                response.isSuccessful -> response.body()?.source()?.inputStream() ?: EmptyInputStream()
                else -> throw ExternalNetworkingService.ServiceException(
                    response.code(),
                    response.message(),
                )
            }
        }
    }
}
