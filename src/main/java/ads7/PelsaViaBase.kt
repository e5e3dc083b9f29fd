/*
 * Base for a full-screen ad source that loads and shows ad units through an AdsApi and reloads on
 * lifecycle, session, network and config events. setUp must run first: it fills the lateinit
 * dependencies, registers for lifecycle callbacks and starts observing the Ads config. Every load
 * path funnels into startLoading, which checks its gates, waits fetchTime() on defaultScope, then
 * calls loadAdUnit on mainScope and reports through the stored LoadCallback. show() calls
 * showAdUnit the same way and reports through ShowCallback; both paths write AdTimings, which
 * onResume shifts by the time spent paused.
 */
package ads7

import ads.InitParams
import ads6.AdEventListener
import ads6.AdUnitsObserver
import ads6.AdsApi
import android.app.Activity
import android.content.Context
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import app.bootstrap.ApplicationComponent
import breadcrumb.BreadcrumbType
import com.ixtenix.felis.core.config.Config
import com.ixtenix.felis.core.config.domain.Ads
import com.ixtenix.felis.core.networking.connectivity.ConnectivityObserver
import com.ixtenix.felis.core.session.Session
import com.ixtenix.felis.errorreporting.FelisErrorReporting
import com.ixtenix.inventory.api.core.AdUnits
import app.info.ExtendedEnvironmentInfo
import java.util.Calendar
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

abstract class PelsaViaBase : PelsaViaInitializer,
        DefaultLifecycleObserver,
        Session.Listener,
        ConnectivityObserver.OnNetworkAvailableListener {

    protected lateinit var activity: Activity
    private lateinit var config: Config
    private lateinit var environmentInfo: ExtendedEnvironmentInfo

    private lateinit var defaultScope: CoroutineScope
    private lateinit var mainScope: CoroutineScope
    private lateinit var mainDispatcher: CoroutineDispatcher

    private lateinit var lifecycle: Lifecycle
    protected lateinit var session: Session
    private lateinit var connectivityObserver: ConnectivityObserver

    protected var adProvider: AdsApi? = null
    protected var adsConfig: Ads? = null
    /**
     * True from the moment loadAdUnit has been called until onLoaded or onLoadFailed clears it;
     * startLoading refuses to start while it is set.
     */
    private val loading = AtomicBoolean()
    /**
     * Set by load() when offline, so the next onNetworkAvailable retries exactly once.
     */
    private var waitingForNetwork = false
    protected val adTimings = AdTimings()

    /**
     * Covers only the fetchTime wait; the inner launch goes to mainScope, so cancelling this does
     * not stop a load already passed to loadAdUnit.
     */
    private var loadJob: Job? = null
    /**
     * observeForever is not lifecycle-bound, so onDestroy calls this to detach the observer.
     */
    private var removeConfigObserver: (() -> Unit)? = null

    private val loadCallback = AtomicReference<LoadCallback?>(null)
    private val showCallback = AtomicReference<ShowCallback?>(null)

    override fun setUp(params: InitParams) {
        activity = params.activity.get()

        config = params.appServices.config
        val appServices = params.appServices as ApplicationComponent
        environmentInfo = appServices.extendedEnvironmentInfoProvider.get()
        defaultScope = params.appServices.coroutineContext
        mainScope = params.appServices.eventBus
        mainDispatcher = params.appServices.mainScope

        lifecycle = params.lifecycle
        session = params.appServices.session

        connectivityObserver = appServices.connectivityObserverProvider.get()
        adProvider = params.adsApi.get()
        lifecycle.addObserver(this)
        // adsConfig stays null until the first emission, and startLoading returns early until
        // then. The config is stored before the event fires, so a load it starts sees it.
        val configData = config.observeConfig { it.fetchFeatureFlags() }
        val configObserver = Observer<Ads?> {
                adsConfig = it
                startLoading(AutoLoadEvent.OnConfigurationAvailable)
            }
        configData.observeForever(configObserver)
        removeConfigObserver = { configData.removeObserver(configObserver) }
        // Clears timings so a reused instance starts without earlier load, dismiss, fail or pause
        // times.
        adTimings.lastLoadedTime = 0
        adTimings.lastDismissedTime = 0
        adTimings.lastFailedTime = 0
        adTimings.lastPausedTime = 0
    }

    override fun onNewSession() {
        // Drops a pending delayed load; the OnNewSession reload only runs if a subclass lists that
        // event in getAutoLoadEvents.
        loadJob?.cancel()
        adTimings.lastLoadedTime = 0
        adTimings.lastDismissedTime = 0
        adTimings.lastFailedTime = 0
        adTimings.lastPausedTime = 0
        if (isSessionActive())
            startLoading(AutoLoadEvent.OnNewSession)
    }

    override suspend fun awaitReady(): Boolean {
        // Does not suspend or wait; it only reports whether setUp has supplied an AdsApi.
        return adProvider != null
    }

    override fun load(onLoad: () -> Unit, onFail: () -> Unit) {
        // Ignored until setUp() has provided the ads API
        adProvider ?: return
        // If a load was in flight, clears the flag and cancels loadJob so startLoading below is
        // not blocked; the newest callback pair replaces the earlier one.
        if (loading.getAndSet(false))
            loadJob?.cancel()
        loadCallback.set(LoadCallback(onLoad, onFail))
        waitingForNetwork = !connectivityObserver.isConnected
        startLoading()
    }

    override fun load(arg: Context) {
    }

    open fun getAutoLoadEvents(): Set<AutoLoadEvent> = emptySet()
    /**
     * Events that always pass startLoading's event check; others such as OnResume, OnShowFinish,
     * OnNewSession and OnLoadFailed need getAutoLoadEvents().
     */
    protected val autoLoadEventSet: Set<AutoLoadEvent> = setOf(
        AutoLoadEvent.OnLoadStart,
        AutoLoadEvent.OnNetworkAvailable,
        AutoLoadEvent.OnConfigurationAvailable
    )

    override fun onNetworkAvailable() {
        if (!waitingForNetwork) return
        waitingForNetwork = false
        startLoading(AutoLoadEvent.OnNetworkAvailable)
    }

    override fun onCreate(owner: LifecycleOwner) {
    }

    override fun onDestroy(owner: LifecycleOwner) {
        removeConfigObserver?.invoke()
        removeConfigObserver = null
    }

    override fun onPause(owner: LifecycleOwner) {
        // Locks the same monitor as startLoading, so a job cannot be created between the cancel
        // and the listener removal.
        synchronized(this@PelsaViaBase) {
            adTimings.lastPausedTime = currentTimeMillis()
            loadJob?.cancel()
            connectivityObserver.removeListener(this)
        }
    }

    override fun onResume(owner: LifecycleOwner) {
        // Shift the recorded times by the time spent paused
        val currentTime = currentTimeMillis()
        if (adTimings.lastPausedTime > 0) {
            // Example: loaded at 1000, paused at 5000, resumed at 8000 gives lastLoadedTime 4000,
            // so 4000 ms have elapsed, as when paused. Zero times and times at or after the pause
            // stay as they are.
            adTimings.lastLoadedTime += adTimings.elapsedSincePause(adTimings.lastLoadedTime, currentTime)
            adTimings.lastDismissedTime += adTimings.elapsedSincePause(adTimings.lastDismissedTime, currentTime)
            adTimings.lastFailedTime += adTimings.elapsedSincePause(adTimings.lastFailedTime, currentTime)
        }
        if (isSessionActive())
            startLoading(AutoLoadEvent.OnResume)
        connectivityObserver.addListener(this)
    }

    override fun onStart(owner: LifecycleOwner) {
        session.addListener(this)
    }

    override fun onStop(owner: LifecycleOwner) {
        session.removeListener(this)
    }

    /**
     * Hook called with the same timestamp stored in lastDismissedTime.
     */
    protected open fun onDismissed(time: Long) {
    }

    override fun show(
        onShow: (String) -> Unit,
        onClose: (String, Boolean) -> Unit,
        onFail: (String) -> Unit
    ): Boolean {
        // Returns false without calling any callback when no provider is set or a cooldown is
        // still running; true means only that the show was scheduled.
        adProvider ?: return false
        if (getCooldownRemaining() > 0)
            return false
        showCallback.set(ShowCallback(onShow, onClose, onFail))
        mainScope.launch(mainDispatcher) {
            adProvider?.let {
                it.showAdUnit(activity, object : AdEventListener {
                    override fun onReady(units: AdUnits?) {}
                    override fun onMetadata(units: AdUnits?, adProviderId: String, parameters: Map<String, String>) {
                        val metadata = parameters.toMutableMap()
                        metadata["adProviderId"] = adProviderId
                        FelisErrorReporting.reportBreadcrumbWithMetadata(
                            (units?.type?.name ?: "full-screen") + " ad shown", metadata, BreadcrumbType.Manual
                        )
                        onSessionShown(session)
                        showCallback.get()?.onShow?.invoke(adProviderId)
                    }

                    override fun onFailed(units: AdUnits?, adProviderId: String, reason: String?) {
                        showCallback.get()?.onFail?.invoke(adProviderId)
                        startLoading(AutoLoadEvent.OnShowFinish)
                    }

                    override fun onClosed(units: AdUnits?, adProviderId: String) {
                    }

                    override fun onRequested(units: AdUnits?, adProviderId: String) {
                    }

                    // Any visibility change, shown or hidden, is treated as the end of the show
                    // and stamps lastDismissedTime.
                    override fun onVisibilityChanged(units: AdUnits?, adProviderId: String, visible: Boolean) {
                        val finishTime = currentTimeMillis()
                        adTimings.lastDismissedTime = finishTime
                        onDismissed(finishTime)
                        showCallback.get()?.onClose?.invoke(adProviderId, visible)
                        if (isSessionActive())
                            startLoading(AutoLoadEvent.OnShowFinish)
                    }
                })
            }
        }
        return true
    }

    abstract fun isSessionActive(): Boolean

    abstract fun getCooldownRemaining(): Long

    protected abstract fun onSessionShown(session: Session)

    /**
     * Implementations start the request and report back through the given observer; the returned
     * value is not used here.
     */
    protected abstract fun AdsApi.loadAdUnit(activity: Activity, listener: AdUnitsObserver): Unit?

    protected abstract fun AdsApi.showAdUnit(activity: Activity, listener: AdEventListener): Unit?

    protected abstract suspend fun fetchTime(): Long

    internal fun startLoading(event: AutoLoadEvent = AutoLoadEvent.OnLoadStart) {
        // Gates in order: config received, provider set, a load() callback registered, online,
        // event allowed and no load in flight; any failure drops the request silently.
        adsConfig ?: return
        adProvider ?: return
        if (loadCallback.get() == null) {
            return
        }
        if (!connectivityObserver.isConnected) {
            return
        }
        if (!(autoLoadEventSet.contains(event) || getAutoLoadEvents().contains(event)) || loading.get()) {
            return
        }

        synchronized(this) {
            // Only one load job at a time
            if (loadJob?.isCompleted == false) {
                return
            }

            loadJob = defaultScope.launch {
                // Waits the subclass's fetchTime() in milliseconds; a zero or negative value
                // continues at once.
                val fetchTime = fetchTime()
                delay(fetchTime)

                mainScope.launch(mainDispatcher) {
                    adProvider?.let { adApi ->
                        adApi.loadAdUnit(activity, object : AdUnitsObserver {
                            override fun onLoaded(adUnits: AdUnits) {
                                loading.set(false)
                                adTimings.lastLoadedTime = currentTimeMillis()
                                loadCallback.get()?.onLoad?.invoke()
                            }

                            override fun onLoadFailed(adUnits: AdUnits) {
                                loading.set(false)
                                adTimings.lastFailedTime = currentTimeMillis()
                                loadCallback.get()?.onFail?.invoke()
                                // Retry on failure; loading was cleared just above so the
                                // in-flight check passes, and it proceeds only if OnLoadFailed is
                                // an allowed event.
                                startLoading(AutoLoadEvent.OnLoadFailed)
                            }
                        })
                    }
                    // Set after loadAdUnit returns, marking the load in flight until one of the
                    // observer callbacks clears it.
                    loading.set(true)
                }
            }
        }
    }

    /**
     * Stored in AtomicReferences, so each load() or show() call replaces the previous callbacks.
     */
    data class LoadCallback(val onLoad: () -> Unit, val onFail: () -> Unit)
    data class ShowCallback(
        val onShow: (String) -> Unit,
        val onClose: (String, Boolean) -> Unit,
        val onFail: (String) -> Unit
    )


    companion object {
        fun currentTimeMillis() : Long = Calendar.getInstance().timeInMillis

        /**
         * Clamps remaining - add + max into 0..max. Example: remaining 3000, add 5000, max 10000
         * gives 8000; remaining 0, add 12000 gives 0.
         */
        fun remainingClamped(remaining: Long, max: Long, add: Long): Long {
            return Math.min(Math.max(remaining - add + max, 0L), max)
        }
    }
}
