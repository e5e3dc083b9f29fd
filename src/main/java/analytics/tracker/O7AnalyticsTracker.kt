/*
 * Turns tracker events into stored records and uploads them in batches. load builds every
 * dependency from the application component and must run before any other member, because the
 * lateinit fields are unset until then. Events are built and written to the DAO on a single-thread
 * scope, and each successful insert triggers syncEvents. syncEvents is serialized by a mutex,
 * uploads only while connected with a known uid, and repeats after each successful batch. Sync
 * also starts on resume, on network availability and on every config change, and the latest
 * delivered config is cached in o7Config for hasFeature.
 */
package analytics.tracker

import analytics.AnalyticsApi
import android.content.Context
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import app.analytics.AnalyticsEvent as TrackerEvent
import app.analytics.storage.AnalyticsApiProvider
import app.analytics.storage.AnalyticsEventsDaoProvider
import app.analytics.storage.EventDatabaseProvider
import app.analytics.storage.FelisDatabaseProvider
import app.analytics.storage.RetrofitProvider
import app.analytics4.ServiceFactory
import app.bootstrap.AppServices
import app.bootstrap.ApplicationComponent
import app.cache.provider.CacheProvider
import app.factory.LifecycleProvider
import app.info.ExtendedEnvironmentInfo
import app.model.Analytics
import app.networking.JsonSerializer
import app.plugin.AppPlugin
import breadcrumb.BreadcrumbType
import com.ixtenix.felis.core.analytics.tracker.o7.O7AnalyticsEvent
import com.ixtenix.felis.core.analytics.tracker.o7.O7AnalyticsEventsDao
import com.ixtenix.felis.core.config.Config
import com.ixtenix.felis.core.networking.CommonQueryParamsProvider
import com.ixtenix.felis.core.networking.connectivity.ConnectivityObserver
import com.ixtenix.felis.core.session.Session
import com.ixtenix.felis.errorreporting.FelisErrorReporting
import dagger.internal.DoubleCheck
import dagger.internal.Preconditions
import dagger.internal.SetFactory
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.sync.Mutex

class O7AnalyticsTracker : AppPlugin, DefaultLifecycleObserver, ConnectivityObserver.OnNetworkAvailableListener {
    private lateinit var repository: O7AnalyticsApi
    private lateinit var config: Config
    private lateinit var applicationState: LifecycleProvider
    private lateinit var o7AnalyticsConfigLiveData: LiveData<Analytics?>
    private lateinit var environmentInfo: ExtendedEnvironmentInfo
    private lateinit var connectivityObserver: ConnectivityObserver
    private lateinit var session: Session
    private lateinit var singleScope: CoroutineScope

    /**
     * Stays null until onConfigChanged first runs; while null, hasFeature answers false and
     * isGroupActiveBlocking fetches the config itself.
     */
    private var o7Config: Analytics? = null
    /**
     * A coroutine Mutex is not reentrant, so syncEvents makes its follow-up call only after
     * unlocking in finally.
     */
    private val mutex = Mutex()

    override fun load(arg: Context) {
        val coreComponent = AppServices.getInstance()
        val dependencyProvider = RetrofitProvider(coreComponent)
        val remoteApiProvider = AnalyticsApiProvider(dependencyProvider)
        val switchingProvider = CacheProvider(coreComponent, 1)
        val databaseNameProvider = EventDatabaseProvider(switchingProvider)
        val instanceFactory = javax.inject.Provider { (coreComponent as ApplicationComponent).jsonSerializerProvider.get() as JsonSerializer }
        val databaseProvider = ServiceFactory(databaseNameProvider, instanceFactory)
        val analyticsDatabaseProvider =
            FelisDatabaseProvider(switchingProvider, databaseProvider, SetFactory.empty<Any>())
        val eventsDaoProvider = AnalyticsEventsDaoProvider(analyticsDatabaseProvider)

        // Throws ClassCastException when the component is not an ApplicationComponent, because the
        // providers used below exist only on that class.
        val component = coreComponent as ApplicationComponent
        val componentApplicationState = component.applicationProvider.get() as LifecycleProvider
        Preconditions.checkNotNullFromComponent(componentApplicationState)
        applicationState = componentApplicationState

        // DoubleCheck.lazy creates the API on the first get and returns that same instance
        // afterwards, so nothing is built until a sync or insert needs it.
        val remoteApi = DoubleCheck.lazy<AnalyticsApi>(remoteApiProvider)
        val commonQueryParams = component.commonQueryParamsProvider.get() as CommonQueryParamsProvider
        Preconditions.checkNotNullFromComponent(commonQueryParams)
        val eventsDao = DoubleCheck.lazy<O7AnalyticsEventsDao>(eventsDaoProvider)
        repository = O7AnalyticsApi(remoteApi, commonQueryParams, eventsDao)

        val componentConfig = component.configFactory.get() as Config
        Preconditions.checkNotNullFromComponent(componentConfig)
        config = componentConfig
        environmentInfo = component.extendedEnvironmentInfoProvider.get() as ExtendedEnvironmentInfo

        val observer = component.connectivityObserverProvider.get() as ConnectivityObserver
        Preconditions.checkNotNullFromComponent(observer)
        connectivityObserver = observer

        val componentSession = component.sessionSourceProvider.get() as Session
        Preconditions.checkNotNullFromComponent(componentSession)
        session = componentSession

        val dispatcher = component.singleThreadDispatcherProvider.get() as CoroutineDispatcher
        // SupervisorJob keeps one failed launch from cancelling the scope, so later events and
        // syncs still run; the single-thread dispatcher runs these coroutines one at a time.
        singleScope = CoroutineScope(SupervisorJob() + dispatcher)

        o7AnalyticsConfigLiveData = config.observeConfig { it.fetchConfig() }
        // singleScope and applicationState are assigned above because observeForever may deliver a
        // value at once, and onConfigChanged then launches on singleScope.
        applicationState.lifecycle.addObserver(this)
        o7AnalyticsConfigLiveData.observeForever(::onConfigChanged)
    }

    override fun addListener(event: TrackerEvent) {
        // Stores the event with no group check, unlike removeListener.
        singleScope.launch { storeEvent(event) }
    }

    override fun removeListener(event: TrackerEvent) {
        singleScope.launch {
            // Events not marked alwaysEnabled are kept only when their group is active; otherwise
            // they are dropped without any report.
            if (event.alwaysEnabled || isGroupActiveBlocking(event.groupId)) {
                storeEvent(event)
            }
        }
    }

    /**
     * Gives false when no config has arrived yet or it has no activeGroups list.
     */
    override fun hasFeature(groupId: String) = o7Config?.activeGroups?.contains(groupId) ?: false

    override fun onCreate(owner: LifecycleOwner) {}

    override fun onStart(owner: LifecycleOwner) {}

    override fun onResume(owner: LifecycleOwner) {
        // Network callbacks are registered only between resume and pause, so offline events wait
        // for the next resume or reconnect.
        connectivityObserver.addListener(this)
        singleScope.launch { syncEvents() }
    }

    override fun onPause(owner: LifecycleOwner) {
        connectivityObserver.removeListener(this)
    }

    override fun onStop(owner: LifecycleOwner) {}

    override fun onDestroy(owner: LifecycleOwner) {}

    override fun onNetworkAvailable() {
        singleScope.launch { syncEvents() }
    }

    // Uses the cached config when present, otherwise waits for the config to be fetched
    private fun isGroupActiveBlocking(groupId: String): Boolean =
        if (o7Config != null) {
            hasFeature(groupId)
        } else {
            // Runs inside a singleScope coroutine, so runBlocking holds the single dispatcher
            // thread until the fetch returns.
            runBlocking {
                config.fetchConfig()?.activeGroups?.contains(groupId) ?: false
            }
        }

    private suspend fun storeEvent(event: TrackerEvent) {
        val o7Event = createO7Event(event)
        // Null data counts as length 0; data of 524289 characters is dropped and reported, while
        // 524288 is still stored.
        if ((o7Event.data?.length ?: 0) > ANALYTICS_EVENT_DATA_LENGTH_LIMIT) {
            FelisErrorReporting.reportBreadcrumbWithMetadata(
                "Event data length exceeded limit",
                mapOf(
                    "groupId" to o7Event.gid,
                    "eventId" to o7Event.eid,
                    "dataSize" to (event.data?.length ?: -1)
                ),
                BreadcrumbType.Error
            )

            return
        }

        // Sync only once the event has been stored
        runCatching { repository.eventsDao.get().insertEvent(o7Event, EVENT_COUNT_LIMIT) }
            .onSuccess { syncEvents() }
    }

    private suspend fun syncEvents() {
        var retry = false

        try {
            mutex.lock()
            // Without a connection or a uid nothing is uploaded, and events stay in the DAO.
            if (connectivityObserver.isConnected &&
                environmentInfo.uid != null
            ) {
                val config = config.fetchConfig()
                // Only an explicit false disables batching; a null config or null flag keeps the
                // threshold at 10, so 4 stored events wait unless one of them is immediate.
                val minEventCount = if (config?.isEventsBatchingEnabled == false) {
                    1
                } else {
                    10
                }

                if (repository.eventsDao.get().getEventCount() >= minEventCount ||
                    repository.eventsDao.get().hasImmediateEvents()
                ) {
                    // Keep syncing while batches go through
                    retry = runCatching { repository.trimEvents(500) }.isSuccess
                }
            }
        } catch (ignored: Exception) {
            // Events stay stored for the next sync
        } finally {
            mutex.unlock()
            // Recursing after unlock lets the next run take the mutex again; a failed run leaves
            // retry false and ends the chain.
            if (retry) {
                syncEvents()
            }
        }
    }

    /**
     * Every event triggers a fetchConfig call to obtain the reportingId, which stays null when no
     * config is returned.
     */
    private suspend fun createO7Event(event: TrackerEvent): O7AnalyticsEvent {
        // Fetch config for the reporting ID
        val config = config.fetchConfig()

        // Build new record w/ analytics info
        val o7 = O7AnalyticsEvent(
            gid = event.groupId,
            eid = event.eventId,
            rts = event.timeStamp,
            p1 = event.param1,
            p2 = event.param2,
            p3 = event.param3,
            p4 = event.param4,
            p5 = event.param5,
            data = event.data,
            reportingId = config?.reportingId,
            res = event.elapsedTime,
            appVersion = environmentInfo.versionName,
            sid = session.id,
            wifi = when(connectivityObserver.connectionType) {
                // Connection type is encoded as 0 with no connection, 1 on Wi-Fi and 2 for any
                // other type.
                null -> 0
                ConnectivityObserver.ConnectionType.Wifi -> 1
                else -> 2
            },
            rtzo = environmentInfo.getInstallTime(),
            oDE = !event.alwaysEnabled,
            immediate = event.immediate
        )
        return o7
    }

    private fun onConfigChanged(result: Analytics?) {
        // The assignment runs on singleScope, so it is ordered with the event and sync work
        // already queued there.
        singleScope.launch {
            o7Config = result
            syncEvents()
        }
    }

    companion object {
        /**
         * Maximum data length in characters for one event, 512 × 1024.
         */
        private const val ANALYTICS_EVENT_DATA_LENGTH_LIMIT = 524288

        /** The most events kept, as TrimEventsMigration keeps. */
        private const val EVENT_COUNT_LIMIT = 500000
    }
}
