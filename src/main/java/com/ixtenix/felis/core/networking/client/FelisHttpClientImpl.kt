/*
 * execute is the single path that every public call takes. It reads the cache, goes to the network
 * only on a miss or an expired entry, falls back to a stale copy on an HTTP failure, and then
 * writes both caches. The Unit-returning execute and flow both delegate to it, so they share its
 * caching and error rules.
 */
package com.ixtenix.felis.core.networking.client

import app.factory.LifecycleProvider
import app.network.NetworkClientBuilder
import app.network.ResultWrapper
import app.networking.JsonSerializer
import com.ixtenix.felis.core.networking.CommonQueryParamsProvider
import com.ixtenix.felis.core.networking.cache.StorageCache
import com.ixtenix.felis.core.networking.connectivity.ConnectivityObserver
import injection.StorageCache2
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.withContext

/**
 * Runs a [NetworkSource] through [executeWithRetry] on the dispatcher, keeps successful bodies in
 * the response cache (memory) and the storage cache (disk) under the request URL, and answers from
 * them while an entry is fresh (or stale, when allowed and the network fails).
 */
internal class FelisHttpClientImpl(
    private val json: JsonSerializer,
    private val responseCache: StorageCache2,
    private val storageCache: StorageCache,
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
        // A null setup leaves the builder's default options.
        val config = NetworkClientBuilder().apply { setup?.invoke(this) }.build()
        // The request URL, including the common query parameters, is the key for both the memory
        // and the disk cache.
        val key = source.buildRequestUrl(commonQueryParamsProvider)
        // Memory is tried first, then disk. A disk hit is not copied back into memory here.
        val cached = if (config.cacheOptions.useCache) responseCache.get<String>(key) ?: readStored(key) else null
        // An entry is fresh while now < createdTime + maxCacheTime. For example, created at 1000
        // with maxCacheTime 500, it is used up to 1499 and refetched from 1500. A missing or
        // unparsable maxCacheTime gives 0, so that entry is never fresh and serves only as a stale
        // fallback.
        if (cached != null && System.currentTimeMillis() < cached.createdTime + maxCacheTime(cached)) {
            return ResultWrapper(parse(cached.data, responseClass))
        }
        val result = try {
            withContext(dispatcher) {
                executeWithRetry(source, applicationState, connectivityObserver, config.executor, ignoreAppLifecycle = false)
            }
        } catch (e: NetworkSource.HttpStatusException) {
            // Only HttpStatusException falls back to the stale entry. Any other exception
            // propagates, as does this one when there is no cached copy or stale use is off.
            if (cached != null && config.cacheOptions.allowStale) {
                return ResultWrapper(parse(cached.data, responseClass))
            }
            throw e
        }
        // A successful response with a null body still fails.
        val body = result.data ?: throw FelisHttpClient.FelisHttpClientException("Empty response body")
        if (config.cacheOptions.useCache) {
            val metadata = mapOf(MAX_CACHE_TIME to result.maxCacheTime.toString())
            // The memory entry is stamped with the current time. The disk entry's age later comes
            // from the file's last-modified time in readStored.
            responseCache.put(key, StorageCache2.Entry(body, System.currentTimeMillis(), metadata))
            storageCache.put(key, body, metadata)
        }
        // Only a network answer sets fetchedFromNetwork. Cache answers leave the wrapper's
        // default.
        return ResultWrapper(parse(body, responseClass), fetchedFromNetwork = true)
    }

    override suspend fun execute(source: NetworkSource, setup: (NetworkClientBuilder.() -> Unit)?) {
        execute(source, String::class.java, setup)
    }

    override fun <T> flow(source: NetworkSource, responseClass: Class<T>): Flow<ResultWrapper<T>> = flow {
        emit(execute(source, responseClass))
    }

    private suspend fun readStored(key: String): StorageCache2.Entry<String>? {
        val entry = storageCache.getEntry(key) ?: return null
        return entry.read()?.let { StorageCache2.Entry(it, entry.lastModified, entry.metadata) }
    }

    /**
     * Metadata values may arrive as strings or other types, so they go through toString before
     * parsing.
     */
    private fun maxCacheTime(entry: StorageCache2.Entry<String>): Long =
        entry.metadata?.get(MAX_CACHE_TIME)?.toString()?.toLongOrNull() ?: 0L

    @Suppress("UNCHECKED_CAST")
    private fun <T> parse(body: String, responseClass: Class<T>): T = when (responseClass) {
        // For a String response class T is String, so the body is returned unparsed.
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
