/*
 * Coordinates preference collection for the compliance API and tells registered StateListener
 * objects how it goes. updateState waits until the process is started, then asks the state updater
 * to refresh. onStateUpdated passes the result on to IAB visibility, a stored flag and the
 * listeners. collectPreferences records the starting age-limit values and starts a renderer
 * snapshot through the collector controller; onPreferencesCollected or onPreferenceSettingsClosed
 * then clear the busy flags and notify listeners. Each notification copies the listener list under
 * its lock before calling out, and the lifecycle callbacks refresh the advertising ID after a
 * pause and re-check whether collection can be offered.
 */
package app.callbacks

import android.app.Activity
import android.view.View
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.withStarted
import app.advertisingid.AdvertisingIdInfo
import app.advertisingid.AdvertisingIdInfoManager
import compliance.renderer.ComplianceRendererController
import app.compliance.state.ComplianceStateListener
import app.compliance.state.IabDataVisibilityUpdater
import app.compliance.state.UpdateStateController
import app.compliance3.AppLogger
import app.compliance3.MainThreadGuard
import app.compliance3.forEachSynchronized
import app.config3.StateListener
import app.di.ComplianceModule
import holder.ActivityHolder
import com.a11.compliance.api.Compliance
import com.a11.compliance.api.ComplianceChecker
import com.a11.compliance.api.data.CompliancePreferences
import com.a11.compliance.core.collector.Initiator
import com.a11.compliance.core.data.internal.sharedpreferences.SharedPreferencesDataProvider
import compliance.EvaluatorProvider
import compliance.preferences.AgeLimitTracker
import compliance.preferences.PreferenceCollectorController
import compliance.preferences.PreferenceCollectorController2
import compliance.preferences.PreferenceSettingsListener
import compliance.preferences.PreferenceStateListener
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import persistence.JsonParser
import java.lang.ref.WeakReference
import java.util.concurrent.atomic.AtomicBoolean
import app.compliance.model.PreferenceKey
import app.compliance.model.UpdateState

/**
 * Every lateinit field must be assigned before any API or callback method runs; otherwise the
 * first access throws UninitializedPropertyAccessException.
 */
internal class ComplianceImpl : Compliance, ComplianceStateListener, PreferenceStateListener, PreferenceSettingsListener, AdvertisingIdInfoManager.AdvertisingIdListener, DefaultLifecycleObserver {

    /**
     * Computed once on first use, so every snapshot's web view manager receives the same request
     * code.
     */
    private val requestCode by lazy { View.generateViewId() }

    /**
     * Snapshot of the latest collection: it is released when a new collection starts, and its host
     * is dispatched when preferences are collected.
     */
    @JvmField var activeCollection: ComplianceRendererController? = null
    @JvmField var preferenceSettingsOpened: Boolean = false
    /**
     * While true, a new collection request returns early and a pending updateState drops its
     * update.
     */
    @JvmField var collectionInProgress: Boolean = false
    /**
     * Set on pause so that only a resume following a pause refreshes the advertising ID.
     */
    @JvmField var wasPaused: Boolean = false
    @JvmField var active: Boolean = true

    /**
     * Starts true; it is set to false just before listeners get onStop and to true just before
     * they get onError, and it stays unchanged when the list is empty.
     */
    @JvmField val collectionPending: AtomicBoolean = AtomicBoolean(true)

    /**
     * Guarded by synchronizing on the list itself; callers iterate over copies made under that
     * lock.
     */
    @JvmField val listeners = ArrayList<StateListener>()
    // Dispatchers, scopes, and Lifecycles
    internal lateinit var defaultDispatcher: CoroutineDispatcher
    /**
     * Kept so that a newer updateState call cancels an older job still waiting for the foreground.
     */
    @JvmField var updateStateJob: Job? = null
    internal lateinit var complianceAppComponent: ComplianceModule
    lateinit var checkerFactory: EvaluatorProvider
    lateinit var complianceSettingsRepository: ComplianceSettingsRepository
    lateinit var jsonParser: JsonParser
    lateinit var advertisingIdInfoManager: AdvertisingIdInfoManager
    internal lateinit var preferenceStateController: AgeLimitTracker
    override lateinit var preferences: CompliancePreferences
    lateinit var sharedPreferenceDataProvider: SharedPreferencesDataProvider
    lateinit var iabDataVisibilityUpdater: IabDataVisibilityUpdater
    lateinit var preferenceCollectorController: PreferenceCollectorController
    lateinit var preferenceCollectorController2: PreferenceCollectorController2
    lateinit var stateUpdater: UpdateStateController
    lateinit var scope: CoroutineScope
    internal lateinit var processLifecycle: Lifecycle

    @JvmField var preferencesReady = false

    /**
     * Returns at once in STARTED or RESUMED; otherwise it suspends until the process lifecycle
     * reaches STARTED.
     */
    private suspend fun waitForForegroundState() {
        if (processLifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) return
        processLifecycle.withStarted {}
    }

    /**
     * Runs the same three checks as the end of onStateUpdated, switched onto defaultDispatcher.
     */
    internal suspend fun isCollectionReady(): Boolean = withContext(defaultDispatcher) {
        !collectionInProgress && !preferenceSettingsOpened && preferenceCollectorController.canShow()
    }

    override fun onStateUpdated() {
        if (AppLogger.enabled) AppLogger.fileLogger.log("onStateUpdated")
        MainThreadGuard.assertMainThread()
        iabDataVisibilityUpdater.update()
        // Persists that state has been collected at least once.
        sharedPreferenceDataProvider.saveValue(true, "O7Compliance_HasStateBeenCollected")
        listeners.forEachSynchronized { ResultHandler(0).invoke(it) }
        // A null result means there are no age-limit changes to report; otherwise every listener
        // receives the changed keys.
        val pendingPreferenceChanges = preferenceStateController.collectAgeLimitChanges()
        if (pendingPreferenceChanges != null) {
            val listenersSnapshot = synchronized(listeners) { ArrayList<StateListener>(listeners) }
            for (l in listenersSnapshot) l.onPreferencesChanged(pendingPreferenceChanges)
        }
        // Listeners get onStop only when no collection or settings screen is open and the
        // controller can show a collector.
        if (!collectionInProgress && !preferenceSettingsOpened) {
            if (preferenceCollectorController.canShow()) {
                if (AppLogger.enabled) AppLogger.fileLogger.log("onStateUpdated - on collection ready")
                notifyCollectionStarted(listeners)
            }
        }
    }

    /**
     * collectPreferencesInternal resets this flag to false at the start of each collection.
     */
    override fun markPreferencesPending() {
        preferenceStateController.initialized = true
    }

    override fun onPreferencesCollected() {
        if (AppLogger.enabled) AppLogger.fileLogger.log("onPreferencesCollected")
        MainThreadGuard.assertMainThread()
        // Both flags are cleared first, so the checks in onResume and onStateUpdated see an idle
        // state.
        collectionInProgress = false
        preferenceSettingsOpened = false
        iabDataVisibilityUpdater.update()
        val changes = preferenceStateController.collectAgeLimitChanges()
        if (changes != null) {
            val snapshot = synchronized(listeners) { ArrayList<StateListener>(listeners) }
            for (l in snapshot) l.onPreferencesChanged(changes)
        }
        notifyCollectionFinished(listeners)
        // The caller of this collection goes on (collectPreferencesIfNeeded's listener).
        val host = activeCollection?.host
        activeCollection?.host = null
        host?.dispatch()
    }

    /**
     * Each listener receives onError, as in notifyCollectionFinished, but there is no visibility
     * update and no age-limit check.
     */
    override fun onPreferenceSettingsClosed() {
        if (AppLogger.enabled) AppLogger.fileLogger.log("onPreferenceSettingsClosed")
        preferenceSettingsOpened = false
        val listenersSnapshot = synchronized(listeners) { ArrayList<StateListener>(listeners) }
        for (l in listenersSnapshot) {
            collectionPending.set(true)
            l.onError()
        }
    }

    override fun onAdvertisingIdInfo(info: AdvertisingIdInfo?) {
        scope.launch {
            val cached = withContext(defaultDispatcher) {
                // Both this default and the null fallback below are true, so a null info with
                // nothing cached reports no change.
                sharedPreferenceDataProvider.getBoolean("O7Compliance_CachedLimitAdTrackingEnabled", true)
            }
            val limitAdTracking = info?.isLimitAdTrackingEnabled ?: true
            // Example: cached true and info reporting false stores false and tells listeners
            // SYSTEM_CONSENT_ENABLED_VALUE changed; a second identical report then does nothing.
            if (limitAdTracking != cached) {
                sharedPreferenceDataProvider.saveValue(limitAdTracking, "O7Compliance_CachedLimitAdTrackingEnabled")
                val changedPreferences = listOf(PreferenceKey.SYSTEM_CONSENT_ENABLED_VALUE)
                val listenersSnapshot = synchronized(listeners) { ArrayList<StateListener>(listeners) }
                for (l in listenersSnapshot) l.onPreferencesChanged(changedPreferences)
            }
        }
    }

    fun collectPreferences(activity: Activity, preferenceCollectorId: String, activityHolder: ActivityHolder?) {
        if (AppLogger.enabled) AppLogger.fileLogger.log("collectPreferences")
        MainThreadGuard.assertMainThread()
        collectPreferencesInternal(activity, preferenceCollectorId, activityHolder)
    }

    private fun collectPreferencesInternal(activity: Activity, preferenceCollectorId: String, activityHolder: ActivityHolder?) {
        MainThreadGuard.assertMainThread()
        // Remember the state before collection so later changes can be detected
        if (preferenceStateController.initialPreferences == null) {
            preferenceStateController.initialPreferences = preferenceStateController.preferencesProvider.isAgeLimitPassed
        }
        if (preferenceStateController.initialUserState == null) {
            preferenceStateController.initialUserState = preferenceStateController.stateRepository.createEvaluator().getAgeLimitResult().passed
        }
        preferenceStateController.initialized = false
        // When no collector can be shown, the call is handled as an immediate finish:
        // onPreferencesCollected dispatches the previous snapshot's host, and then the given
        // holder is dispatched so the caller continues.
        if (!preferenceCollectorController.canShow()) {
            if (AppLogger.enabled) AppLogger.fileLogger.log("collectPreferencesInternal - Can't collect, returning...")
            onPreferencesCollected()
            activityHolder?.dispatch()
            return
        }
        // A duplicate request returns without dispatching activityHolder.
        if (collectionInProgress) {
            if (AppLogger.enabled) AppLogger.fileLogger.log("collectPreferencesInternal - Already collecting")
            return
        }
        collectionInProgress = true
        val initiatorRaw = sharedPreferenceDataProvider.getString("O7ComplianceEvent_PreferenceCollectionInitiator")
        var initiator: Initiator? = null
        // A stored name that matches no Initiator constant is treated as no initiator.
        val parsed = initiatorRaw?.let { raw -> Initiator.values().firstOrNull { it.name == raw } }
        if (parsed != null) {
            initiator = parsed
            // A PREFERENCE_SETTINGS initiator is cleared from storage and not passed on; any other
            // matched initiator is forwarded unchanged.
            if (parsed == Initiator.PREFERENCE_SETTINGS) {
                sharedPreferenceDataProvider.setPreferenceCollectionInitiator(null)
                initiator = null
            }
        }
        val previousCollection = activeCollection
        // The old snapshot is released before a new one replaces it.
        if (previousCollection != null) previousCollection.release()
        val snapshot = complianceAppComponent.createConsentSnapshot()
        // A weak reference, so the snapshot does not keep the activity alive.
        snapshot.activity = WeakReference(activity)
        snapshot.webViewManager.setRequestCode(requestCode)
        if (activityHolder != null) {
            snapshot.host = activityHolder
        }
        preferenceCollectorController.collectPreferences(snapshot, preferenceCollectorId, initiator)
        // Assigned only after the controller call returns.
        activeCollection = snapshot
    }

    override fun getComplianceChecker(): ComplianceChecker = checkerFactory.createEvaluator()

    /**
     * Synchronizes on the list that is passed in, which is the shared list when called from this
     * class.
     */
    fun notifyCollectionFinished(listeners: ArrayList<StateListener>) {
        val snapshot = synchronized(listeners) { ArrayList<StateListener>(listeners) }
        for (l in snapshot) {
            collectionPending.set(true)
            l.onError()
        }
    }

    fun notifyCollectionStarted(listeners: List<StateListener>) {
        val snapshot = synchronized(listeners) { ArrayList<StateListener>(listeners) }
        for (l in snapshot) {
            collectionPending.set(false)
            l.onStop()
        }
    }

    fun updateState(state: UpdateState) {
        // Cancel any pending update job
        updateStateJob?.cancel()
        if (AppLogger.enabled) AppLogger.fileLogger.log("updateState: '$state'")

        val newSettingsKey = state.uid
        // A null uid keeps the current settings key.
        if (newSettingsKey != null) {
            complianceSettingsRepository.settingsKey = newSettingsKey
        }

        updateStateJob = scope.launch(Dispatchers.Main) {
            waitForForegroundState()
            updateStateJob = null

            // An update that arrives during collection is dropped, not retried.
            if (collectionInProgress) {
                if (AppLogger.enabled) AppLogger.fileLogger.log("updateState - in the middle of preference collection")
                return@launch
            }
            val hasOnlineStateChanged = stateUpdater.updateState(state)

            // onStateUpdated runs directly here only when stateUpdater reports no online change.
            if (!hasOnlineStateChanged) {
                if (AppLogger.enabled) AppLogger.fileLogger.log("updateState - no changes")
                onStateUpdated()
            }
        }
    }

    /**
     * Passes no holder, so only the host of an earlier snapshot can be dispatched on this path.
     */
    override fun startCollectingPreferences(activity: Activity, preferenceCollectorId: String) {
        collectPreferences(activity, preferenceCollectorId, null)
    }

    override fun onCreate(owner: LifecycleOwner) {}

    override fun onDestroy(owner: LifecycleOwner) {}

    override fun onPause(owner: LifecycleOwner) {
        if (AppLogger.enabled) AppLogger.fileLogger.log("onPause")
        wasPaused = true
    }

    override fun onResume(owner: LifecycleOwner) {
        if (AppLogger.enabled) AppLogger.fileLogger.log("onResume")
        MainThreadGuard.assertMainThread()
        if (wasPaused) {
            advertisingIdInfoManager.refreshAdvertisingId()
        }
        wasPaused = false
        iabDataVisibilityUpdater.update()
        // isCollectionReady switches to defaultDispatcher; the listeners are then called back in
        // this coroutine's context.
        scope.launch {
            if (isCollectionReady()) {
                if (AppLogger.enabled) AppLogger.fileLogger.log("onResume - on collection ready")
                val trigger = synchronized(listeners) { ArrayList<StateListener>(listeners) }
                for (l in trigger) {
                    collectionPending.set(false)
                    l.onStop()
                }
            }
        }
    }

    override fun onStart(owner: LifecycleOwner) {}

    override fun onStop(owner: LifecycleOwner) {}

}
