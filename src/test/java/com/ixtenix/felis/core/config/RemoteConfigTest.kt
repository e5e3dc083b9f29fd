/*
 * Builds the remote config pipeline by hand from the same factories the app's graph uses, then
 * drives it through the app's lifecycle. A resume starts the first download, a refresh with a
 * reason sends a second request, and a new repository from the same factory reads the cached
 * response back. BackendServer records each request's query and body, and the two helpers at the
 * end poll those records and the Config, with a 10 s limit each. The doubles answer by method name
 * and return null for anything else, so only the listed values reach the request.
 */
package com.ixtenix.felis.core.config

import testing.connectNetwork
import testing.delegate
import testing.double
import testing.provider

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.SharedPreferences
import android.content.pm.PackageInfo
import android.os.Looper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import app.analytics.tracker.TrackerProvider
import app.analytics3.AnalyticsTracker
import app.config.ComplianceConfigFactory
import app.config.ConfigFactory
import app.config.ContextProviderFactory
import app.config.InstalledAppsFactory
import app.config.ManagerFactory
import app.config.QueryParamsFactory
import app.config.RemoteConfigRepositoryFactory
import app.config.StorageCacheFactory
import app.context4.SignatureMagic
import app.context4.Signer
import app.factory.DefaultLifecycleProvider
import app.factory.LifecycleProvider
import app.info.ComplianceProvider
import app.info.ExtendedEnvironmentInfo
import app.injection.UidRetriever
import app.model.AppEntry
import app.model.ConfigSource
import app.networking.MoshiJsonSerializer
import app.provider.ControllerFactory
import app.provider.SessionProvider
import app.providers.CoroutineScopeProvider
import app.providers.EnvironmentInfoProvider
import app.providers.InterceptorListProvider
import app.providers.IoScopeProvider
import app.providers.MoshiProvider
import app.providers.OkHttpClientProvider
import app.providers.RemoteConfigApiProvider
import app.providers.RetrofitProvider
import app.providers.ServiceDiscoveryProvider
import backend.BackendServer
import com.ixtenix.compliance.api.Compliance
import com.ixtenix.compliance.api.ComplianceChecker
import com.ixtenix.compliance.api.data.SubjectDataProvider
import com.ixtenix.felis.core.networking.cache.StorageCacheImpl
import connectivity.ConnectivityObserverFactory
import dagger.internal.DelegateFactory
import dagger.internal.InstanceFactory
import injection.StorageCacheMetadataStore
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import networking.CommonQueryParamsFactory
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import subject.ComplianceResult

/**
 * Remote config as ApplicationComponent builds it (ConfigFactory, ManagerFactory, the query, body,
 * cache and metadata factories, RemoteConfigRepositoryFactory) against the backend stand-in. The
 * environment, compliance, analytics and UID source are doubles the config only reads from; the
 * signer signs with a test value, since the build's signature magics are empty.
 */
@RunWith(RobolectricTestRunner::class)
class RemoteConfigTest {

    /**
     * A getter, so each read returns the requests recorded so far, and the count grows as the
     * client posts.
     */
    private val requests get() = BackendServer.requests("/rest/talkingFriends/v5")

    @Test
    fun downloadsCachesAndRefreshesTheConfigWithItsReason() {
        // Clearing drops requests left over from earlier tests, so the counts below start at zero.
        BackendServer.start().clear()
        val context = RuntimeEnvironment.getApplication()
        connectNetwork(context)
        // A sibling app the config request lists as installed.
        shadowOf(context.packageManager).apply {
            installPackage(PackageInfo().apply {
                packageName = "com.ixtenix.sibling"
                versionName = "2.0"
                applicationInfo = android.content.pm.ApplicationInfo().apply { packageName = "com.ixtenix.sibling" }
            })
            val main = ComponentName("com.ixtenix.sibling", "com.ixtenix.sibling.Main")
            addActivityIfNotPresent(main)
            // The MAIN/LAUNCHER filter gives the sibling a launchable activity; the first
            // request's body is expected to list it.
            addIntentFilterForActivity(main, IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_LAUNCHER) })
        }

        val contextHolder = InstanceFactory.create(context) as InstanceFactory<*>
        val prefs = delegate<SharedPreferences>(context.getSharedPreferences("FelisCore", Context.MODE_PRIVATE))
        // getUid and fetchUid both answer "rc-uid", the uid behind the reportingId "rid-rc-uid"
        // the test expects.
        val environment = double<ExtendedEnvironmentInfo> {
            when (it) {
                "getUid", "fetchUid" -> "rc-uid"
                "getUserAgentName" -> "FelisTest/1.0"
                "getVersionCode" -> 7L
                "getVersionName" -> "7.0"
                "getBuildVariant" -> "release"
                else -> null
            }
        }
        val environmentInfo = EnvironmentInfoProvider(provider(environment))
        // Every method of this checker returns ComplianceResult(true), whatever it is asked.
        val checker = double<ComplianceChecker> { ComplianceResult(true) }
        val subject = double<SubjectDataProvider>()
        val compliance = provider(double<Compliance> {
            when (it) {
                "getComplianceChecker" -> checker
                "getSubjectDataProvider" -> subject
                else -> null
            }
        })
        val analytics = delegate(double<AnalyticsTracker>())
        // The output is built from the uid and timestamp alone, so signed requests are repeatable.
        val signer = object : Signer {
            override fun sign(type: SignatureMagic, uid: String, timestamp: Long) = "signed-$uid-$timestamp"
        }
        val moshi = provider(MoshiProvider.InstanceHolder.INSTANCE.get())
        val json = provider(MoshiJsonSerializer(dagger.Lazy { moshi.get() }))
        val discovery = provider(TrackerProvider(prefs, contextHolder, provider(DefaultLifecycleProvider())).get())
        val commonQueryParams = provider(CommonQueryParamsFactory(contextHolder, provider(Any()), compliance,
            environmentInfo, provider(signer)).get())
        val okHttp = provider(OkHttpClientProvider(provider(Dispatchers.IO), environmentInfo,
            ServiceDiscoveryProvider(discovery), commonQueryParams, InterceptorListProvider(contextHolder)).get())
        val retrofit = provider(RetrofitProvider(okHttp, moshi).get())
        val owner = object : LifecycleOwner {
            // createUnsafe leaves out LifecycleRegistry's main-thread check, so the test thread
            // can change the state. It starts at CREATED so that nothing downloads before the
            // resume.
            val registry = LifecycleRegistry.createUnsafe(this).apply { currentState = Lifecycle.State.CREATED }
            override val lifecycle: Lifecycle get() = registry
        }
        val appState = provider(object : LifecycleProvider {
            override val lifecycle: Lifecycle get() = owner.registry
        })
        // The observer watches the same lifecycle as the config, through appState.
        val connectivity = provider(ConnectivityObserverFactory(contextHolder, appState,
            provider(CoroutineScope(Dispatchers.Main)), provider(Dispatchers.Default)).get())
        // A directory of its own, so the second repository reads only the response this test
        // cached.
        val cacheDir = File(context.cacheDir, "remote-config-test")
        val storageCache = provider(StorageCacheImpl(dagger.Lazy { cacheDir },
            StorageCacheMetadataStore(dagger.Lazy { cacheDir }, Dispatchers.IO), CoroutineScope(Dispatchers.IO)))
        val io = provider(Dispatchers.IO)
        val main = provider(Dispatchers.Main)

        // The graph's order: config and the country manager are bound after the repository exists.
        val config = DelegateFactory<Any>()
        // ComplianceConfigFactory receives both slots before they are filled; each needs its
        // delegate before anything calls get() on it.
        val countryManager = DelegateFactory<Any>()
        val installedApps = InstalledAppsFactory(ComplianceProvider(contextHolder, compliance, io, main), io)
        val managerFactory = ManagerFactory(RemoteConfigApiProvider(retrofit), discovery, connectivity,
            QueryParamsFactory(compliance, environmentInfo, commonQueryParams, io),
            ComplianceConfigFactory(contextHolder, environmentInfo, config, countryManager, installedApps, analytics, compliance, io),
            analytics, environmentInfo, io)
        val metadata = ContextProviderFactory(contextHolder, json)
        val configFactory = ConfigFactory(appState, managerFactory, metadata, json, connectivity,
            StorageCacheFactory(storageCache, metadata, environmentInfo, discovery),
            provider(double<UidRetriever>()), environmentInfo, discovery, analytics,
            CoroutineScopeProvider(io), main, io)
        // One repository, one Config and one country manager, as the graph's scoped providers keep them.
        val repository = provider(configFactory.get() as RemoteConfigRepository)
        // The Config is the repository's view, made by RemoteConfigRepositoryFactory. Dagger's
        // setDelegate throws if a slot already has a delegate, so each slot is set exactly once.
        DelegateFactory.setDelegate(config, InstanceFactory.create<Any>(RemoteConfigRepositoryFactory(repository, IoScopeProvider(main)).get()))
        // The country manager reads config through the slot filled on the line above, so these two
        // lines must stay in this order.
        DelegateFactory.setDelegate(countryManager, InstanceFactory.create<Any>(ControllerFactory(analytics, config, SessionProvider(prefs, io)).get()))
        // The same instance the slot hands to the other factories.
        val appConfig = config.get() as Config

        // Started as FelisInitProvider starts it; the first resume downloads the config.
        repository.get().start()
        // LifecycleRegistry notifies its observers on this thread while the state is being set.
        owner.registry.currentState = Lifecycle.State.RESUMED
        // Exactly one request: a missing request or a duplicate download both fail the count
        // check.
        awaitRequests(1)
        // The request is recorded before the response is parsed, so the test polls until
        // reportingId is set.
        val first = awaitConfig(appConfig) { it.fetchConfig()?.reportingId }
        assertEquals("rid-rc-uid", first)
        // The first request has lU set to "0"; the refresh below must send the timestamp returned
        // by fetchAgeGroups instead.
        assertEquals("0", requests[0].query["lU"])
        assertTrue(requests[0].body.contains("com.ixtenix.sibling"))
        runBlocking {
            // The installed app the request listed comes back among the config's apps.
            assertTrue(appConfig.fetchRegionSettings()!!.contains(AppEntry("com.ixtenix.sibling")))
        }
        // This value is what the refresh has to send back as lU.
        val timestamp = runBlocking { appConfig.fetchAgeGroups() }!!

        // A refresh with a reason sends it and the config's last timestamp.
        appConfig.refresh(ConfigSource.IapVerify)
        awaitRequests(2)
        assertEquals("IapVerify", requests[1].query["gRT"])
        assertEquals(timestamp.toString(), requests[1].query["lU"])

        // The next start reads the cached response before any download.
        val restarted = configFactory.get() as RemoteConfigRepository
        restarted.start()
        // Read right after start with no request awaited, so the value can only come from the
        // cache.
        assertTrue(runBlocking { restarted.getRawConfig() }!!.contains("rid-rc-uid"))
        assertEquals("rid-rc-uid", runBlocking { restarted.getConfig() }?.config?.reportingId)
    }

    /**
     * Runs main-looper work between checks so coroutines on the main dispatcher can move forward,
     * then asserts the exact count, which fails on too few or too many requests.
     */
    private fun awaitRequests(count: Int) {
        val deadline = System.currentTimeMillis() + 10_000
        while (requests.size < count && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertEquals(count, requests.size)
    }

    /**
     * Runs the suspend reader inside runBlocking on each pass until it returns a value or 10 s
     * pass; on timeout it returns null and leaves the caller's assertion to fail.
     */
    private fun <T> awaitConfig(config: Config, read: suspend (Config) -> T?): T? {
        val deadline = System.currentTimeMillis() + 10_000
        var value: T? = null
        while (value == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            value = runBlocking { read(config) }
            // Sleeps only while there is still no value, so a value found on the first pass
            // returns at once.
            if (value == null) Thread.sleep(20)
        }
        return value
    }
}
