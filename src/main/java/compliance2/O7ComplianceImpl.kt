/*
 * Implements the Compliance API as a thin layer over the ComplianceImpl singleton obtained at
 * construction. initialize must run before the other methods: it builds the init config, optional
 * file logging and the dependency module, assigns the collaborators that core reads, and only then
 * marks preferences ready. Callers' SettingsCallback listeners are wrapped in
 * ConsentListenerAdapter and kept in a map so removal finds the same wrapper that was added to
 * core. Preference collection and the settings screen run through core's second collector
 * controller, while state, subject data and checker queries go to adapter objects that read core
 * on each call.
 */
package compliance2

import android.app.Activity
import android.content.Context
import android.os.Build
import android.os.Environment
import androidx.lifecycle.ProcessLifecycleOwner
import holder.ActivityHolder
import app.bootstrap.AppServices
import app.bootstrap.ApplicationComponent
import app.callbacks.ComplianceImpl
import app.callbacks.ComplianceSettingsRepository
import app.compliance.model.UpdateState
import app.compliance.state.IabDataVisibilityUpdater
import app.compliance.state.UpdateStateController
import app.compliance3.AppLogger
import app.compliance3.FileLogger
import app.compliance3.MainThreadGuard
import app.compliance3.addSynchronized
import app.settings.AdvertisingIdImplementation
import app.config3.InitConfig
import app.config3.StateListener
import app.di.AppHolder
import app.di.ComplianceModule
import app.settings.AdsConfig
import app.settings.SettingsCallback
import compliance.preferences.AgeLimitTracker
import compliance.preferences.CollectorUrlBuilder
import compliance.preferences.PreferenceCollectorController2
import com.a11.compliance.core.collector.Initiator
import com.a11.compliance.core.data.internal.persistence.model.PreferenceCollectorData
import com.a11.compliance.core.data.internal.persistence.model.ComplianceChecks
import com.ixtenix.compliance.api.AgeGateSettings
import com.ixtenix.compliance.api.Compliance
import com.ixtenix.compliance.api.ComplianceState
import com.ixtenix.compliance.api.ComplianceChecker
import com.ixtenix.compliance.api.data.SubjectData
import com.ixtenix.compliance.api.data.SubjectDataProvider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import subject.ComplianceResult
import subject.SubjectContext
import subject.VendorInfo
import java.io.File
import java.lang.ref.WeakReference

internal class O7ComplianceImpl: Compliance {

    private val core: ComplianceImpl

    /**
     * The cast throws ClassCastException if the shared instance is any other Compliance type, so
     * construction fails at once rather than on first use.
     */
    init {
        val instance = com.a11.compliance.api.Compliance.instance
        core = instance as ComplianceImpl
    }

    /**
     * Maps each caller's callback to the one adapter added to core.listeners, so removeListener
     * can take out that exact object; a callback can be registered at most once.
     */
    private val listeners: MutableMap<SettingsCallback, StateListener> = HashMap()

    override fun getVersion() = "5.1.0"

    override fun load(arg: Any) {
        arg as Context
    }

    /**
     * If privacy consent has already passed, the holder is dispatched at once; otherwise core
     * collects with the "all" collector id and receives the holder, which carries the activity,
     * the callback and this instance.
     */
    override fun collectPreferencesIfNeeded(activity: Activity, listener: () -> Unit) {
        val activityHolder = ActivityHolder()
        activityHolder.listener = listener
        activityHolder.activity = activity
        activityHolder.compliance = this

        if (core.sharedPreferenceDataProvider.isPrivacyConsentPassed()) {
            activityHolder.dispatch()
        } else {
            core.collectPreferences(activity, "all", activityHolder)
        }
    }

    override fun startPreferenceCollector(activity: Activity, preferenceCollectorId: String) {
        core.startCollectingPreferences(activity, preferenceCollectorId)
    }

    /**
     * The year is saved as given under the fixed key below; no range check is done here.
     */
    override fun setBirthYear(birthYear: Int) {
        core
            .sharedPreferenceDataProvider
            .saveValue(
                birthYear,
                "O7Compliance_BirthYear"
            )
    }

    override fun addListener(listener: SettingsCallback) {
        // Registering the same callback twice fails this check with IllegalStateException before
        // anything is added.
        check(!listeners.containsKey(listener))

        val stateListener = ConsentListenerAdapter(listener)

        listeners[listener] = stateListener

        // core.listeners is only changed after this assertion; removeListener asserts the same
        // before removing.
        MainThreadGuard.assertMainThread()
        core.listeners.add(stateListener)
        // A listener added after initialize finished, and while no state update is running, gets
        // onStart launched on core's scope, so it runs asynchronously rather than inside this
        // call; in every other case no start is sent from here.
        if (core.preferencesReady && !core.stateUpdater.updating.get()) {
            core.scope.launch {
                stateListener.onStart()
            }
        }
    }

    override fun removeListener(listener: SettingsCallback) {
        // Unknown callbacks are ignored; the main-thread assertion only runs when an adapter was
        // found.
        listeners.remove(listener)?.let {
            MainThreadGuard.assertMainThread()
            core.listeners.remove(it)
        }
    }


    override fun getSubjectDataProvider(): SubjectDataProvider = subjectDataAdapter

    /**
     * True only once initialize has reached its last step; it says nothing about whether a state
     * update is running.
     */
    override fun isReady(): Boolean = core.preferencesReady

    /**
     * A new object is returned per call, but each getter reads core.preferences when invoked, so
     * values are current rather than captured at this call; isAgeGatePassed may return null.
     */
    override fun getComplianceState(): ComplianceState = object : ComplianceState {
        override fun isAgeGatePassed(): Boolean? = core.preferences.isAgeLimitPassed

        override fun getJurisdictionZone(): String = core.preferences.regulationName

        override fun getSubjectData(requester: SubjectData.Requester): SubjectData? = subjectDataAdapter.getSubjectData(requester)
    }

    override fun getComplianceChecker(): ComplianceChecker = checkerAdapter

    /**
     * Does nothing when the controller says it cannot show or when a settings flow is already
     * marked open; otherwise it marks the flow open, releases any previous collection and records
     * the new collector as active at the end.
     */
    override fun showPreferenceSettings(activity: Activity) {
        AppLogger.log("showPreferenceSettings")
        MainThreadGuard.assertMainThread()
        AppLogger.log("showPreferenceSettingsInternal")

        if (!core.preferenceCollectorController2.canShow()) {
            AppLogger.log("showPreferenceSettingsInternal - can't show, returning...")
        } else if (core.preferenceSettingsOpened) {
            AppLogger.log("showPreferenceSettingsInternal - already showing, return")
        } else {
            // The flag is set before the collector is built, so a second call made meanwhile is
            // turned away by the branch above.
            core.preferenceSettingsOpened = true
            core.activeCollection?.release()

            // The activity is held weakly, so the collector does not keep it alive after it is
            // destroyed.
            val collector = core.complianceAppComponent.createConsentSnapshot()
            collector.activity = WeakReference(activity)

            val settingsController = core.preferenceCollectorController2
            settingsController.rendererController = collector

            // Example: one eligible collector with id X opens X directly; zero, two or more
            // collectors go to the preference-settings page, with an empty list in the zero case.
            val collectors = settingsController.getEligiblePreferenceCollectors()
            if (collectors.size == 1) {
                // a single collector is opened directly instead of the settings screen
                val collectorId = collectors.first().id
                val message = "Only [$collectorId] PreferenceCollector available; showing it directly"
                if (AppLogger.enabled) {
                    AppLogger.fileLogger.log(message)
                }
                settingsController.sharedPreferencesDataProvider.setPreferenceCollectionInitiator("PREFERENCE_SETTINGS")
                settingsController.collector.collectPreferences(collector, collectorId, Initiator.PREFERENCE_SETTINGS)
            } else {
                // The stored payload is copied with only the eligible collectors swapped in, then
                // wrapped under the preference-settings id and serialized to JSON for the page.
                val payload = settingsController.persistenceDataController.getPreferenceCollectorPayload()
                val settingsPayload = payload.copy(subjectPreferenceCollectors = collectors)
                val data = PreferenceCollectorData("preference-settings", settingsPayload)
                val json = settingsController.jsonParser.toJson(PreferenceCollectorData::class.java, data)

                val urlBuilder = CollectorUrlBuilder(
                    "preference-settings",
                    initiator = Initiator.PREFERENCE_SETTINGS,
                    complianceSettingsRepository = settingsController.settingsRepository,
                    sharedPreferencesDataProvider = settingsController.sharedPreferencesDataProvider,
                )
                // If the weak reference has been cleared, the controller's context is used to
                // build the URL.
                val context: Context = collector.activity.get() ?: settingsController.context
                val url = urlBuilder.buildUrl(context)

                // The URL and JSON are written only when file logging is enabled.
                val urlMessage = "url = $url"
                if (AppLogger.enabled) {
                    AppLogger.fileLogger.log(urlMessage)
                }
                val jsonMessage = "data json = ".plus(json)
                if (AppLogger.enabled) {
                    AppLogger.fileLogger.log(jsonMessage)
                }

                collector.evaluate2(url, json, settingsController, true)
            }

            core.activeCollection = collector
        }
    }

    /**
     * Only switches core.active off; listeners, the module in AppHolder and stored data are left
     * as they are.
     */
    override fun clear() {
        core.active = false
    }

    override fun isCollectionPending(): Boolean {
        return core.collectionPending.get()
    }

    override fun canShowPreferenceSettings(): Boolean {
        if (AppLogger.enabled) {
            AppLogger.fileLogger.log("canShowPreferenceSettings")
        }
        return core.preferenceCollectorController2.canShow()
    }

    override fun updateState(subjectContext: SubjectContext) {
        val homeCountry = subjectContext.homeCountry
        val debugMode = subjectContext.debug
        val providedId = subjectContext.publisherProvidedId
        val debugCountry = subjectContext.debugCountry
        val debugRegion = subjectContext.debugRegion

        // Fields are mapped as written: homeCountry becomes clientKey and publisherProvidedId
        // becomes uid, with the debug values passed through unchanged.
        val updateState = UpdateState(uid = providedId, clientKey = homeCountry, debugCountry = debugCountry, debugRegion = debugRegion, debugMode = debugMode)

        core.updateState(updateState)
    }

    /**
     * Must run before any call that touches core: it sets up logging, the settings repository, the
     * dependency module and all controllers, and sets preferencesReady last.
     */
    override fun initialize(context: Context, complianceSettings: AdsConfig) {
        // Each value maps to itself; as a when expression without else it must cover every
        // constant, so adding one stops compilation here until it is handled.
        val advertisingIdImplementation = when (complianceSettings.advertisingIdImplementation) {
            AdvertisingIdImplementation.AUTO -> AdvertisingIdImplementation.AUTO
            AdvertisingIdImplementation.GOOGLE -> AdvertisingIdImplementation.GOOGLE
            AdvertisingIdImplementation.AMAZON -> AdvertisingIdImplementation.AMAZON
            AdvertisingIdImplementation.HUAWEI -> AdvertisingIdImplementation.HUAWEI
            AdvertisingIdImplementation.DISABLE -> AdvertisingIdImplementation.DISABLE
        }

        val listener = complianceSettings.listener?.let { ConfigListenerAdapter(it) }

        val initConfig = InitConfig(
            publisherProvidedId = complianceSettings.publisherProvidedId,
            sessionId = complianceSettings.sessionId,
            privacyUrl = complianceSettings.privacyUrl,
            appLanguage = complianceSettings.appLanguage,
            advertisingIdImplementation = advertisingIdImplementation,
            limitAdTracking = complianceSettings.debugMode,
            testMode = complianceSettings.testMode,
            analyticsEnabledByDefault = complianceSettings.analyticsEnabled,
            listener = listener,
        )

        // Debug mode turns on AppLogger and gives it a FileLogger in a compliance subfolder of the
        // external files directory, writing on Dispatchers.IO.
        if (complianceSettings.debugMode) {
            AppLogger.enabled = true

            val externalDir = context.getExternalFilesDir(null)?.absolutePath
            // without an external files dir, fall back to the app's data folder on external storage
            val externalFilesDir = externalDir ?: run {
                val packageName = context.packageName
                try {
                    // getExternalFilesDir returns null when shared storage is unavailable; then
                    // below API 30 the path is built from the external storage root, and on 30 and
                    // later, or if that lookup throws, a fixed /sdcard path is used. Example:
                    // package p gives .../Android/data/p/files, with logs in its compliance
                    // folder.
                    if (Build.VERSION.SDK_INT < 30) {
                        Environment.getExternalStorageDirectory().absolutePath + "/Android/data/" + packageName + "/files"
                    } else {
                        "/sdcard/Android/data/" + packageName + "/files"
                    }
                } catch (e: Exception) {
                    "/sdcard/Android/data/" + packageName + "/files"
                }
            }

            val directory = File(externalFilesDir, "compliance")

            AppLogger.fileLogger = FileLogger(
                directory,
                Dispatchers.IO
            )
        }

        // Assigned before the module is built below, since the module constructor takes this
        // repository.
        core.complianceSettingsRepository = ComplianceSettingsRepository(
            config = initConfig
        )

        val instance = AppServices.getInstance()

        // The module is created once and kept in AppHolder; a later initialize reuses the first
        // module with the repository and listener it was built with, though core's repository is
        // still replaced above.
        val complianceAppComponent: ComplianceModule = AppHolder.instance
            ?: ComplianceModule(
                instance,
                core,
                core,
                core,
                core.complianceSettingsRepository,
                initConfig.listener,
            ).also { AppHolder.instance = it }

        core.complianceAppComponent = complianceAppComponent

        core.scope = complianceAppComponent.appScope.get()
        core.defaultDispatcher = complianceAppComponent.defaultDispatcher.get()
        core.jsonParser = complianceAppComponent.jsonParserProvider.get()

        core.sharedPreferenceDataProvider = complianceAppComponent.sharedPreferencesStore.get()

        core.checkerFactory = complianceAppComponent.eventTracker.get()

        // preference collection
        core.preferenceCollectorController = complianceAppComponent.createSyncManager()

        // Backs showPreferenceSettings and canShowPreferenceSettings; its context comes from
        // casting appComponent, which throws ClassCastException if the module's component is
        // another type.
        core.preferenceCollectorController2 = PreferenceCollectorController2(
            sharedPreferencesDataProvider = complianceAppComponent.sharedPreferencesStore.get(),
            persistenceDataController = complianceAppComponent.repositoryProvider.get(),
            collector = complianceAppComponent.createSyncManager(),
            complianceCheckerFactory = complianceAppComponent.eventTracker.get(),
            listener = complianceAppComponent.networkConfig,
            settingsRepository = complianceAppComponent.settings,
            jsonParser = complianceAppComponent.jsonParserProvider.get(),
            context = (complianceAppComponent.appComponent as ApplicationComponent).context,
        )

        core.iabDataVisibilityUpdater = IabDataVisibilityUpdater(
            advertisingIdInfoManager = complianceAppComponent.consentStoreProvider.get(),
            checkerFactory = complianceAppComponent.eventTracker.get(),
            sharedPreferencesDataProvider = complianceAppComponent.sharedPreferencesStore.get(),
            persistenceDataController = complianceAppComponent.repositoryProvider.get(),
        )

        // Combines the consent, privacy and sync services as a set; addListener reads its updating
        // flag to decide whether to send onStart.
        core.stateUpdater = UpdateStateController(
            scope = complianceAppComponent.appScope.get(),
            listener = complianceAppComponent.fallbackConfig,
            sharedPreferencesDataProvider = complianceAppComponent.sharedPreferencesStore.get(),
            persistenceDataController = complianceAppComponent.repositoryProvider.get(),
            analytics = complianceAppComponent.timerProvider.get(),
            connectivityObserver = complianceAppComponent.connectivityObserver.get(),
            stateUpdaterSet = setOf(
                complianceAppComponent.consentService.get(),
                complianceAppComponent.privacyService.get(),
                complianceAppComponent.syncService.get(),
            ),
            storageDispatcher = complianceAppComponent.storageDispatcher.get(),
        )

        core.preferences = complianceAppComponent.apiDataProvider.get()

        core.advertisingIdInfoManager = complianceAppComponent.consentStoreProvider.get()

        core.processLifecycle = ProcessLifecycleOwner.get().lifecycle

        // Built only after core.preferences and core.checkerFactory are assigned, since it takes
        // both.
        core.preferenceStateController = AgeLimitTracker(
            core.preferences,
            core.checkerFactory,
        )

        // core is added as an advertising-id listener before the refresh starts, so it is already
        // in the list when the refresh begins; it is then also registered as a process lifecycle
        // observer.
        core.advertisingIdInfoManager.listeners.addSynchronized(core)

        core.advertisingIdInfoManager.refreshAdvertisingId()

        core.processLifecycle.addObserver(core)

        val clientKey = initConfig.publisherProvidedId

        // An empty publisher-provided id skips the first state update and only logs, leaving
        // updateState to the caller; with a session id present, it is passed as the second
        // UpdateState argument.
        if (clientKey.isNotEmpty()) {
            val clientKey = initConfig.sessionId?.let { home ->
                UpdateState(clientKey, home)
            } ?: UpdateState(clientKey)

            core.updateState(state = clientKey)
        } else {
            if (AppLogger.enabled) {
                AppLogger.fileLogger.log("Loading compliance configuration failed. Invalid UID parameter detected. Call updateState() with proper values.")
            }
        }

        // Set last, so isReady() and the immediate onStart in addListener only see true once every
        // core field above is assigned.
        core.preferencesReady = true
    }

    /**
     * Reads through to core on every call; these getters rely on the core fields that initialize
     * assigns.
     */
    private val subjectDataAdapter = object: SubjectDataProvider {
        override fun getSubjectId(): String? = core.complianceSettingsRepository.settingsKey

        override fun getSubjectRegion(): String? = core.preferences.preferenceId

        // Inverts the age flag while keeping null: passed true gives false, and unknown stays
        // null.
        override fun isSubjectProtected(): Boolean? = core.preferences.isAgeLimitPassed?.not()

        override fun getSubjectData(requester: SubjectData.Requester): SubjectData? {
            // Default maps to Default; a bidder maps to Identified, carrying its bidderId.
            val apiDataKey: com.a11.compliance.api.data.SubjectData.Requester = when(requester) {
                is SubjectData.Requester.Default -> com.a11.compliance.api.data.SubjectData.Requester.Default
                is SubjectData.Requester.Bidder -> com.a11.compliance.api.data.SubjectData.Requester.Identified(requester.bidderId)
            }

            // A null from core yields null; otherwise only age and gender are copied into the
            // public type.
            val subjectData = core.preferences.getSubjectData(apiDataKey)?.let {
                SubjectData(
                    age = it.age,
                    gender = it.gender,
                )
            }

            return subjectData
        }

    }

    /**
     * Fetches core's checker afresh on each call and converts its result with toComplianceResult;
     * getVendorInfo is the one method that returns core's value unconverted.
     */
    private val checkerAdapter = object: ComplianceChecker {
        override fun getVendorInfo(vendorId: String): VendorInfo {
            val internalVendorInfo = core.getComplianceChecker().getVendorInfo(vendorId)
            return internalVendorInfo
        }

        override fun checkAdvertising(vendorId: String?): ComplianceResult {
            val result = core.getComplianceChecker().checkAdvertising(vendorId)
            return toComplianceResult(result)
        }



        override fun checkAnalytics(vendorId: String?): ComplianceResult {
            val result = core.getComplianceChecker().checkAnalytics(vendorId)
            return toComplianceResult(result)
        }

        override fun checkCrashReporting(): ComplianceResult {
            val result = core.getComplianceChecker().checkCrashReporting()
            return toComplianceResult(result)
        }

        override fun checkRemoteConfig(vendorId: String?): ComplianceResult {
            val result = core.getComplianceChecker().checkRemoteConfig(vendorId)
            return toComplianceResult(result)
        }

        override fun checkExternalLinks(): ComplianceResult {
            val result = core.getComplianceChecker().checkExternalLinks()
            return toComplianceResult(result)
        }

        override fun checkInAppPurchases(): ComplianceResult {
            val result = core.getComplianceChecker().checkInAppPurchases()
            return toComplianceResult(result)
        }

        override fun checkPersonalizedAds(vendorId: String?): ComplianceResult {
            val result = core.getComplianceChecker().checkPersonalizedAds(vendorId)
            return toComplianceResult(result)
        }

        override fun checkSourceVendor(sourceVendorId: String): ComplianceResult {
            val result = core.getComplianceChecker().checkSourceVendor(sourceVendorId)
            return toComplianceResult(result)
        }

        override fun checkVendor(vendorId: String): ComplianceResult {
            val result = core.getComplianceChecker().checkVendor(vendorId)
            return toComplianceResult(result)
        }

        // vendorId is not passed on here, nor in the social and chat checks below; their results
        // depend only on core's checker.
        override fun checkUserSupport(vendorId: String?): ComplianceResult {
            val result = core.getComplianceChecker().checkUserSupport()
            return toComplianceResult(result)
        }

        override fun checkSocialFeatures(vendorId: String?): ComplianceResult {
            val result = core.getComplianceChecker().checkSocialFeatures()
            return toComplianceResult(result)
        }

        override fun checkChat(vendorId: String?): ComplianceResult {
            val result = core.getComplianceChecker().checkChat()
            return toComplianceResult(result)
        }

        /** The age gate is on when the stored compliance config holds an age limit check. */
        override fun getAgeGateSettings() = AgeGateSettings(
            core.checkerFactory.createEvaluator().isCheckPassed(ComplianceChecks.AGE_LIMIT_PASSED) != null
        )
    }
}
