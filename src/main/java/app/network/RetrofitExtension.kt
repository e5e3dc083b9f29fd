package app.network

import com.ixtenix.felis.core.networking.client.CallNetworkSource
import com.ixtenix.felis.core.networking.client.FelisHttpClient
import kq.f_2
import or.d_2
import rq.e0_2

/**
 * Unit uses the overload without a class and returns Unit itself; the cast holds because T is
 * Unit.
 */
@Suppress("UNCHECKED_CAST")
suspend fun <T : Any> d_2<e0_2>.execute(
        client: FelisHttpClient,
        clazz: Class<T>,
        configuration: (NetworkClientBuilder.() -> Unit)? = null
): T = if (clazz == Unit::class.java) {
    client.execute(CallNetworkSource(this), configuration)
    Unit as T
} else {
    client.execute(CallNetworkSource(this), clazz, configuration).value
}

/**
 * Reified wrapper passing T::class.java, so callers omit the Class argument.
 */
suspend inline fun <reified T : Any> d_2<e0_2>.execute(
        client: FelisHttpClient,
        noinline configuration: (NetworkClientBuilder.() -> Unit)? = null
): T = execute(client, T::class.java, configuration)

suspend inline fun <reified T : Any> d_2<e0_2>.flow(
        client: FelisHttpClient
): f_2<ResultWrapper<T>> = client.flow(CallNetworkSource(this), T::class.java)
