package com.ixtenix.inventory.navidad.o7.services

import app.inventory.network.RequestMethod
import java.io.InputStream

interface NetworkingService {
    /**
     * Defaults: no content type, no query or body parameters, no payload.
     */
    suspend fun fetch(
        method: RequestMethod,
        url: String,
        contentType: String? = null,
        params: Map<String, String> = emptyMap(),
        bodyParams: Map<String, String> = emptyMap(),
        payload: String? = null,
    ): InputStream
}
