package analytics.tracker

import analytics.event.TrackerEvent
import android.content.Context
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import app.factory.LifecycleProvider
import app.info.ExtendedEnvironmentInfo
import app.model.Analytics
import breadcrumb.BreadcrumbLevel
import analytics.tracker.O7AnalyticsApi
import com.ixtenix.felis.core.analytics.tracker.o7.O7AnalyticsEvent
import com.ixtenix.felis.core.config.Config
import com.ixtenix.felis.core.networking.connectivity.ConnectivityObserver
import com.ixtenix.felis.core.session.Session
import com.ixtenix.felis.errorreporting.FelisErrorReporting
import core.CoreComponent
import core.CoreComponentImpl
import database.DatabaseProvider
import dependencies.CoreSwitchingProvider
import app.activity.init.AnalyticsDatabaseProvider
import app.activity.init.ComponentDependencyProvider
import app.activity.init.DatabaseNameProvider
import app.activity.init.EventsDaoProvider
import app.activity.init.RemoteApiProvider
import injection.ComponentPreconditions
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.sync.Mutex
import providers.ComponentInstanceFactory
import providers.Factories
import providers.LazyProviders
import tracking.AnalyticsTracker

class O7AnalyticsTracker : AnalyticsTracker, DefaultLifecycleObserver, ConnectivityObserver.OnNetworkAvailableListener {
    private lateinit var repository: O7AnalyticsApi
    private lateinit var config: Config
    private lateinit var applicationState: LifecycleProvider
    private lateinit var o7AnalyticsConfigLiveData: LiveData<Analytics?>
    private lateinit var environmentInfo: ExtendedEnvironmentInfo
    private lateinit var connectivityObserver: ConnectivityObserver
    private lateinit var session: Session
    private lateinit var singleScope: CoroutineScope

    private var o7Config: Analytics? = null
    private val mutex = Mutex()

    override fun load(arg: Context) {
        val coreComponent = CoreComponent.getInstance()
        val dependencyProvider = ComponentDependencyProvider(coreComponent)
        val remoteApiProvider = RemoteApiProvider(dependencyProvider)
        val switchingProvider = CoreSwitchingProvider(coreComponent, 1)
        val databaseNameProvider = DatabaseNameProvider(switchingProvider)
        val instanceFactory = ComponentInstanceFactory(1, coreComponent)
        val databaseProvider = DatabaseProvider(databaseNameProvider, instanceFactory)
        val analyticsDatabaseProvider =
            AnalyticsDatabaseProvider(switchingProvider, databaseProvider, Factories.empty)
        val eventsDaoProvider = EventsDaoProvider(analyticsDatabaseProvider)

        val componentApplicationState = coreComponent.applicationState()
        ComponentPreconditions.checkNotNullFromComponent(componentApplicationState)
        applicationState = componentApplicationState

        val remoteApi = LazyProviders.lazy(remoteApiProvider)
        // Throws ClassCastException when the component is not a CoreComponentImpl, because the
        // providers used below exist only on that class.
        val component = coreComponent as CoreComponentImpl
        val commonQueryParams = component.commonQueryParamsProvider.get()
        ComponentPreconditions.checkNotNullFromComponent(commonQueryParams)
        val eventsDao = LazyProviders.lazy(eventsDaoProvider)
        repository = O7AnalyticsApi(remoteApi, commonQueryParams, eventsDao)

        val componentConfig = coreComponent.config()
        ComponentPreconditions.checkNotNullFromComponent(componentConfig)
        config = componentConfig
        environmentInfo = coreComponent.environmentInfo()

        val observer = component.connectivityObserverProvider.get()
        ComponentPreconditions.checkNotNullFromComponent(observer)
        connectivityObserver = observer

        val componentSession = coreComponent.session()
        ComponentPreconditions.checkNotNullFromComponent(componentSession)
        session = componentSession

        val dispatcher = component.dispatcherProvider.get()
        // SupervisorJob keeps one failing launch from cancelling the others in this scope.
        singleScope = CoroutineScope(SupervisorJob() + dispatcher)

        o7AnalyticsConfigLiveData = config.observeConfig { it.analytics }
        // Registering as a lifecycle observer delivers onResume, which starts network listening
        // and syncing.
        applicationState.lifecycle.addObserver(this)
        o7AnalyticsConfigLiveData.observeForever(::onConfigChanged)
    }

    override fun addListener(event: TrackerEvent) {
        singleScope.launch { storeEvent(event) }
    }

    override fun removeListener(event: TrackerEvent) {
        singleScope.launch {
            // Forced events skip the group check. Other events are kept only if their group is
            // active, and the config is fetched when none has been cached yet.
            if (event.forced || isGroupActiveBlocking(event.groupId)) {
                storeEvent(event)
            }
        }
    }

    /**
     * Returns false until the first config value has been delivered to onConfigChanged.
     */
    override fun hasFeature(groupId: String) = o7Config?.activeGroups?.contains(groupId) ?: false

    override fun onCreate(owner: LifecycleOwner) {}

    override fun onStart(owner: LifecycleOwner) {}

    /**
     * The network listener is active only between resume and pause, and each resume also triggers
     * a sync of stored events.
     */
    override fun onResume(owner: LifecycleOwner) {
        connectivityObserver.startListening(this)
        singleScope.launch { syncEvents() }
    }

    override fun onPause(owner: LifecycleOwner) {
        connectivityObserver.stopListening(this)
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
            runBlocking {
                config.fetchConfig()?.activeGroups?.contains(groupId) ?: false
            }
        }

    private suspend fun storeEvent(event: TrackerEvent) {
        val o7Event = createO7Event(event)
        // The limit is 524288 characters (512 * 1024). A larger event is dropped after a
        // breadcrumb is reported and is never stored.
        if ((o7Event.data?.length ?: 0) > ANALYTICS_EVENT_DATA_LENGTH_LIMIT) {
            FelisErrorReporting.reportBreadcrumbWithMetadata(
                "Event data length exceeded limit",
                mapOf(
                    "groupId" to o7Event.groupId,
                    "eventId" to o7Event.eventId,
                    "dataSize" to (event.data?.length ?: -1)
                ),
                BreadcrumbLevel.Error
            )

            return
        }

        // Sync only once the event has been stored
        runCatching { repository.eventsDao.get().insertWithOverflow(o7Event) }
            .onSuccess { syncEvents() }
    }

    private suspend fun syncEvents() {
        var retry = false

        try {
            // Serializes syncs from resume, network, config changes and stored events so that only
            // one sync runs at a time.
            mutex.lock()
            // Without a connection or a uid the events stay in the database and nothing is sent.
            if (connectivityObserver.isConnected &&
                environmentInfo.getUid() != null
            ) {
                val config = config.fetchConfig()
                // A missing config counts as batching enabled, so 10 events are needed before a
                // send unless batching is explicitly switched off.
                val minEventCount = if (config?.eventsBatchingEnabled == false) {
                    1
                } else {
                    10
                }

                // Pending events are sent even when the count is below the batch threshold.
                if (repository.eventsDao.get().countEvents() >= minEventCount ||
                    repository.eventsDao.get().hasPendingEvents()
                ) {
                    // Keep syncing while batches go through
                    retry = runCatching { repository.trimEvents(500) }.isSuccess
                }
            }
        } catch (ignored: Exception) {
            // Events stay stored for the next sync
        } finally {
            // Unlock before the retry because Mutex is not reentrant, so calling syncEvents while
            // still holding it would suspend forever. Each successful trim starts another pass,
            // which ends once a trim fails or nothing meets the send conditions below.
            mutex.unlock()
            if (retry) {
                syncEvents()
            }
        }
    }

    private suspend fun createO7Event(event: TrackerEvent): O7AnalyticsEvent {
        // Fetch config for the reporting ID
        val config = config.fetchConfig()

        // Build new record w/ analytics info
        val o7 = O7AnalyticsEvent(
            groupId = event.groupId,
            eventId = event.eventId,
            timestamp = event.timestamp,
            accountId = event.accountId,
            deviceId = event.deviceId,
            level = event.level,
            score = event.score,
            locale = event.locale,
            data = event.data,
            reportingId = config?.reportingId,
            parentId = event.parentId,
            appAbi = environmentInfo.getAbi(),
            sessionId = session.id,
            sequence = event.sequence,
            connectionType = when(connectivityObserver.currentNetworkType()) {
                // 0 means no network, 1 means Wifi, and 2 means any other network type.
                null -> 0
                ConnectivityObserver.NetworkType.Wifi -> 1
                else -> 2
            },
            installTime = environmentInfo.getDeviceInfo().installTime,
            wasSent = !event.forced,
            isTest = event.isTest
        )
        return o7
    }

    private fun onConfigChanged(result: Analytics?) {
        singleScope.launch {
            // Set inside the scope, so hasFeature can still see the previous value until this
            // coroutine runs.
            o7Config = result
            syncEvents()
        }
    }

    companion object {
        private const val ANALYTICS_EVENT_DATA_LENGTH_LIMIT = 524288
    }
}
