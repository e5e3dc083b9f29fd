/*
 * Runs ad selection for one ad unit type. selectAd checks the run guard and builds a persisted
 * selection id and an event state. It answers at once from the stored ad queue when it can;
 * otherwise it runs each configured selector in turn, each under its own timeout, through
 * SelectorCompletionJob. onComplete, onStart and onFailure release componentRunningController and
 * turn outcomes into listener callbacks and analytics events. A reset call, or a lifecycle stop
 * during a running selection, sets restartPending, and the next client start reruns selectAd with
 * the last activity and listener.
 */
package ad.selection

import android.app.Activity
import ads.lifecycle.AdObserverAction
import ads.lifecycle.LifecycleObserver
import com.ixtenix.inventory.api.core.AdUnits
import com.ixtenix.inventory.navidad.o7.config.NavidAdConfig
import ads.presenter.AppServiceBundle
import app.ads3.AdapterSource
import java.beans.PropertyChangeSupport
import java.lang.ref.WeakReference
import java.util.Random
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout
import core.AdCallback
import core.AsyncRunner
import core.FillStatus
import core.ResultHolder
import app.flag.RunGuard
import app.adevent.AdEventJson
import app.ads4.AdapterPreloader
import app.ads4.PreloadingController
import ads.event.AdSelectionStartedEvent
import ads.event.AdSelectorFinishedEvent
import ads.event.FactoryNotLoadedEvent
import ads5.AdStopPolicy
import ads6.AdUnitsObserver
import app.ads.request.AdEventState
import ads.tailmediation.AdProvider
import com.ixtenix.inventory.navidad.core.adapters.AdAdapter
import app.ads.queue.AdQueue

open class AdSelectorController(
    val adAdapterRegistry: AdapterSource,
    val adSelectorRegistry: AdSelectionStrategy,
    val adStorageController: AdQueue,
    val taskExecutorService: AsyncRunner,
    val appServices: AppServiceBundle,
    val componentRunningController: RunGuard,
    propertyChangeSupport: PropertyChangeSupport,
    val controllerAdUnitType: AdUnits,
    lifecycleObserver: LifecycleObserver
) : AdSelectorListener, AdCallback<FillStatus> {

    /**
     * The observer from the latest selectAd call; finishSelection reports failures to it, and
     * restartIfPending reuses it.
     */
    var listener: AdUnitsObserver? = null
    /**
     * Held weakly so the controller does not keep the activity alive; if the activity has been
     * collected, restartIfPending drops the restart.
     */
    var activityRef: WeakReference<Activity>? = null
    /**
     * Incremented by SelectorCompletionJob once per selector run and reported as error metadata.
     */
    var selectionCount = 0
    /**
     * Set by reset and by a lifecycle stop while a selection is running; cleared by
     * restartIfPending.
     */
    var restartPending = false

    init {
        // Registers at construction, so lifecycle events reach onLifecycleEvent for the
        // controller's whole life.
        lifecycleObserver.observe { onLifecycleEvent(it) }
    }

    /**
     * Waits for the unit's retryLoadInterval from remote config, then selects again; the adUnit
     * argument is used only for the failure callback, while selection itself uses
     * controllerAdUnitType.
     */
    open suspend fun selectAdDelayed(adUnit: AdUnits, activity: Activity?, observer: AdUnitsObserver?) {
        val config = appServices.persistenceService.fetchRemoteConfig()
        val selectionDelay = config?.findAdUnit(controllerAdUnitType)?.retryLoadInterval
        // With no remote config or no matching unit entry, the failure is reported at once and
        // nothing is retried.
        if (selectionDelay == null) {
            observer?.onLoadFailed(adUnit)
            return
        }
        delay(selectionDelay)
        selectAd(activity, observer)
    }

    /** The delayed restart after a failed selection, under the name the dream bubble's selector calls. */
    suspend fun delayedStart(adUnit: AdUnits, activity: Activity?, observer: AdUnitsObserver?) =
        selectAdDelayed(adUnit, activity, observer)

    override suspend fun selectAd(activity: Activity?, listener: AdUnitsObserver?) {
        this.listener = listener
        if (componentRunningController.tryAcquire()) {
            return
        }
        // Without an activity there is nowhere to read preferences or load ads, so the guard is
        // released and no listener is told.
        if (activity == null) {
            componentRunningController.release()
            return
        }
        attach(activity)

        // Selection ids are persisted between runs and offset by the ad unit type.
        val sharedPreferences = activity.getSharedPreferences("O7SelectionIdBase", 0)
        // Each ad unit type gets its own block of one hundred million; for example, ordinal 2
        // gives a base of 300,000,000.
        val selectionIdBase = (controllerAdUnitType.ordinal + 1) * Math.pow(10.0, 8.0).toInt()
        val storedSelectionId = sharedPreferences.getLong("selectionId", 0L)
        // The first run starts from a random value below 10,000,000; later runs add one. For
        // example, a stored 41 becomes 42, and the event id with base 300,000,000 is 300,000,042.
        // The preferences file and key are the same for every ad unit type, so all types share one
        // counter.
        val selectionId = if (storedSelectionId == 0L) {
            Random().nextInt(Math.pow(10.0, 7.0).toInt()).toLong()
        } else {
            storedSelectionId + 1L
        }
        val editor = sharedPreferences.edit()
        editor.putLong("selectionId", selectionId)
        // apply writes asynchronously, so the new id is in memory at once even if the disk write
        // has not finished.
        editor.apply()
        val controllerContext = AdEventState(controllerAdUnitType, selectionId + selectionIdBase, listener, AtomicBoolean(false))

        // A ready ad in the queue ends the run with onLoaded on the main thread; with a null
        // listener, selection goes ahead even when an ad is stored.
        if (hasStoredAd() && listener != null) {
            withContext(Dispatchers.Main) {
                listener.onLoaded(controllerAdUnitType)
            }
            componentRunningController.release()
            return
        }

        // On a null result, findAdUnitConfig has already called onFailure, which released the
        // guard and told the listener.
        val adUnitConfig = findAdUnitConfig(controllerContext) ?: return
        val adUnit = controllerAdUnitType
        appServices.analyticsService.trackEvent(
            AdSelectionStartedEvent("ad-selection-started", "navidad", adUnit.id, null, controllerContext.timestamp, null, null, null, null, true)
        )
        val selectors = adSelectorRegistry.selectAds(adUnitConfig, adUnit, taskExecutorService)
        // With no selectors the guard is released, but no failure is reported.
        if (selectors.isEmpty()) {
            componentRunningController.release()
            return
        }

        // Selectors run one after another, and they share the same controllerContext.
        for (selector in selectors) {
            @Suppress("UNCHECKED_CAST")
            val adapters = adAdapterRegistry.createAdapters(adUnitConfig, selector.selectionResult, taskExecutorService, activity) as List<AdAdapter>
            val adSelectorConfig = adUnitConfig.adSelectors[selector.selectionResult.id]
            val adNetworks = adSelectorRegistry.createSources(adSelectorConfig)
            // Providers are built only when the selection result supports them; otherwise the job
            // receives null.
            val adProviders = if (selector.selectionResult.supportsAdProviders()) {
                @Suppress("UNCHECKED_CAST")
                adSelectorRegistry.selectAdUnits(adSelectorConfig, controllerAdUnitType, adapters, taskExecutorService) as List<AdProvider>
            } else {
                null
            }
            // Preloading happens only when a subclass also implements PreloadingController and
            // there is something to preload.
            if (this is PreloadingController && adapters.isNotEmpty()) {
                AdapterPreloader.preload(activity, adapters)
            }
            // onComplete and finishSelection read these keys back; "selectionId" holds the event
            // state's timestamp, not the local selectionId.
            val taskContext = ResultHolder(
                mapOf(
                    "selectionId" to controllerContext.timestamp,
                    "selectorId" to selector.selectorName,
                    "controllerContext" to controllerContext
                )
            )
            // runCatching also catches the timeout's cancellation exception, so a timeout is
            // routed to onStart (FINISHED_TIMEOUT), and any other throwable goes to onFailure
            // (FINISHED_FAIL).
            val failure = runCatching {
                withTimeout(selector.timeoutMillis) {
                    SelectorCompletionJob(
                        this@AdSelectorController, adapters, selector, activity, adUnitConfig,
                        adNetworks, adProviders, controllerContext, taskContext
                    ).run()
                }
            }.exceptionOrNull()
            if (failure != null) {
                if (failure is TimeoutCancellationException) {
                    onStart(taskContext)
                } else {
                    onFailure(failure, taskContext)
                }
            }
        }
    }

    final override fun attach(activity: Activity) {
        activityRef = WeakReference(activity)
    }

    final override fun onStart(taskExecutorServiceContext: ResultHolder?) {
        finishSelection(FillStatus.FINISHED_TIMEOUT, taskExecutorServiceContext)
    }

    /**
     * A crash report is launched on the media service scope only when a throwable is given;
     * findAdUnitConfig passes null, so a missing configuration is not reported as a crash.
     */
    final override fun onFailure(throwable: Throwable?, taskContext: ResultHolder?) {
        finishSelection(FillStatus.FINISHED_FAIL, taskContext)
        if (throwable != null) {
            val services = appServices
            services.mediaService.getScope().launch {
                reportCrash(services, throwable)
            }
        }
    }

    final override fun reset() {
        // Defers the restart to the next CLIENT_LIFECYCLE_START rather than starting one now.
        restartPending = true
    }

    /**
     * Matches the unit id case-insensitively; when nothing matches, it logs a start-failed event
     * and ends the run through onFailure with no task context.
     */
    suspend fun findAdUnitConfig(controllerContext: AdEventState): NavidAdConfig.AdUnitConfig? {
        val config = appServices.persistenceService.fetchRemoteConfig()
        val adUnitConfig = config?.adConfig?.adUnits?.firstOrNull {
            it.id.equals(controllerAdUnitType.id, ignoreCase = true)
        }
        if (adUnitConfig != null) {
            return adUnitConfig
        }
        appServices.analyticsService.trackEvent(
            FactoryNotLoadedEvent(
                "ad-selection-start-failed", "navidad", controllerAdUnitType.id, null, controllerContext.timestamp,
                null, "no-configuration", null, null, true
            )
        )
        onFailure(null, null)
        return null
    }

    open suspend fun hasStoredAd(): Boolean {
        return adStorageController.countReady() > 0
    }

    final override fun onComplete(status: FillStatus?, taskContext: ResultHolder?) {
        componentRunningController.release()
        // Only notifyOnce calls use the dispatched guard, and the flag is cleared afterwards, so a
        // later selector sharing this context can notify again.
        val controllerContext = (taskContext?.payload as Map<*, *>?)?.get("controllerContext") as AdEventState
        // The first status notifies through the context, the fifth status notifies nobody.
        when (status?.ordinal) {
            0 -> controllerContext.dispatch(taskExecutorService)
            4 -> Unit
            else -> notifyOnce(controllerContext)
        }
        controllerContext.dispatched.set(false)
    }

    fun restartIfPending() {
        // A stopped ad type returns before the flag is cleared, so the restart stays pending.
        if (AdStopPolicy.isAdTypeStopped(controllerAdUnitType.type)) {
            return
        }

        // Cleared before the activity check, so a collected activity also drops the pending
        // restart.
        restartPending = false

        val activity = activityRef?.get() ?: return

        taskExecutorService.getScope().launch {
            selectAd(activity, listener)
        }
    }

    fun finishSelection(status: FillStatus, taskContext: ResultHolder?) {
        // Releases the guard first, so a new selection may start even while the callbacks below
        // are still posting.
        componentRunningController.release()

        var controllerContext: AdEventState? = null
        if (taskContext != null) {
            val data = taskContext.payload as Map<*, *>
            controllerContext = data["controllerContext"] as AdEventState
            val selectionId = data["selectionId"]
            val selectorId = data["selectorId"]
            // The finished event is tracked only when both ids have the expected types; a null
            // taskContext skips analytics and the context notification.
            if (selectionId is Long && selectorId is String) {
                appServices.analyticsService.trackEvent(
                    AdSelectorFinishedEvent(controllerAdUnitType, selectionId, status.value, selectorId, AdEventJson.getInstance())
                )
            }
        }

        if (controllerContext != null) {
            notifyOnce(controllerContext)
            controllerContext.dispatched.set(false)
        }
        // Called on the current thread, in addition to the UI-posted context notification,
        // whenever a run finishes this way.
        listener?.onLoadFailed(controllerAdUnitType)
    }

    // Posts the listener callback unless it was already posted for this context.
    private fun notifyOnce(controllerContext: AdEventState) {
        val adUnit = controllerContext.adUnit
        val contextListener = controllerContext.observer
        // getAndSet lets only the first caller for a context post the callback; a missing ad unit
        // or observer posts nothing.
        if (adUnit != null && contextListener != null && !controllerContext.dispatched.getAndSet(true)) {
            taskExecutorService.runOnUi { contextListener.onLoadFailed(adUnit) }
        }
    }

    open fun onLifecycleEvent(adObserverAction: AdObserverAction) {
        if (adObserverAction == AdObserverAction.CLIENT_LIFECYCLE_START && restartPending) {
            restartIfPending()
        }

        // A stop while selection is running marks a restart, so the selection is redone when the
        // client starts again.
        if (adObserverAction == AdObserverAction.CLIENT_LIFECYCLE_STOP && componentRunningController.isRunning()) {
            restartPending = true
        }
    }

    companion object
}

/**
 * Wraps the non-fatal report so onFailure can launch it in a coroutine.
 */
private suspend fun reportCrash(
    appServices: AppServiceBundle,
    exc: Throwable,
) {
    appServices.reportNonFatalCrashToBugsnagIfEnabled(exc)
}
