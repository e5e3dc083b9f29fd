/*
 * Builds the networking objects by hand from the app's factories and checks each job against
 * BackendServer: Retrofit calls, host fallback in service discovery, request signing, external
 * fetches, the HTTP client's wait and retry, and the disk cache. setUp wires the shared chain in
 * dependency order: the shared preferences slot, the service discovery store, the common query
 * params, OkHttp and then Retrofit. It then clears the server's log so each test sees only its own
 * requests. Tests that need a lifecycle, connectivity or a cache build them themselves, and only
 * environment info is a double.
 */
package com.ixtenix.felis.core.networking

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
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
import app.networking.MoshiJsonSerializer
import com.ixtenix.felis.core.networking.cache.StorageCacheImpl
import com.ixtenix.felis.core.networking.client.CallNetworkSource
import com.ixtenix.felis.core.networking.client.ComplianceImplBuilder
import com.ixtenix.felis.core.networking.connectivity.ConnectivityObserver
import connectivity.ConnectivityObserverFactory
import httpclient.HttpClientFactory
import injection.SimpleFactory
import java.time.Duration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import com.squareup.moshi.Moshi
import app.providers.NetworkApiProvider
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
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import retrofit2.Call
import retrofit2.http.GET

/**
 * The networking jobs as ApplicationComponent wires them, against the backend stand-in; only the
 * environment info is a test double.
 */
@RunWith(RobolectricTestRunner::class)
class NetworkingJobsTest {

    /**
     * Answers by method name. Any other method returns null, so only the user agent and the uid
     * reach requests.
     */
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
    private lateinit var contextHolder: InstanceFactory<*>
    private lateinit var serviceDiscovery: ServiceDiscoveryStore
    private lateinit var commonQueryParams: dagger.internal.Provider<CommonQueryParamsProvider>
    private lateinit var retrofit: dagger.internal.Provider<retrofit2.Retrofit>

    /**
     * Wraps a fixed value; each get() returns that same object.
     */
    private fun <T : Any> provider(value: T) = dagger.internal.Provider { value }

    @Before
    fun setUp() {
        BackendServer.start()
        context = RuntimeEnvironment.getApplication()
        contextHolder = InstanceFactory.create(context) as InstanceFactory<*>
        // The preferences slot is a DelegateFactory, filled right away with a provider for a
        // test-only preferences file.
        val prefs = DelegateFactory<Any>()
        DelegateFactory.setDelegate(prefs, provider(context.getSharedPreferences("net-test", Context.MODE_PRIVATE)))
        val environmentInfo = EnvironmentInfoProvider(provider(environment))
        val discoveryStore = provider(TrackerProvider(prefs, contextHolder, provider(DefaultLifecycleProvider())).get())
        serviceDiscovery = discoveryStore.get()
        // The signer comes from ContextFactory, so signing uses the build's own magics; the
        // signature test depends on this.
        commonQueryParams = provider(CommonQueryParamsFactory(contextHolder, provider(Any()), provider(Any()),
            environmentInfo, provider(ContextFactory(contextHolder).get())).get())
        val okHttp = provider(OkHttpClientProvider(provider(Dispatchers.IO), environmentInfo,
            ServiceDiscoveryProvider(discoveryStore), commonQueryParams, InterceptorListProvider(contextHolder)).get())
        retrofit = provider(RetrofitProvider(okHttp, provider(Moshi.Builder().build())).get())
        // Cleared after wiring, so any requests made while the chain was built are not counted.
        BackendServer.clear()
    }

    @Test
    fun retrofitCallsReachTheDiscoveredHostWithCommonParamsAndUserAgent() = runBlocking {
        BackendServer.route("/rest/net-test") { BackendServer.Response(200, """{"ok":true}""") }
        val api = NetworkApiProvider(retrofit).get()

        val response = api.get("rest/net-test/ping", mapOf("a" to "1"), emptyMap())

        assertEquals("""{"ok":true}""", response.body()?.string())
        val request = BackendServer.requests("/rest/net-test/ping").single()
        // The common params add the uid next to the caller's own a=1.
        assertEquals(mapOf("a" to "1", "uid" to "test-uid"), request.query)
        // The recorded header names are lower-case.
        assertEquals("FelisTest/1.0", request.headers["user-agent"])
    }

    @Test
    fun serviceDiscoveryMovesPastAFailingHostAndKeepsTheOneThatAnswered() = runBlocking {
        // A plain client without the app's interceptors, so each call goes exactly to the hostname
        // the executor passes in.
        val client = okhttp3.OkHttpClient()
        val failures = mutableListOf<String>()
        val deadHost = "http://127.0.0.1:1"
        // Port 1 on localhost refuses connections. The list names only this host, yet the answer
        // comes from BackendServer's URL, so after these failures the executor moves to a host
        // outside this list.
        val executor = serviceDiscovery.createExecutor(ServiceUrls(listOf(deadHost), null, null, null, null))
        // Always connected, so the backoff never waits for the network.
        val connected = object : ConnectivityObserver {
            override val isConnected = true
            override val connectionType = ConnectivityObserver.ConnectionType.Wifi
            override fun addListener(listener: ConnectivityObserver.OnNetworkAvailableListener) {}
            override fun removeListener(listener: ConnectivityObserver.OnNetworkAvailableListener) {}
        }

        val (host, body) = kotlinx.coroutines.withContext(Dispatchers.IO) {
            // The failure callback records the hostname of every attempt that throws.
            executor.tryWithBackoff(connected, { _, hostname, _ -> failures += hostname }) { hostname ->
                client.newCall(Request.Builder().url("$hostname/rest/talkingFriends/v5").build()).execute().use {
                    it.body?.string().orEmpty()
                }
            }
        }

        assertEquals(BackendServer.baseUrl.trimEnd('/'), host)
        assertEquals("{}", body)
        // The dead host fails twice before the executor moves on.
        assertEquals(listOf(deadHost, deadHost), failures)
        // The host that answered is kept as the base URL.
        assertEquals(host, serviceDiscovery.getBaseUrl())
    }

    @Test
    fun signatureParamsSignUidAndTimestampWithTheMagic() = runBlocking {
        // Timestamp 1234 with the custom magic "magic".
        val params = commonQueryParams.get().generateSignatureParams(SignatureMagic.CustomMagic("magic"), 1234L)

        // The expected value is the SHA-1 of uid, timestamp and magic joined in that order
        // ("test-uid" + "1234" + "magic"), written as 40 lower-case hex characters.
        val sha1 = MessageDigest.getInstance("SHA-1").digest("test-uid1234magic".toByteArray())
            .joinToString("") { "%02x".format(it) }
        assertEquals(mapOf("uid" to "test-uid", "t" to "1234", "s" to sha1), params)
        // The legacy magics are empty resources here, so signing with them fails.
        assertThrows(IllegalStateException::class.java) {
            runBlocking { commonQueryParams.get().generateSignatureParams(SignatureMagic.EventMagic) }
        }
        // Makes runBlocking return Unit; otherwise the test method would return the assertThrows
        // result.
        Unit
    }

    @Test
    fun externalFetchPostsSignedJsonAndThrowsOnErrorStatus() = runBlocking {
        // Sends the request body back as the response.
        BackendServer.route("/rest/net-test/echo") { BackendServer.Response(200, it.body) }
        val externalApi = provider(NetworkApiProvider(retrofit).get() as ExternalApi)
        val service = ExternalNetworkingServiceFactory(externalApi, commonQueryParams, provider(Dispatchers.IO)).get()

        val stream = service.fetch(ExternalNetworkingService.HttpMethod.POST, "rest/net-test/echo",
            jsonBody = """{"x":1}""", signatureKey = "magic")

        assertEquals("""{"x":1}""", stream.reader().readText())
        val headers = BackendServer.requests("/rest/net-test/echo").single().headers
        assertEquals("test-uid", headers["uid"])
        // A 40-character value matches a SHA-1 hex signature; fetch sends uid and signature as
        // headers.
        assertEquals(40, headers["s"]?.length)
        val error = assertThrows(ExternalNetworkingService.ServiceException::class.java) {
            runBlocking { service.fetch(ExternalNetworkingService.HttpMethod.GET, "rest/no-route") }
        }
        // The path has no route, and the recorded error code is 404.
        assertEquals(404, error.code)
    }

    /**
     * A directory per name, so caches from different tests don't share entries.
     */
    private fun storageCache(name: String): StorageCacheImpl {
        val dir = java.io.File(context.cacheDir, name)
        return StorageCacheImpl({ dir }, injection.StorageCacheMetadataStore({ dir }, Dispatchers.IO), CoroutineScope(Dispatchers.IO))
    }

    interface ConfigApi {
        @GET("rest/net-test/config")
        fun config(): Call<okhttp3.ResponseBody>
    }

    @Test
    fun httpClientWaitsForTheNetworkAndRetriesAServerError() {
        // Counts server hits; only the first one gets a 503.
        var calls = 0
        BackendServer.route("/rest/net-test/config") {
            BackendServer.Response(if (++calls == 1) 503 else 200, """{"v":1}""")
        }
        val owner = object : LifecycleOwner {
            // RESUMED, so the lifecycle that appState exposes is already in the foreground.
            override val lifecycle = LifecycleRegistry(this).apply { currentState = Lifecycle.State.RESUMED }
        }
        val appState = provider(object : LifecycleProvider {
            override val lifecycle: Lifecycle = owner.lifecycle
        })
        val connectivity = provider(ConnectivityObserverFactory(contextHolder, appState,
            provider(CoroutineScope(Dispatchers.Main)), provider(Dispatchers.Default)).get())
        val client = HttpClientFactory(provider(MoshiJsonSerializer { Moshi.Builder().build() }),
            provider(SimpleFactory.InstanceHolder.INSTANCE.get()), provider(storageCache("net-test-client")), appState, connectivity,
            commonQueryParams, provider(Dispatchers.IO)).get()
        val call = retrofit.get().create(ConfigApi::class.java).config()

        // Robolectric's network has no internet capability, so the request waits.
        val result = CoroutineScope(Dispatchers.IO).async {
            // retryEnabled lets a server error be retried, and requiresNetwork makes the call wait
            // until a network with internet is available.
            client.execute(CallNetworkSource(call), String::class.java) {
                executor = ComplianceImplBuilder().apply { retryEnabled = true; requiresNetwork = true }.build()
            }
        }
        // 21 s takes the clock past the observer's 20 s re-read, so the no-internet state is read
        // again before the check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(21))
        Thread.sleep(200)
        // No server hit yet, so the client is still waiting for the network.
        assertEquals(0, calls)

        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val network = cm.activeNetwork!!
        // Adds the internet capability first; the callbacks then read it when told the network is
        // available.
        shadowOf(cm).setNetworkCapabilities(network, ShadowNetworkCapabilities.newInstance().also {
            shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        })
        shadowOf(cm).networkCallbacks.forEach { it.onAvailable(network) }
        val deadline = System.currentTimeMillis() + 10_000
        // Polls for at most 10 s for the request, the 503, the retry and the parsed result.
        while (!result.isCompleted && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }

        assertEquals("""{"v":1}""", result.getCompleted().value)
        // Two hits: the 503, then the retry that got 200.
        assertEquals(2, calls)
    }

    @Test
    fun storageCacheReadsBackAndDropsTheOldestEntryPastItsSize() = runBlocking {
        val dir = java.io.File(context.cacheDir, "net-test-cache")
        val metadata = injection.StorageCacheMetadataStore({ dir }, Dispatchers.IO)
        // coroutineScope returns only after the work the cache launched in it is done, so both
        // writes finish before the new instance reads.
        kotlinx.coroutines.coroutineScope {
            // A size limit of 8; each value is 5 characters, so the two together (10) go over it.
            val cache = StorageCacheImpl({ dir }, metadata, this, 8L)
            cache.put("first", "12345")
            cache.put("second", "67890", mapOf("maxAge" to "60"))
            assertEquals("67890", cache.getEntry("second")?.read())
            assertEquals(mapOf("maxAge" to "60"), cache.getEntry("second")?.metadata)
        }
        // A new instance over the same directory and metadata store reads what the first one left
        // on disk: "first" was dropped as the oldest once "second" pushed the total past 8.
        val cache = StorageCacheImpl({ dir }, metadata, this, 8L)
        assertEquals(null, cache.getEntry("first"))
        assertEquals("67890", cache.getEntry("second")?.read())
        // Clears every entry, so a later read of the same key finds nothing.
        cache.clearAll()
        assertEquals(null, cache.getEntry("second"))
    }
}
