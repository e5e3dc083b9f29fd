/*
 * Defines a fetchable request: a suspending fetch yielding a TaskResult, and a URL builder that
 * takes common query parameters. HttpStatusException reports failures, with an optional HTTP
 * status code.
 */
package com.ixtenix.felis.core.networking.client

import app.network.TaskResult
import com.ixtenix.felis.core.networking.CommonQueryParamsProvider

interface NetworkSource {
    @Throws(HttpStatusException::class)
    suspend fun fetchResponse() : TaskResult
    open class HttpStatusException: Exception {
        /**
         * Null when the message constructor is used without a code, as for failures before any
         * response.
         */
        var statusCode: Int? = null

        constructor(message: String?, cause: Throwable? = null, statusCode: Int? = null): super(message, cause) {
            this.statusCode = statusCode
        }
        constructor(statusCode: Int, message: String): super(message) {
            this.statusCode = statusCode
        }
    }
    fun buildRequestUrl(commonQueryParamsProvider: CommonQueryParamsProvider) : String
}
