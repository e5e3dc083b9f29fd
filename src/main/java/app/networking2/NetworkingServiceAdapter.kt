/*
 * Adapts NetworkingService onto ExternalNetworkingService, translating each fetch's method,
 * headers and query parameters and rethrowing the external service's ServiceException as a
 * CodedException.
 */
package app.networking2

import app.error.CodedException
import app.error.HttpMethod
import com.a11.compliance.api.service.networking.NetworkingService
import com.ixtenix.felis.core.networking.ExternalNetworkingService
import java.io.InputStream

class NetworkingServiceAdapter(private val externalService: ExternalNetworkingService) : NetworkingService {

    override suspend fun fetch(method: HttpMethod, url: String, bearerToken: String?,
        headers: Map<String, String>?, queryParams: Map<String, String?>?, body: String?): InputStream {
        try {
            // A non-null bearerToken adds an "Authorization: Bearer <token>" header that overrides
            // any Authorization entry in headers, since the right-hand map wins in plus; query
            // entries with null values are dropped.
            return externalService.fetch(
                when(method) {
                    HttpMethod.GET -> ExternalNetworkingService.HttpMethod.GET
                    HttpMethod.POST -> ExternalNetworkingService.HttpMethod.POST
                },
                url,
                jsonBody = body,
                headers = headers.orEmpty() + bearerToken?.let { mapOf("Authorization" to "Bearer $it") }.orEmpty(),
                queryParams = queryParams.orEmpty().filterValues { it != null }.mapValues { it.value!! },
            )
        } catch (e: ExternalNetworkingService.ServiceException) {
            // A null message is passed on as an empty string, keeping the external error code.
            throw CodedException(e.code, e.message ?: "")
        }
    }
}
