/*
 * Builds the heartbeat trigger by hand from its real factories, against the local BackendServer,
 * and counts the heartbeat posts sent for this test's UID. Signer and environment feed the common
 * query params, which flow into OkHttp, Retrofit and the HTTP client. The session manager and a
 * UID retriever proxy go into SessionDataFactory alongside them. One heartbeat goes out per
 * session id: a UID change within a session adds none, a stop and start adds one, and the last
 * session id ends up in preferences.
 */
package app.heartbeat

import testing.connectNetwork
import testing.delegate
import testing.double
import testing.provider

import android.content.Context
import android.content.SharedPreferences
import android.os.Looper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import app.analytics.tracker.TrackerProvider
import app.analytics3.AnalyticsTracker
import app.context4.SignatureMagic
import app.context4.Signer
import app.factory.DefaultLifecycleProvider
import app.factory.LifecycleProvider
import app.info.ExtendedEnvironmentInfo
import app.injection.UidRetriever
import app.networking.JsonSerializer
import app.networking.MoshiJsonSerializer
import app.providers.ApiServiceProvider
import app.providers.CoroutineScopeProvider
import app.providers.EnvironmentInfoProvider
import app.providers.InterceptorListProvider
import app.providers.OkHttpClientProvider
import app.providers.RetrofitProvider
import app.providers.ServiceDiscoveryProvider
import app.session.SessionFactory
import app.session.SessionFactoryProvider
import app.session.SessionManagerFactory
import backend.BackendServer
import com.ixtenix.compliance.api.Compliance
import com.ixtenix.felis.core.config.Config
import com.ixtenix.felis.core.session.SessionManager
import com.squareup.moshi.Moshi
import connectivity.ConnectivityObserverFactory
import dagger.internal.InstanceFactory
import httpclient.HttpClientFactory
import injection.SimpleFactory
import java.lang.reflect.Proxy
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import networking.CommonQueryParamsFactory
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The heartbeat as ApplicationComponent builds it (SessionDataFactory, ApiClientFactory,
 * CoroutineScopeFactory) against the backend stand-in; the environment, config, compliance and UID
 * source are doubles the heartbeat only reads from, and the signer signs with a test value.
 */
@RunWith(RobolectricTestRunner::class)
class HeartbeatTest {

    // Only this test's UID: a session another test started in this JVM may still send its own.
    private val heartbeats get() = BackendServer.requests("/rest/data/v3/heartbeat-event")
        .filter { it.query["uid"] == "heartbeat-uid" }

    @Test
    fun postsOneHeartbeatPerSessionId() {
        // Starts the server and clears the requests it holds, so the counts below begin at zero.
        BackendServer.start().clear()
        val context = RuntimeEnvironment.getApplication()
        connectNetwork(context)
        // The context wrapped as a dagger InstanceFactory, reused wherever a factory takes a
        // context holder.
        val contextHolder = InstanceFactory.create(context) as InstanceFactory<*>
        // The FelisCore preferences, shared by the tracker, the session manager and the coroutine
        // scope factory, and read back at the end for the saved session id.
        val prefs = delegate<SharedPreferences>(context.getSharedPreferences("FelisCore", Context.MODE_PRIVATE))
        // Answers by method name: both UID reads give heartbeat-uid, the value the heartbeats
        // filter keys on, and every other call gives null.
        val environment = double<ExtendedEnvironmentInfo> {
            when (it) {
                "getUid", "fetchUid" -> "heartbeat-uid"
                "getUserAgentName" -> "FelisTest/1.0"
                else -> null
            }
        }
        val environmentInfo = EnvironmentInfoProvider(provider(environment))
        val discovery = provider(TrackerProvider(prefs, contextHolder, provider(DefaultLifecycleProvider())).get())
        // The build's signature magics are empty resources, so the app's signer refuses; this one
        // signs with a test value.
        val signer = object : Signer {
            // Deterministic output, for example signed-heartbeat-uid-1700 for timestamp 1700.
            override fun sign(type: SignatureMagic, uid: String, timestamp: Long) = "signed-$uid-$timestamp"
        }
        val commonQueryParams = provider(CommonQueryParamsFactory(contextHolder, provider(Any()), provider(Any()),
            environmentInfo, provider(signer)).get())
        val okHttp = provider(OkHttpClientProvider(provider(Dispatchers.IO), environmentInfo,
            ServiceDiscoveryProvider(discovery), commonQueryParams, InterceptorListProvider(contextHolder)).get())
        val retrofit = provider(RetrofitProvider(okHttp, provider(Moshi.Builder().build())).get())
        // A lifecycle pinned to RESUMED, which nothing in this test moves, so the app state that
        // the connectivity observer and HTTP client read never changes.
        val owner = object : LifecycleOwner {
            override val lifecycle = LifecycleRegistry(this).apply { currentState = Lifecycle.State.RESUMED }
        }
        val appState = provider(object : LifecycleProvider {
            override val lifecycle: Lifecycle = owner.lifecycle
        })
        val connectivity = provider(ConnectivityObserverFactory(contextHolder, appState,
            provider(CoroutineScope(Dispatchers.Main)), provider(Dispatchers.Default)).get())
        // Its storage cache lives in a directory of its own under the cache dir.
        val httpClient = provider(HttpClientFactory(provider(MoshiJsonSerializer { Moshi.Builder().build() }),
            provider(SimpleFactory.InstanceHolder.INSTANCE.get()), provider(heartbeatStorageCache(context)), appState, connectivity,
            commonQueryParams, provider(Dispatchers.IO)).get())

        // The session manager runs on Dispatchers.Unconfined, and its serializer and analytics
        // tracker are doubles.
        val session = SessionManagerFactory(
            prefs,
            SessionFactoryProvider(prefs, SessionFactory.InstanceHolder.INSTANCE),
            CoroutineScopeProvider(InstanceFactory.create(Dispatchers.Unconfined)),
            InstanceFactory.create(double<JsonSerializer>()),
            delegate(double<AnalyticsTracker>()),
            InstanceFactory.create(environment),
        ).get() as SessionManager
        val uidListeners = mutableListOf<UidRetriever.UidListener>()
        // This double only collects the listeners passed to addListener, so the test can announce
        // a UID change itself; every other call answers null.
        val uidRetriever = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(UidRetriever::class.java)) { _, method, args ->
            if (method.name == "addListener") uidListeners += args[0] as UidRetriever.UidListener
            null
        } as UidRetriever
        // No remote config is loaded, so the heartbeat goes without a reporting id.
        val config = delegate(double<Config>())
        val ioScope = CoroutineScopeProvider(InstanceFactory.create(Dispatchers.IO))
        // The trigger under test combines the session, the UID source, the API client and a
        // coroutine scope factory over the same preferences.
        val trigger = SessionDataFactory(
            provider(session),
            provider(uidRetriever),
            ApiClientFactory(ApiServiceProvider(retrofit), config, provider(double<Compliance>()), commonQueryParams,
                environmentInfo, httpClient),
            CoroutineScopeFactory(prefs, provider(Dispatchers.Unconfined)),
            ioScope,
        ).get()

        // Trigger first, then session, so the heartbeat awaited next belongs to this session's
        // first id.
        trigger.start()
        session.start()
        awaitHeartbeats(1)
        assertEquals("heartbeat-uid", heartbeats.single().query["uid"])

        // A new UID within the same session sends nothing more.
        uidListeners.forEach { it.onUidChanged("other-uid") }
        // An absent request cannot be awaited, so a fixed 300 ms pause gives any extra post time
        // to show up.
        Thread.sleep(300)
        assertEquals(1, heartbeats.size)

        // The next session has a new id and gets its own heartbeat.
        session.stop()
        session.start()
        awaitHeartbeats(2)
        // The same pause after the second heartbeat would catch a duplicate for the new id.
        Thread.sleep(300)
        assertEquals(2, heartbeats.size)
        // Session ids count on across the JVM's tests, so the saved id is compared with the current one.
        assertEquals(session.id, prefs.get().getLong(KEY_LAST_SESSION_ID, -1))
    }

    /**
     * Polls until count heartbeats have arrived or 10 s have passed, idling the main looper on
     * each turn so main-thread work can run. The final assert fails on a shortfall as well as on
     * an excess.
     */
    private fun awaitHeartbeats(count: Int) {
        val deadline = System.currentTimeMillis() + 10_000
        while (heartbeats.size < count && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertEquals(count, heartbeats.size)
    }
}

/**
 * A StorageCache rooted in heartbeat-test-cache under the app's cache dir, with its metadata store
 * in the same directory and Dispatchers.IO for both.
 */
private fun heartbeatStorageCache(context: android.content.Context): com.ixtenix.felis.core.networking.cache.StorageCache {
    val dir = java.io.File(context.cacheDir, "heartbeat-test-cache")
    return com.ixtenix.felis.core.networking.cache.StorageCacheImpl({ dir },
        injection.StorageCacheMetadataStore({ dir }, Dispatchers.IO), CoroutineScope(Dispatchers.IO))
}
