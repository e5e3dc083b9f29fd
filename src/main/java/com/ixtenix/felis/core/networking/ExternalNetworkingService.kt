package com.ixtenix.felis.core.networking

import java.io.InputStream

/**
 * Requests to hosts outside the app's own API, made for other modules; [ExternalNetworkingServiceImpl]
 * does the work.
 */
interface ExternalNetworkingService {

    suspend fun fetch(
        method: HttpMethod,
        path: String,
        jsonBody: String? = null,
        headers: Map<String, String> = emptyMap(),
        queryParams: Map<String, String> = emptyMap(),
        signatureKey: String? = null,
    ): InputStream

    enum class HttpMethod { GET, POST }

    class ServiceException(val code: Int, message: String?) : Exception(message)
}
