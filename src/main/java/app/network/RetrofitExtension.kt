/*
 * Adds suspend helpers that run a Retrofit call of raw response bodies through FelisHttpClient,
 * either returning one decoded result or streaming wrapped results as a flow. The reified
 * overloads pass the class of T to the non-inline execute so callers can omit it.
 */
package app.network

import com.ixtenix.felis.core.networking.client.CallNetworkSource
import com.ixtenix.felis.core.networking.client.FelisHttpClient

@Suppress("UNCHECKED_CAST")
suspend fun <T : Any> retrofit2.Call<okhttp3.ResponseBody>.execute(
        client: FelisHttpClient,
        clazz: Class<T>,
        configuration: (NetworkClientBuilder.() -> Unit)? = null
): T = if (clazz == Unit::class.java) {
    // For Unit the call runs without a target type and Unit is returned, so the unchecked cast to
    // T holds.
    client.execute(CallNetworkSource(this), configuration)
    Unit as T
} else {
    // Any other type is decoded as clazz and taken out of the returned result.
    client.execute(CallNetworkSource(this), clazz, configuration).value
}

suspend inline fun <reified T : Any> retrofit2.Call<okhttp3.ResponseBody>.execute(
        client: FelisHttpClient,
        noinline configuration: (NetworkClientBuilder.() -> Unit)? = null
): T = execute(client, T::class.java, configuration)

suspend inline fun <reified T : Any> retrofit2.Call<okhttp3.ResponseBody>.flow(
        client: FelisHttpClient
): kotlinx.coroutines.flow.Flow<ResultWrapper<T>> = client.flow(CallNetworkSource(this), T::class.java)
