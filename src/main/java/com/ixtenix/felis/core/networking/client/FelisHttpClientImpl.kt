package com.ixtenix.felis.core.networking.client

import app.factory.LifecycleProvider
import app.network.NetworkClientBuilder
import app.network.ResultWrapper
import app.networking.JsonSerializer
import com.ixtenix.felis.core.networking.CommonQueryParamsProvider
import com.ixtenix.felis.core.networking.connectivity.ConnectivityObserver
import injection.StorageCache2
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.withContext

/**
 * Runs a [NetworkSource] through [executeWithRetry] on the dispatcher, keeps successful bodies in
 * the response cache under the request URL, and answers from that cache while an entry is fresh
 * (or stale, when allowed and the network fails).
 */
internal class FelisHttpClientImpl(
    private val json: JsonSerializer,
    private val responseCache: StorageCache2,
    private val applicationState: LifecycleProvider,
    private val connectivityObserver: ConnectivityObserver,
    private val commonQueryParamsProvider: CommonQueryParamsProvider,
    private val dispatcher: CoroutineDispatcher,
) : FelisHttpClient {

    override suspend fun <T> execute(
        source: NetworkSource,
        responseClass: Class<T>,
        setup: (NetworkClientBuilder.() -> Unit)?,
    ): ResultWrapper<T> {
        val config = NetworkClientBuilder().apply { setup?.invoke(this) }.build()
        val key = source.buildRequestUrl(commonQueryParamsProvider)
        val cached = if (config.cacheOptions.useCache) responseCache.get<String>(key) else null
        if (cached != null && System.currentTimeMillis() < cached.createdTime + maxCacheTime(cached)) {
            return ResultWrapper(parse(cached.data, responseClass))
        }
        val result = try {
            withContext(dispatcher) {
                executeWithRetry(source, applicationState, connectivityObserver, config.executor, ignoreAppLifecycle = false)
            }
        } catch (e: NetworkSource.HttpStatusException) {
            if (cached != null && config.cacheOptions.allowStale) {
                return ResultWrapper(parse(cached.data, responseClass))
            }
            throw e
        }
        val body = result.data ?: throw FelisHttpClient.FelisHttpClientException("Empty response body")
        if (config.cacheOptions.useCache) {
            responseCache.put(key, StorageCache2.Entry(body, System.currentTimeMillis(), mapOf(MAX_CACHE_TIME to result.maxCacheTime)))
        }
        return ResultWrapper(parse(body, responseClass), fetchedFromNetwork = true)
    }

    override suspend fun execute(source: NetworkSource, setup: (NetworkClientBuilder.() -> Unit)?) {
        execute(source, String::class.java, setup)
    }

    override fun <T> flow(source: NetworkSource, responseClass: Class<T>): Flow<ResultWrapper<T>> = flow {
        emit(execute(source, responseClass))
    }

    private fun maxCacheTime(entry: StorageCache2.Entry<String>): Long =
        entry.metadata?.get(MAX_CACHE_TIME) as? Long ?: 0L

    @Suppress("UNCHECKED_CAST")
    private fun <T> parse(body: String, responseClass: Class<T>): T = when (responseClass) {
        String::class.java -> body as T
        else -> try {
            json.deserialize(responseClass, body)
        } catch (e: JsonSerializer.JsonSerializationException) {
            throw FelisHttpClient.FelisHttpClientException(e)
        }
    }

    private companion object {
        const val MAX_CACHE_TIME = "maxCacheTime"
    }
}
