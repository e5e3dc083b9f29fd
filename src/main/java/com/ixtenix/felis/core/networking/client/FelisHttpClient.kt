/*
 * Declares the client contract. Both execute variants run a NetworkSource, optionally configuring
 * a NetworkClientBuilder first. The typed one returns a ResultWrapper of responseClass, and flow
 * emits that same result.
 */
package com.ixtenix.felis.core.networking.client

import app.network.NetworkClientBuilder
import app.network.ResultWrapper

interface FelisHttpClient {

    /**
     * Carries either a message or an underlying cause, not both.
     */
    class FelisHttpClientException : Exception {
        constructor(message: String): super(message)
        constructor(throwable: Throwable): super(throwable)
    }

    suspend fun <T> execute(
        source: NetworkSource,
        responseClass: Class<T>,
        setup: (NetworkClientBuilder.() -> Unit)? = null
    ): ResultWrapper<T>

    suspend fun execute(
        source: NetworkSource,
        setup: (NetworkClientBuilder.() -> Unit)? = null
    )

    /**
     * Emits the result of the request as [execute] gives it.
     */
    fun <T> flow(source: NetworkSource, responseClass: Class<T>): kotlinx.coroutines.flow.Flow<ResultWrapper<T>>
}
