package com.ixtenix.felis.core.networking

import android.content.Context
import app.analytics.tracker.ServiceDiscoveryStore
import app.analytics.tracker.TrackerProvider
import app.context4.ContextFactory
import app.context4.SignatureMagic
import app.factory.DefaultLifecycleProvider
import app.factory.LifecycleProvider
import app.info.ExtendedEnvironmentInfo
import app.model.ServiceUrls
import app.providers.EnvironmentInfoProvider
import app.providers.InterceptorListProvider
import app.providers.OkHttpClientProvider
import app.providers.RetrofitProvider
import app.providers.ServiceDiscoveryProvider
import backend.BackendServer
import com.ixtenix.felis.core.networking.connectivity.ConnectivityObserver
import com.squareup.moshi.Moshi
import coremodule.ExternalApiProvider
import dagger.internal.DelegateFactory
import dagger.internal.InstanceFactory
import java.lang.reflect.Proxy
import java.security.MessageDigest
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import networking.CommonQueryParamsFactory
import networking.ExternalApi
import networking.ExternalNetworkingServiceFactory
import okhttp3.Request
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The networking jobs as ApplicationComponent wires them, against the backend stand-in; only the
 * environment info is a test double.
 */
@RunWith(RobolectricTestRunner::class)
class NetworkingJobsTest {

    private val environment = Proxy.newProxyInstance(
        javaClass.classLoader, arrayOf(ExtendedEnvironmentInfo::class.java),
    ) { _, method, _ ->
        when (method.name) {
            "getUserAgentName" -> "FelisTest/1.0"
            "getUid", "fetchUid" -> "test-uid"
            else -> null
        }
    } as ExtendedEnvironmentInfo

    private lateinit var context: Context
    private lateinit var serviceDiscovery: ServiceDiscoveryStore
    private lateinit var commonQueryParams: dagger.internal.Provider<CommonQueryParamsProvider>
    private lateinit var retrofit: dagger.internal.Provider<retrofit2.Retrofit>

    private fun <T : Any> provider(value: T) = dagger.internal.Provider { value }

    @Before
    fun setUp() {
        BackendServer.start()
        context = RuntimeEnvironment.getApplication()
        val contextHolder = InstanceFactory.create(context) as InstanceFactory<*>
        val prefs = DelegateFactory<Any>()
        DelegateFactory.setDelegate(prefs, provider(context.getSharedPreferences("net-test", Context.MODE_PRIVATE)))
        val environmentInfo = EnvironmentInfoProvider(provider(environment))
        val discoveryStore = provider(TrackerProvider(prefs, contextHolder, provider(DefaultLifecycleProvider())).get())
        serviceDiscovery = discoveryStore.get()
        commonQueryParams = provider(CommonQueryParamsFactory(contextHolder, provider(Any()), provider(Any()),
            environmentInfo, provider(ContextFactory(contextHolder).get())).get())
        val okHttp = provider(OkHttpClientProvider(provider(Dispatchers.IO), environmentInfo,
            ServiceDiscoveryProvider(discoveryStore), commonQueryParams, InterceptorListProvider(contextHolder)).get())
        retrofit = provider(RetrofitProvider(okHttp, provider(Moshi.Builder().build())).get())
        BackendServer.clear()
    }

    @Test
    fun retrofitCallsReachTheDiscoveredHostWithCommonParamsAndUserAgent() = runBlocking {
        BackendServer.route("/rest/net-test") { BackendServer.Response(200, """{"ok":true}""") }
        val api = ExternalApiProvider(retrofit).get()

        val response = api.get("rest/net-test/ping", mapOf("a" to "1"), emptyMap())

        assertEquals("""{"ok":true}""", response.body()?.string())
        val request = BackendServer.requests("/rest/net-test/ping").single()
        assertEquals(mapOf("a" to "1", "uid" to "test-uid"), request.query)
        assertEquals("FelisTest/1.0", request.headers["user-agent"])
    }

    @Test
    fun serviceDiscoveryMovesPastAFailingHostAndKeepsTheOneThatAnswered() = runBlocking {
        val client = okhttp3.OkHttpClient()
        val failures = mutableListOf<String>()
        val deadHost = "http://127.0.0.1:1"
        val executor = serviceDiscovery.createExecutor(ServiceUrls(listOf(deadHost), null, null, null, null))
        val connected = object : ConnectivityObserver {
            override val isConnected = true
            override val connectionType = ConnectivityObserver.ConnectionType.Wifi
            override fun addListener(listener: ConnectivityObserver.OnNetworkAvailableListener) {}
            override fun removeListener(listener: ConnectivityObserver.OnNetworkAvailableListener) {}
        }

        val (host, body) = kotlinx.coroutines.withContext(Dispatchers.IO) {
            executor.tryWithBackoff(connected, { _, hostname, _ -> failures += hostname }) { hostname ->
                client.newCall(Request.Builder().url("$hostname/rest/talkingFriends/v5").build()).execute().use {
                    it.body?.string().orEmpty()
                }
            }
        }

        assertEquals(BackendServer.baseUrl.trimEnd('/'), host)
        assertEquals("{}", body)
        assertEquals(listOf(deadHost, deadHost), failures)
        assertEquals(host, serviceDiscovery.getBaseUrl())
    }

    @Test
    fun signatureParamsSignUidAndTimestampWithTheMagic() = runBlocking {
        val params = commonQueryParams.get().generateSignatureParams(SignatureMagic.CustomMagic("magic"), 1234L)

        val sha1 = MessageDigest.getInstance("SHA-1").digest("test-uid1234magic".toByteArray())
            .joinToString("") { "%02x".format(it) }
        assertEquals(mapOf("uid" to "test-uid", "t" to "1234", "s" to sha1), params)
        // The legacy magics are empty resources here, so signing with them fails.
        assertThrows(IllegalStateException::class.java) {
            runBlocking { commonQueryParams.get().generateSignatureParams(SignatureMagic.EventMagic) }
        }
        Unit
    }

    @Test
    fun externalFetchPostsSignedJsonAndThrowsOnErrorStatus() = runBlocking {
        BackendServer.route("/rest/net-test/echo") { BackendServer.Response(200, it.body) }
        val externalApi = provider(ExternalApiProvider(retrofit).get() as ExternalApi)
        val service = ExternalNetworkingServiceFactory(externalApi, commonQueryParams, provider(Dispatchers.IO)).get()

        val stream = service.fetch(ExternalNetworkingService.HttpMethod.POST, "rest/net-test/echo",
            jsonBody = """{"x":1}""", signatureKey = "magic")

        assertEquals("""{"x":1}""", stream.reader().readText())
        val headers = BackendServer.requests("/rest/net-test/echo").single().headers
        assertEquals("test-uid", headers["uid"])
        assertEquals(40, headers["s"]?.length)
        val error = assertThrows(ExternalNetworkingService.ServiceException::class.java) {
            runBlocking { service.fetch(ExternalNetworkingService.HttpMethod.GET, "rest/no-route") }
        }
        assertEquals(404, error.code)
    }
}
