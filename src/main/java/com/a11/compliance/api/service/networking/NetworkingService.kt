package com.a11.compliance.api.service.networking

import app.error.HttpMethod
import java.io.InputStream

/** Fetches compliance data from the backend; a failed request throws [app.error.CodedException]. */
interface NetworkingService {
    suspend fun fetch(
        httpMethod: HttpMethod,
        url: String,
        bearerToken: String? = null,
        headers: Map<String, String>? = null,
        queryParams: Map<String, String?>? = null,
        body: String? = null,
    ): InputStream
}
