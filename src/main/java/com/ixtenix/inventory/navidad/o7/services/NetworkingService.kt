package com.ixtenix.inventory.navidad.o7.services

import app.inventory.network.RequestMethod
import java.io.InputStream

interface NetworkingService {
    /**
     * Defaults: no body, no headers, no query parameters, no signature id.
     */
    suspend fun fetch(
        method: RequestMethod,
        url: String,
        body: String? = null,
        headers: Map<String, String> = emptyMap(),
        params: Map<String, String> = emptyMap(),
        id: String? = null,
    ): InputStream
}
