/*
 * Adapts NetworkingService to the shared ExternalNetworkingService. It maps the request method and
 * passes url, body, headers and params under the external names, with id as the signature key.
 * External service errors are rethrown as this package's ServiceException, whose code
 * NetworkUtils.retry checks against its retry codes.
 */
package app.inventory.network

import com.ixtenix.felis.core.networking.ExternalNetworkingService
import com.ixtenix.inventory.navidad.o7.services.NetworkingService
import java.io.InputStream

class NetworkingServiceImpl(private val externalNetworkingService: ExternalNetworkingService) :
    NetworkingService {
    override suspend fun fetch(
        method: RequestMethod,
        url: String,
        body: String?,
        headers: Map<String, String>,
        params: Map<String, String>,
        id: String?
    ): InputStream {
        try {
            return externalNetworkingService.fetch(
                method = when (method) {
                    RequestMethod.GET -> ExternalNetworkingService.HttpMethod.GET
                    RequestMethod.POST -> ExternalNetworkingService.HttpMethod.POST
                },
                path = url,
                jsonBody = body,
                headers = headers,
                queryParams = params,
                signatureKey = id
            )
        } catch (e: ExternalNetworkingService.ServiceException) {
            // A null message becomes empty text, and other exceptions pass through unchanged.
            throw ServiceException(e.code, e.message ?: "")
        }
    }
}
