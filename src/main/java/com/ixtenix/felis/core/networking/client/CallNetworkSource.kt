/*
 * Adapts a Retrofit call to NetworkSource. fetchResponse runs the call synchronously and turns
 * thrown errors and unsuccessful responses into HttpStatusException. It returns the body text with
 * a cache lifetime in milliseconds, taken from the Cache-Control max-age. buildRequestUrl reports
 * the call's URL, adding common parameters to localhost URLs.
 */
package com.ixtenix.felis.core.networking.client

import app.network.TaskResult
import com.ixtenix.felis.core.networking.CommonQueryParamsProvider
import okhttp3.ResponseBody
import retrofit2.Call
import java.util.concurrent.TimeUnit

class CallNetworkSource(
    private var call : Call<ResponseBody>
) : NetworkSource {
    companion object {
        private val MAX_AGE_PATTERN = "max-age=([0-9]+)".toRegex()
    }

    @Throws(NetworkSource.HttpStatusException::class)
    override suspend fun fetchResponse() : TaskResult {
        val response = runCatching {
            // A Retrofit Call can execute only once, so a repeat fetch runs a clone and stores it,
            // so later fetches clone that one.
            if (call.isExecuted) {
                call = call.clone()
            }
            call.execute()
        }.getOrElse {
            throw NetworkSource.HttpStatusException(it.message, it)
        }
        if (!response.isSuccessful) {
            // A missing error body turns into the text "null" through toString.
            throw NetworkSource.HttpStatusException(response.code(), response.errorBody()?.string().toString())
        }
        val headerCacheControl = response.raw().header("Cache-Control")
        val body = response.body()?.string()

        // For example, "public, max-age=60" gives 60 seconds, returned as 60000 ms. No header, no
        // match or a number too large for Long gives 0.
        val maxAge = headerCacheControl?.let {
            MAX_AGE_PATTERN.find(it)?.groups?.get(1)?.value?.toLongOrNull()
        } ?: 0L

        return TaskResult(body, TimeUnit.SECONDS.toMillis(maxAge))
    }

    override fun buildRequestUrl(commonQueryParamsProvider: CommonQueryParamsProvider) : String {
        var url = call.request().url
        if (url.host == "localhost") {
            //Use the real request url to add any extra params
            val commonParams = commonQueryParamsProvider.buildCommonParams(null, "")
            url = url.newBuilder().apply {
                commonParams.forEach { (name, value) ->
                    addQueryParameter(name, value.toString())
                }
                // Removal runs after the common parameters are added, so any s or t those
                // parameters supplied are dropped too.
                removeAllQueryParameters("s")
                removeAllQueryParameters("t")
            }.build()
        }
        return url.toString()
    }
}
