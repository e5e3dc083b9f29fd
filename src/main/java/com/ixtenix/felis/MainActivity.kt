/*
 * Runs the game engine's Android activity and answers the engine's native calls through the
 * LegacyEngineBinding methods it overrides. The lifecycle callbacks wrap the engine's own handling
 * in timed performanceTracker sections and pass each event on to the widgets list, the session and
 * the frame-rate tracker. Engine pauses are counted in pauseCount, so nested pause requests stop
 * the engine once and resume it once, and a window focus gain that arrives while paused is held in
 * focusRestorePending until the resume. Most engine queries record a breadcrumb and then read a
 * value from ComponentLocator or return one of the binding fields. hook.bind fills those fields
 * during onCreate, and readyToReceiveMessages registers a network listener that onDestroy removes.
 */
package com.ixtenix.felis

import android.annotation.SuppressLint
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.KeyEvent
import android.widget.RelativeLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.net.toUri
import androidx.lifecycle.lifecycleScope
import ads7.AdsApi
import app.analytics3.AnalyticsTracker
import zenvario.FelisZenvaRio
import app.util.getActivityOrientation
import app.bootstrap.ApplicationComponent
import breadcrumb.BreadcrumbType
import cleanup.StorageCleaner
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.ixtenix.engine.LegacyEngineBinding
import com.ixtenix.engine.authentication.AuthenticationBinding
import com.ixtenix.engine.billing.BillingBinding
import com.ixtenix.engine.changeableicon.ChangeableIconBinding
import com.ixtenix.engine.compliance.ComplianceBinding
import com.ixtenix.engine.countrymanager.CountryManagerBinding
import com.ixtenix.engine.exception.EngineException
import com.ixtenix.engine.filemanager.FileManagerBinding
import com.ixtenix.engine.gamecenter.GameCenterBinding
import com.ixtenix.engine.gamewall.GameWallBinding
import com.ixtenix.engine.inventory.InventoryBinding
import com.ixtenix.engine.loadingscreen.LoadingScreenBinding
import com.ixtenix.engine.notifications.NotificationBinding
import com.ixtenix.engine.obstructions.DisplayObstructionsBinding
import com.ixtenix.engine.permissions.PermissionsBinding
import com.ixtenix.engine.talkback.TalkbackBinding
import com.ixtenix.engine.userstate.UserStateBinding
import com.ixtenix.engine.usersupport.UserSupportBinding
import com.ixtenix.felis.authentication.AuthenticationProvider
import com.ixtenix.felis.billing.api.Billing
import com.ixtenix.felis.core.info.BatteryInfo
import com.ixtenix.felis.core.info.systemfeature.SystemFeature
import com.ixtenix.felis.core.networking.connectivity.ConnectivityObserver
import com.ixtenix.felis.core.session.Session
import com.ixtenix.felis.core.session.SessionFlags
import com.ixtenix.felis.errorreporting.FelisErrorReporting
import com.ixtenix.felis.navigation.Navigation
import com.ixtenix.felis.share.Share
import com.ixtenix.mytalkingtomfriends2.aligames.R
import app.util4.isAppInstalled as isPackageInstalled
import app.model.ConfigSource
import app.service.factory.FrameRateTracker
import app.fullscreen.SystemUiVisibilityController
import app.fullscreen.setupEdgeToEdge
import gallerycallbacks.VideoGalleryReadyCallback
import griddata.GridDataLoader
import dranenia.MainActivityHook
import app.felis.di.ComponentLocator
import app.felis.di.buildQueryString
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import largescreen.FoldState
import largescreen.LargeScreenActivityHandler
import lifecyclecompat.ActivityLifecycleCompat
import names.intern.NameInterner
import app.engine.EngineMessenger
import app.lifecycle4.ContextLifecycleBinding
import app.navigation.NavigationBannerController
import app.lazy.DisplayObstructions
import screenorientation.OrientationGate
import org.json.JSONException
import org.json.JSONObject
import app.service.factory.AppStateMetadataTracker
import app.service.factory.AppStateReporter
import app.preferences.async.AsyncSharedPreferences
import app.preferences.async.PreferencesFactory
import dagger.internal.InstanceFactory as ContextFactory
import dagger.internal.DoubleCheck as Providers
import app.context3.ContextProvider
import reviewtask.ContextProviderTask
import app.services.AppServices
import config.params.ConfigParams as TrackerEvent
import config.params.ConfigSource as TrackerName
import reporting.TrackingEvent
import unity.activity.MainUnityActivity
import usersupport.ui.UserSupportView
import app.util4.getPackageInfoCompat
import app.util4.queryIntentActivitiesCompat
import app.util4.SecurityUtil
import videogallery.FelisVideoGallery
import context.ContextDependent
import java.util.ArrayList
import java.util.LinkedHashMap

class MainActivity : MainUnityActivity(), LegacyEngineBinding, OrientationGate {

    companion object {
        /**
         * Starting value for pauseCount, meaning no pause request is outstanding.
         */
        const val INITIAL_COUNT = 0
    }

    /**
     * A getter rather than a stored value, so NameInterner.intern runs on every access; its name
     * tags each breadcrumb this class reports.
     */
    private val logMarker get() = NameInterner.intern("MainActivity")

    /**
     * Lazy, so MainActivityHook.instance is first called from onCreate, when getSettings is read
     * before super.onCreate.
     */
    private val hook by lazy { MainActivityHook.instance(this) }

    /**
     * Each entry is told to resume, pause and stop from onResume, onPause and onStop, in list
     * order.
     */
    internal lateinit var widgets: ArrayList<ContextDependent>
    var lifecycleHandler: FrameRateTracker? = null
    var contextLifecycleBinding: ContextLifecycleBinding? = null
    var gameLifecycle: UserSupportView? = null

    lateinit var largeScreenHandler: LargeScreenActivityHandler

    lateinit var authenticationBinding: AuthenticationBinding

    lateinit var immersiveMode: SystemUiVisibilityController

    lateinit var analytics: AnalyticsTracker
    lateinit var navigation: Navigation
    lateinit var gameCenterBinding: GameCenterBinding
    lateinit var constraintLayout: ConstraintLayout
    lateinit var engineMessenger: EngineMessenger

    // COMPLIANCE MANAGER.
    lateinit var complianceBinding: ComplianceBinding

    // BILLING MANAGER.
    lateinit var billing: Billing
    lateinit var billingBinding: BillingBinding

    // USER STATE RESTORE MANAGER.
    internal lateinit var _userStateBinding: UserStateBinding

    // FILE MANAGER.
    lateinit var fileManagerBinding: FileManagerBinding

    // PERMISSIONS MANAGER.
    lateinit var permissionsBinding: PermissionsBinding

    // USER SUPPORT.
    internal lateinit var _userSupportBinding: UserSupportBinding

    lateinit var adsHelper: AdsApi

    // ADS MANAGER.
    lateinit var inventoryBinding: InventoryBinding

    // GameWall inline plugin.
    lateinit var gameWallBinding: GameWallBinding

    // TALKBACK MANAGER.
    lateinit var talkbackBinding: TalkbackBinding

    // COUNTRY MANAGER.
    lateinit var countryManagerBinding: CountryManagerBinding

    // LOADING SCREEN MANAGER.
    lateinit var loadingScreenBinding: LoadingScreenBinding

    // CHANGEABLE ICON MANAGER.
    lateinit var changeableIconBinding: ChangeableIconBinding

    // NOTIFICATION MANAGER.
    lateinit var notificationBinding: NotificationBinding

    // Safe areas/cutouts info.
    lateinit var displayObstructionsBinding: DisplayObstructionsBinding

    /**
     * Number of onPause2 requests not yet matched by onResume2; the engine is paused while it is
     * above zero.
     */
    var pauseCount = INITIAL_COUNT
    var storageCleaner: StorageCleaner? = null
    lateinit var sharingHelper: NavigationBannerController
    lateinit var shareManager: Share
    internal lateinit var bannerHostContainer: RelativeLayout
    lateinit var appStateMetadata: AppStateMetadataTracker

    /**
     * Filled by showNativeHtml from a comma-separated resource array; LinkedHashMap keeps entries
     * in the order first inserted, and later duplicate keys overwrite the value in place.
     */
    val nativeHtml: MutableMap<String, String> = LinkedHashMap()

    // Set when focus is regained while the engine is paused; replayed once the engine resumes.
    var focusRestorePending = false
    lateinit var displayObstructions: DisplayObstructions

    // Network connectivity listener.
    lateinit var connectivityObserver: ConnectivityObserver
    /**
     * Set by readyToReceiveMessages and taken off connectivityObserver in onDestroy; null until
     * the engine reports it is ready.
     */
    private var networkListener: ConnectivityObserver.OnNetworkAvailableListener? = null
    lateinit var performanceTracker: AppStateReporter

    override fun onCreate(savedInstanceState: Bundle?) {
        // Assigned first because every measure call below and in the other lifecycle callbacks
        // reads this lateinit field.
        performanceTracker = ComponentLocator.appStateMetadataTracker

        (ComponentLocator.component as ApplicationComponent).deviceTimeListenerProvider.get().observeLifecycle(lifecycle)

        // Taken from the hook and put into cutout mode before super.onCreate runs; finishInit
        // attaches it to the main layout once that layout exists.
        displayObstructions = hook.getSettings()
        displayObstructions.enableCutoutMode()

        // A measurement still running from earlier is stopped, so the nested OnCreateGame and
        // OnCreateFelis sections start a fresh one.
        if (performanceTracker.isTracking()) {
            performanceTracker.stop()
        }
        performanceTracker.measure("OnCreateGame") {
            FelisErrorReporting.reportBreadcrumb(logMarker.name, "onCreate (engine part)")
            super.onCreate(savedInstanceState)
        }

        // The compat lifecycle registration only happens on API 34 (UPSIDE_DOWN_CAKE) and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            ActivityLifecycleCompat.register(this)
        }
        performanceTracker.measure("OnCreateFelis") {
            // The creation steps (native part), once the engine's view and the main layout are in
            // place: the bindings, the main view, then the starting flow, which the loading
            // screen holds until the post-loading dialog.
            performanceTracker.measure("ActivityDepInjection") { hook.bind(this) }
            // requireViewById throws if no view with that id exists in the hierarchy, so this
            // needs the content view set by the steps above; immersiveMode, navigation and the
            // other bindings used next are lateinit and are not assigned anywhere else in this
            // class, so hook.bind must supply them first.
            constraintLayout = requireViewById(R.id.felis_main_view)
            immersiveMode.attach(constraintLayout)
            navigation.setContainer(requireViewById(R.id.felisNavigationPlaceholder))
            displayObstructions.finishInit(constraintLayout)
            permissionsBinding.attachActivity(this)
            // lorneTia is handed to the loading screen first; its heartbeat starts unless isChina
            // is true, and runOnStart runs in lorneTia.scope so onCreate does not wait for it.
            val lorneTia = hook.getAnalytics()
            loadingScreenBinding.show(this, lorneTia)
            if (!lorneTia.isChina) lorneTia.heartbeat.start()
            lorneTia.scope.launch { lorneTia.runOnStart {} }
            FelisErrorReporting.reportBreadcrumb(logMarker.name, "onCreate (native part)")
            gameCenterBinding.onCreate(this, savedInstanceState)
        }
        // Null-safe: nothing happens when no user support view has been set.
        gameLifecycle?.dismiss()
    }

    override fun onStart() {
        FelisErrorReporting.reportBreadcrumb(logMarker.name, "onStart")
        performanceTracker.measure("OnStartGame"){ super.onStart() }
    }

    override fun onResume() {
        FelisErrorReporting.reportBreadcrumb(logMarker.name, "onResume")
        SessionFlags.resumed = true
        // The session restarts unless the limit flag's value is exactly true; a null observer or a
        // null value both count as not reached.
        val shouldStartNewSession = FelisZenvaRio.observeLimitReached()?.value != true
        if (shouldStartNewSession) {
            ComponentLocator.session.apply {
                start()
                val scene = this.scene
                // A missing scene defaults to Gameplay; a third-party scene is paused instead; any
                // other scene is left as it is.
                when {
                    scene == null -> setScene(Session.Scene.Gameplay)
                    scene.isThirdParty() -> pauseThirdParty()
                }
            }
        }

        // A visible user support view pauses the engine through the counted path, which raises
        // pauseCount, so a matching onResume2 is needed before the engine runs again.
        if (gameLifecycle?.isVisible() == true) {
            onPause2()
        }

        // The engine resumes first, then each widget, then the frame-rate tracker is told the
        // state changed.
        performanceTracker.measure("OnResumeGame") { super.onResume() }
        performanceTracker.measure("OnResumeFelis") {
            widgets.forEach { it.resume() }
        }
        lifecycleHandler?.onActivityStateChanged()
    }

    override fun onStop() {
        FelisErrorReporting.reportBreadcrumb(logMarker.name, "onStop")
        // Widgets stop before the engine's onStop, which reverses the engine-first order used in
        // onResume.
        widgets.forEach { it.stop() }

        performanceTracker.measure("OnStopGame"){ super.onStop() }
    }

    override fun onPause() {
        FelisErrorReporting.reportBreadcrumb(logMarker.name, "onPause")
        // The engine pauses before the widgets do, and the frame-rate tracker is notified last, as
        // in onResume.
        performanceTracker.measure("OnPauseGame"){ super.onPause() }
        performanceTracker.measure("OnPauseFelis") {
            widgets.forEach { it.pause() }
        }
        lifecycleHandler?.onActivityStateChanged()
    }

    override fun onTopResumedActivityChanged(isTopResumedActivity: Boolean) {
        super.onTopResumedActivityChanged(isTopResumedActivity)
        if (isTopResumedActivity) {
            lifecycleHandler?.onActivityStateChanged()
        } else {
            lifecycleHandler?.onActivityStateChanged()
        }
    }

    /**
     * Pauses the engine only on the first of nested pause requests.
     */
    override fun onPause2() {
        FelisErrorReporting.reportBreadcrumb(logMarker.name, "pauseEngine")
        // Example: two onPause2 calls raise pauseCount to 1 and then 2, and only the first one
        // reaches super.onPause2.
        if (++pauseCount == 1) { super.onPause2() }
    }

    /**
     * Resumes the engine once all pause requests have been released.
     */
    override fun onResume2() {
        FelisErrorReporting.reportBreadcrumb(logMarker.name, "resumeEngine")
        // The count never drops below zero, so a call with no outstanding pause still reaches
        // super.onResume2 below.
        if (pauseCount > 0) { pauseCount-- }
        if (pauseCount == 0) {
            // Replays a focus gain that onWindowFocusChanged held back while the engine was
            // paused, before the engine itself resumes.
            if (focusRestorePending) {
                focusRestorePending = false
                super.onWindowFocusChanged(true)
            }
            super.onResume2()
        }
    }

    override fun onDestroy() {
        FelisErrorReporting.reportBreadcrumb(logMarker.name, "onDestroy")

        // When the resource flag is set, runBlocking holds the main thread until queued async
        // preference writes have finished, before anything is torn down.
        if (resources.getBoolean(R.bool.felis_anrs_enable_async_shared_preferences)) {
            runBlocking { AsyncSharedPreferences.awaitAllWrites() }
        }
        storageCleaner?.let { it.clean() }
        // Removes the listener added in readyToReceiveMessages; clearing the field afterwards
        // means a second removal is never attempted.
        networkListener?.let { connectivityObserver.removeListener(it) }
        networkListener = null
        super.onDestroy()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)

        // setIntent makes later getIntent calls return the newest intent rather than the one that
        // started the activity.
        setIntent(intent)

        // BILLING MANAGER.
        billing.handleIntent(intent)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The result goes to billing and, if an authentication provider is set, to it as well;
        // neither call depends on the request code here.
        billing.onActivityResult(requestCode, resultCode, data)
        AuthenticationProvider.authentication?.onActivityResult(this, requestCode, resultCode, data)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        displayObstructions.onAttachedToWindow()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        FelisErrorReporting.reportBreadcrumb(logMarker.name, "onConfigurationChanged")
        // Promo news, large-screen logging and the loading screen layout are updated before the
        // engine gets the new configuration.
        inventoryBinding.promoNews.onConfigurationChanged(newConfig)
        largeScreenHandler.logState("onConfigurationChanged")
        loadingScreenBinding.updateLayout()
        super.onConfigurationChanged(newConfig)
    }

    /**
     * super is not called, so the default finish-on-back never runs; either navigation consumes
     * the back press or the task moves behind other apps with the activity kept alive.
     */
    @SuppressLint("MissingSuperCall")
    override fun onBackPressed() {
        runOnUiThread {
            if (!navigation.handleBack()) {
                moveTaskToBack(true)
            }
        }
    }

    @SuppressLint("RestrictedApi")
    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        // Escape matches on any key action, Back only on ACTION_DOWN; an event that navigation
        // does not handle falls through to the normal dispatch.
        if ((event.keyCode == KeyEvent.KEYCODE_ESCAPE
                    || (event.keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_DOWN)
                    )
            && navigation.handleBack()
        ) {
            return true
        }
        return super.dispatchKeyEvent(event)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Runs after super so navigation adds its state to the same bundle.
        navigation.saveState(outState)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        val count = pauseCount
        // A focus gain while the engine is paused (pauseOnStart set and pauseCount above 0) is
        // stored instead of passed on; onResume2 replays it when the count reaches zero. Any other
        // change clears the pending flag and is passed on at once.
        if (hasFocus && pauseOnStart && count > 0) {
            focusRestorePending = true
        } else {
            focusRestorePending = false
            super.onWindowFocusChanged(hasFocus)
        }
        val controller = immersiveMode
        // Edge-to-edge is reapplied on each focus gain, whether or not the focus event itself was
        // deferred.
        if (hasFocus) {
            controller.activity.setupEdgeToEdge(controller.contentView)
        }
    }

    override fun applyScreenOrientation(): Boolean {
        var orientationChanged = false
        largeScreenHandler.logState("before resetOrientation()")
        // A null orientation changes nothing, and the method then returns false.
        getActivityOrientation()?.let {
            var orientation = it.toInt()
            // Example: unfolded, an engine orientation of SENSOR_LANDSCAPE is stored in
            // savedOrientation and FULL_SENSOR is applied; folded, SENSOR_LANDSCAPE is applied as
            // it is.
            if (largeScreenHandler.foldState != FoldState.FOLDED) {
                largeScreenHandler.savedOrientation = orientation
                orientation = ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR
            }

            if (this.requestedOrientation != orientation) {
                // Calls the superclass directly, because the override below would replace
                // savedOrientation with the FULL_SENSOR value when the device is not folded.
                super.setRequestedOrientation(orientation)
                orientationChanged = true
            }
        }
        largeScreenHandler.logState("after resetOrientation()")
        return orientationChanged
    }

    override fun setRequestedOrientation(requestedOrientation: Int) {
        // Both log lines name the requested value, not the orientation actually applied.
        largeScreenHandler.logState("before setRequestedOrientation(${LargeScreenActivityHandler.toOrientationName(requestedOrientation)})")
        // The same rule as applyScreenOrientation applies. A folded device gets the requested orientation;
        // otherwise the request is remembered and full sensor is used.
        val orientation = if (largeScreenHandler.foldState == FoldState.FOLDED) {
            requestedOrientation
        } else {
            largeScreenHandler.savedOrientation = requestedOrientation
            ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR
        }
        super.setRequestedOrientation(orientation)
        largeScreenHandler.logState("after setRequestedOrientation(${LargeScreenActivityHandler.toOrientationName(requestedOrientation)})")
    }

    override fun getServerBaseUrl(): String {
        FelisErrorReporting.reportBreadcrumb(logMarker.name, "getServerBaseUrl")
        return ComponentLocator.networking.serviceDiscovery.getBaseUrl()
    }

    override fun isAppInstalled(appId: String): Boolean {
        FelisErrorReporting.reportBreadcrumb(logMarker.name, "isAppInstalled")
        // getPackageInfoCompat throws when the package is unknown, and any throwable becomes
        // false.
        return runCatching {
            packageManager.getPackageInfoCompat(appId, PackageManager.GET_ACTIVITIES)
        }.fold(
            onSuccess = { true },
            onFailure = { false })
    }

    override fun openApp(appId: String): Boolean {
        FelisErrorReporting.reportBreadcrumb(logMarker.name, "openApp")
        return runCatching {
            // Returns true once startActivity returns; an exception from the launch-intent lookup
            // or from the start yields false.
            startActivity(packageManager.getLaunchIntentForPackage(appId))
        }.fold(
            onSuccess = { true },
            onFailure = { false })
    }

    override fun openAppInfoDialog() {
        FelisErrorReporting.reportBreadcrumb(logMarker.name, "openAppInfoDialog")
        // Opens the system app-details screen for this app's own package in a new task.
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
        intent.data = Uri.parse("package:$packageName")
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        startActivity(intent)
    }

    override fun afterFirstRoomSceneLoad() {
        FelisErrorReporting.reportBreadcrumb(logMarker.name, "afterFirstRoomSceneLoad")
        inventoryBinding.promoNews.initNews()
    }

    override fun applicationQuit() {
        // The authentication provider may consume the quit, in which case the app stays in place.
        if (AuthenticationProvider.handleBackPress(this)) {
            return
        }

        // With the resource flag set, every activity in this task finishes; otherwise the home
        // screen is brought to the front and this activity is left running.
        if (resources.getBoolean(R.bool.felis_kill_app_on_quit)) {
            finishAffinity()
        } else {
            val startMain = Intent(Intent.ACTION_MAIN)
            startMain.addCategory(Intent.CATEGORY_HOME)
            startMain.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            startActivity(startMain)
        }
    }

    override fun checkCameraHardware(): Boolean {
        FelisErrorReporting.reportBreadcrumb(logMarker.name, "checkCameraHardware")
        // Asks the device info for the "camera" system feature.
        return ComponentLocator.countryManager.deviceInfo.hasSystemFeature("camera")
    }

    override fun getGplay(): Boolean {
        FelisErrorReporting.reportBreadcrumb(logMarker.name, "getGplay")
        // A new SecurityUtil is made on each call.
        return SecurityUtil().isPlayStoreInstalled(this)
    }

    override fun getAuthentication(): AuthenticationBinding {
        return authenticationBinding
    }

    override fun getUserStateBinding(): UserStateBinding {
        return _userStateBinding
    }

    override fun getGameCenter(): GameCenterBinding {
        return gameCenterBinding
    }

    override fun getFirebaseDeepLink(): String? {
        // Sets AppServices.context from the application context on first use; getInAppEventData
        // and clearFirebaseDeepLink do the same before reading AppServices.
        if (AppServices.context == null) {
            AppServices.context = applicationContext
        }
        // Null when the primary service has no current value.
        return AppServices.primaryService.value?.key
    }

    override fun clearFirebaseDeepLink() {
        if (AppServices.context == null) {
            AppServices.context = applicationContext
        }
        // Does nothing when the primary service has no current value.
        AppServices.primaryService.value?.onRefresh()
    }

    override fun launchInAppReview() {
        FelisErrorReporting.reportBreadcrumb(logMarker.name, "launchInAppReview")
        // A new factory and a DoubleCheck provider are built on each call, so nothing is cached
        // between calls; launchReview is skipped if the provider yields null.
        val contextFactory = ContextFactory.create(applicationContext)
        (Providers.provider(ContextProviderTask(contextFactory)).get() as ContextProvider?)?.launchReview()
    }

    override fun onUserStateRestore() {
        FelisErrorReporting.reportBreadcrumb(logMarker.name, "onUserStateRestore")
        // Restoring and adjusting user state both refresh the config and differ only in the source
        // passed.
        ComponentLocator.config.refresh(ConfigSource.UserStateRestored)
    }

    override fun onAdjustmentChange() {
        FelisErrorReporting.reportBreadcrumb(logMarker.name, "onAdjustmentChange")
        ComponentLocator.config.refresh(ConfigSource.UserStateAdjusted)
    }

    override fun onGameTransition(scene: Int) {
        // No breadcrumb here; the scene number goes unchanged to FelisZenvaRio.showDialog with
        // this activity.
        FelisZenvaRio.showDialog(this, scene)
    }

    override fun onEnterParentalMode() {
        FelisErrorReporting.reportBreadcrumb(logMarker.name, "onEnterParentalMode")
        // Entering and leaving parental mode both re-check the analytics trackers.
        analytics.verifyTrackers()
    }

    override fun onExitParentalMode() {
        FelisErrorReporting.reportBreadcrumb(logMarker.name, "onExitParentalMode")
        analytics.verifyTrackers()
    }

    override fun onEnterVideoGallery(source: String) {
        FelisErrorReporting.reportBreadcrumb(logMarker.name, "onEnterVideoGallery")
        FelisVideoGallery.onEnter(source)
    }

    override fun onExitVideoGallery() {
        FelisErrorReporting.reportBreadcrumb(logMarker.name, "onExitVideoGallery")
        FelisVideoGallery.onExit()
    }

    override fun getBatteryInfo(): String? {
        FelisErrorReporting.reportBreadcrumb(logMarker.name, "getBatteryInfo")

        // The device's current battery info is serialized through the component's storage as a
        // BatteryInfo.
        return ComponentLocator.component.storage
            .serialize(
                BatteryInfo::class.java,
                ComponentLocator.countryManager.deviceInfo.batteryInfo
            )
    }

    override fun getWebQueryParamsString(): String? {
        FelisErrorReporting.reportBreadcrumb(logMarker.name, "getWebQueryParamsString")
        // A fresh set of web query params is created on each call and joined into a query string.
        return ComponentLocator.networking.webQueryParams.create().buildQueryString()
    }

    override fun getUid(): String? {
        FelisErrorReporting.reportBreadcrumb(logMarker.name, "getUid")
        return ComponentLocator.countryManager.uid
    }

    override fun getInAppEventData(): String? {
        if (AppServices.context == null) {
            AppServices.context = applicationContext
        }
        // Falls back to the JSON text "{}" when the secondary service or its name is null.
        return AppServices.secondaryService.value?.name ?: "{}"
    }

    override fun getAppToken(): String? {
        FelisErrorReporting.reportBreadcrumb(logMarker.name, "getAppToken")
        return ComponentLocator.countryManager.appToken
    }

    override fun getCompactAppName(): String? {
        FelisErrorReporting.reportBreadcrumb(logMarker.name, "getCompactAppName")
        return ComponentLocator.countryManager.appName
    }

    override fun getPromoLibraryVersion(): String? {
        FelisErrorReporting.reportBreadcrumb(logMarker.name, "getPromoLibraryVersion")
        return ComponentLocator.countryManager.getLibraryVersion()
    }

    override fun getAppVersion(): String? {
        FelisErrorReporting.reportBreadcrumb(logMarker.name, "getAppVersion")
        return ComponentLocator.countryManager.versionName
    }

    override fun getStoreGroup(): String? {
        FelisErrorReporting.reportBreadcrumb(logMarker.name, "getStoreGroup")

        return ComponentLocator.countryManager.appStoreGroup
    }

    override fun getCountryCode(): String? {
        FelisErrorReporting.reportBreadcrumb(logMarker.name, "getCountryCode")
        return ComponentLocator.countryManager.countryCode
    }


    override fun nativeLogging(blockDevTools: Boolean) {
        FelisErrorReporting.reportBreadcrumb(logMarker.name, "nativeLogging")
    }

    override fun addBqEvent(data: ByteArray) {
        // Event bytes go to analytics without change; addBqEvents forwards a batch the same way.
        analytics.logEvent(data)
    }

    override fun addBqEvents(data: Array<ByteArray>) {
        analytics.logEvents(data)
    }

    override fun getInternetConnectionType(): Int {
        // The breadcrumb is only recorded when the resource flag is on.
        if (resources.getBoolean(R.bool.sab_internet_connection_breadcrumb_enabled)) {
            FelisErrorReporting.reportBreadcrumb(logMarker.name, "getInternetConnectionType")
        }
        // Codes for the engine: no connection 0, Cellular 1, Wifi 2.
        return when(ComponentLocator.networking.connectivityObserver.connectionType){
            null->0
            ConnectivityObserver.ConnectionType.Wifi->2
            ConnectivityObserver.ConnectionType.Cellular -> 1
        }
    }

    override fun showNativeHtml(what: String) {
        FelisErrorReporting.reportBreadcrumb(logMarker.name, "showNativeHtml")
        runCatching {
            for (entry in resources.getStringArray(R.array.felis_native_html_array)) {
                // Each entry is split on commas and trailing empty parts are dropped: "a,b" and
                // "a,b," both store a to b, while "a,b,c" is skipped; an exception while reading
                // the array is swallowed by runCatching.
                val s = entry.split(",".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                if (s.size == 2) nativeHtml[s[0]] = s[1]
            }
        }.exceptionOrNull()
        // The page stays in the sensor-driven variant of the current orientation, so portrait
        // stays portrait and anything else uses landscape.
        val orientation =
            if (resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
                ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
            } else {
                ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
            }

        // Navigation runs on the UI thread, since engine calls can come from other threads.
        runOnUiThread { navigation.showNativeHtml(what, orientation) }
    }

    override fun launchInlineInstall(packageName: String) {
        FelisErrorReporting.reportBreadcrumb(logMarker.name, "launchInlineInstall")
        // Nothing happens if the package is already installed; the lookup runs in lifecycleScope,
        // so it is cancelled when the activity is destroyed.
        if (!isPackageInstalled(this, packageName)) {
            lifecycleScope.launch {
                // Takes the first offer whose advertisedAppIdPrefix equals the package name
                // exactly, and tracks the redirect before opening its actionUrl.
                ComponentLocator.config.clearCache()?.offers?.firstOrNull {
                    it.advertisedAppIdPrefix == packageName
                }?.actionUrl?.also { link ->
                    analytics.trackEvent(
                        TrackingEvent("gamewall", "redirect-on-click")
                    )
                    openUrl(link)
                } ?: run {
                    FelisErrorReporting.reportBreadcrumb(
                        logMarker.name,
                        "launchInlineInstall fallback failed, url not found"
                    )
                }
            }
        }
    }

    override fun mustShowCountryCodeOverride(): Boolean {
        return countryManagerBinding.mustShowCountryCodeOverride()
    }

    override fun getUserCountryCodeOverride(): String? {
        return countryManagerBinding.getUserCountryCodeOverride()
    }

    override fun setUserCountryCodeOverride(countryCode: String) {
        countryManagerBinding.setUserCountryCodeOverride(countryCode)
    }

    override fun openVideoGallery(channelName:String?, phpFolder:String?) {
        FelisErrorReporting.reportBreadcrumb(logMarker.name, "openVideoGallery")

        // The listener is added before open so that the readiness callback is in place when the
        // gallery reports.
        FelisVideoGallery.addAvailableListener(this@MainActivity, this@MainActivity, VideoGalleryReadyListener(this))
        FelisVideoGallery.open(this@MainActivity, channelName, phpFolder)
    }

    /**
     * Holds a strong reference to the activity and sends the gallery's readiness to the engine's
     * NativeInterface.
     */
    class VideoGalleryReadyListener(context: MainActivity) :
        VideoGalleryReadyCallback {
        private val context: MainActivity

        init {
            this.context = context
        }

        override fun onReady(ready: Boolean) {
            // The Boolean is sent as the text "true" or "false".
            context.engineMessenger.sendMessage(
                "NativeInterface",
                "_SetVideoGalleryReady", ready.toString()
            )
        }
    }

    override fun getLibraryVersion(): String {
        FelisErrorReporting.reportBreadcrumb(logMarker.name, "getLibraryVersion")
        return ComponentLocator.countryManager.getLibraryVersion()
    }

    override fun getSystemFeatureController(feature: String): SystemFeature {
        // The !! throws NullPointerException when device info has no controller for the feature
        // name.
        return ComponentLocator.countryManager.deviceInfo.getSystemFeature(feature)!!
    }

    override fun getChangeableIcon(): ChangeableIconBinding {
        return changeableIconBinding
    }

    override fun clearReminders() {
        FelisErrorReporting.reportBreadcrumb(logMarker.name, "clearReminders")
        notificationBinding.clearReminders()
    }

    override fun setReminders(jsonString: String) {
        FelisErrorReporting.reportBreadcrumb(logMarker.name, "setReminders")
        notificationBinding.setReminders(jsonString)
    }

    override fun loadGridData(): String{
        FelisErrorReporting.reportBreadcrumb(logMarker.name, "loadGridData")
        // runBlocking blocks the calling thread until loading ends; the cast throws if the result
        // is null or not a String.
        return runBlocking { GridDataLoader.load() } as String
    }

    override fun openUrl(url: String) {
        FelisErrorReporting.reportBreadcrumb(logMarker.name, "openUrl")
        // Starts a generic view intent for the URL on the UI thread.
        runOnUiThread { startActivity(Intent(Intent.ACTION_VIEW, url.toUri())) }
    }

    override fun openShareDialog(imagePath: String?, body: String, urlString: String?) {
        FelisErrorReporting.reportBreadcrumb(logMarker.name, "openShareDialog")

        // The share sheet is opened on the UI thread.
        runOnUiThread { shareManager.shareText(imagePath, body) }
    }

    override fun getGameWallPlugin(): GameWallBinding {
        return gameWallBinding
    }

    override fun showSettingsActivity() {
        FelisErrorReporting.reportBreadcrumb(logMarker.name, "showSettingsActivity")
        runOnUiThread { navigation.showSettings() }
    }

    override fun getDisplayObstructionsInfo(): String? {
        return displayObstructionsBinding.getDisplayObstructionsInfo()
    }

    override fun getAppId(): String {
        FelisErrorReporting.reportBreadcrumb(logMarker.name, "getAppId")
        return ComponentLocator.countryManager.appId
    }

    override fun getPublisherId(): String {
        FelisErrorReporting.reportBreadcrumb(logMarker.name, "getPublisherId")
        return ComponentLocator.countryManager.publisherId
    }

    override fun getAudioManager(): TalkbackBinding {
        return talkbackBinding
    }

    override fun getComplianceManagerWrapper(): ComplianceBinding {
        return complianceBinding
    }

    override fun getPlatform(): String {
        FelisErrorReporting.reportBreadcrumb(logMarker.name, "getPlatform")
        return ComponentLocator.countryManager.platform
    }

    override fun getAppLanguage(): String {
        FelisErrorReporting.reportBreadcrumb(logMarker.name, "getAppLanguage")
        return ComponentLocator.countryManager.appLanguage
    }

    override fun getAppLocale(): String {
        FelisErrorReporting.reportBreadcrumb(logMarker.name, "getAppLocale")
        return ComponentLocator.countryManager.localeCode
    }

    override fun getAndroidApiVersion(): Int {
        FelisErrorReporting.reportBreadcrumb(logMarker.name, "getAndroidApiVersion")
        return ComponentLocator.countryManager.deviceInfo.sdkVersion
    }

    override fun getAppBuild(): String {
        FelisErrorReporting.reportBreadcrumb(logMarker.name, "getAppBuild")
        return ComponentLocator.countryManager.versionName
    }

    override fun getCommonQueryParamsString(): String? {
        FelisErrorReporting.reportBreadcrumb(logMarker.name, "getCommonQueryParamsString")

        // A missing uid is passed as the literal text "null" rather than a null value.
        val uid = ComponentLocator.countryManager.uid ?: "null"
        return ComponentLocator.networking.commonQueryParamsProvider.buildCommonParams(null, uid).buildQueryString()
    }

    override fun getCommonQueryParams(): String? {
        FelisErrorReporting.reportBreadcrumb(logMarker.name, "getCommonQueryParams")
        val uid = ComponentLocator.countryManager.uid ?: "null"
        val commonQueryParams =
            ComponentLocator.networking.commonQueryParamsProvider.buildCommonParams(null, uid)
        // The same params as getCommonQueryParamsString, serialized as a flat JSON object; a
        // JSONException yields "{}".
        return try {
            JSONObject()
                .apply {
                    commonQueryParams.forEach {
                        put(it.key, it.value)
                    }
                }
                .toString()
        } catch (e: JSONException) {
            "{}"
        }
    }

    override fun getUserAgentName(): String {
        FelisErrorReporting.reportBreadcrumb(logMarker.name, "getUserAgentName")
        // Every " (gzip)" substring is removed from the user agent name.
        return ComponentLocator.countryManager.userAgentName
            .replace(" (gzip)", "")
    }

    override fun getInternalStoragePath(): String? {
        FelisErrorReporting.reportBreadcrumb(logMarker.name, "getInternalStoragePath")
        return ComponentLocator.countryManager.internalStoragePath
    }

    override fun getLoadingScreen(): LoadingScreenBinding {
        return loadingScreenBinding
    }

    override fun getUserSupportBinding(): UserSupportBinding {
        return _userSupportBinding
    }

    override fun canSendEmail(): Boolean {
        FelisErrorReporting.reportBreadcrumb(logMarker.name, "canSendEmail")
        // A mailto view intent serves as the probe; the method returns true when at least one
        // installed activity can resolve it.
        val emailIntent = Intent(Intent.ACTION_VIEW, "mailto:test@test.com?subject=test&body=test".toUri())
        val packageManager = packageManager
        val activities = packageManager.queryIntentActivitiesCompat(emailIntent, 0)
        return activities.isNotEmpty()
    }

    override fun reportBreadcrumb(message:String) {
        FelisErrorReporting.reportBreadcrumb(message)
    }

    override fun reportBreadcrumbWithMetadata(
        message: String,
        metadataJson: String,
        type: String
    ) {
        // valueOf throws IllegalArgumentException if type names no BreadcrumbType constant, and !!
        // throws if parsing yields null.
        FelisErrorReporting.reportBreadcrumbWithMetadata(message,
            metadataJson.parseJsonMap()!!, BreadcrumbType.valueOf(type))
    }

    override fun reportNonFatalError(exception: Throwable) {
        FelisErrorReporting.reportNonFatalError(exception)
    }

    override fun reportNonFatalError(message: String, stackTrace: Array<String>) {
        // The engine's message and stack-trace strings are wrapped in an EngineException before
        // reporting.
        FelisErrorReporting.reportNonFatalError(EngineException.create(message, stackTrace))
    }

    override fun addErrorReportingMetadata(section: String, metadataJson: String) {
        FelisErrorReporting.addMetadata(section, metadataJson.parseJsonMap()!!)
    }

    override fun addErrorReportingMetadata(section: String, key: String, metadata: String) {
        FelisErrorReporting.addMetadata(section, key, metadata)
    }

    override fun dispatchException(msg: String, stackTrace: Array<String>) {
        FelisErrorReporting.reportBreadcrumb(logMarker.name, "dispatchException")
        // The exception is thrown inside a runnable posted to the UI thread, so it surfaces on the
        // main thread, not on the caller's thread.
        runOnUiThread { throw EngineException.create(msg, stackTrace) }
    }

    override fun saveAndSendStackTrace(message: String, stackTrace: Array<String>) {
        // The logs are sent with this activity and a false flag.
        FelisErrorReporting.sendLogs(EngineException.create(message, stackTrace), false, this)
    }

    override fun getFileManager(): FileManagerBinding {
        return fileManagerBinding
    }

    /**
     * A null receiver gives null; otherwise Gson parses into a HashMap whose untyped values it
     * maps to its default types, such as Double for JSON numbers.
     */
    private fun String?.parseJsonMap(): Map<String, Any>? =
        this?.let { Gson().fromJson<HashMap<String, Any>>(it, object : TypeToken<HashMap<String, Any>>() {}.type) }

    override fun getPurchaseManagerWrapper(): BillingBinding {
        return billingBinding
    }

    override fun getAdManager(): InventoryBinding {
        return inventoryBinding
    }

    override fun getRestoreId(): String? {
        // A null or empty playerId gives a null restore id.
        return getAuthentication().playerId?.takeIf { it.isNotEmpty() }?.let { playerId ->
            val prefix = getString(R.string.felis_restore_id_prefix)
            val secondPrefix = getString(R.string.felis_restore_id_second_prefix)
            // require throws IllegalArgumentException when the first prefix resource is empty.
            require(prefix.isNotEmpty()) { "invalid restore id prefix: $prefix" }

            // Example: prefix P, an empty second prefix and player 42 give "P|42"; with second
            // prefix S the result is "P|S|42".
            if (secondPrefix.isEmpty()) "$prefix|$playerId"
            else "$prefix|$secondPrefix|$playerId"
        }
    }

    override fun getPromoNewsManager(): InventoryBinding.PromoNewsBinding = inventoryBinding.promoNews

    override fun getSharedPreferences(name: String?, mode: Int): SharedPreferences {
        // Each SharedPreferences obtained through this activity is passed to PreferencesFactory
        // along with the application context and name.
        return PreferencesFactory.wrapPreferences(applicationContext, name, super.getSharedPreferences(name, mode))
    }

    override fun pauseToHome() {
        FelisErrorReporting.reportBreadcrumb(logMarker.name, "pauseToHome")
        // Moves the task behind other apps on the UI thread without finishing the activity.
        runOnUiThread { moveTaskToBack(true) }
    }

    override fun startSendingLogsViaEmail(
        metadataJsonString: String?,
        benchmarkJsonString: String?,
        type: String?,
        entries: Array<out String?>?
    ) {
        FelisErrorReporting.reportBreadcrumb(logMarker.name, "startSendingLogsViaEmail")
        // Opens the log e-mail flow on the UI thread with this activity.
        runOnUiThread { FelisErrorReporting.sendLogsViaEmail(this@MainActivity) }
    }

    override fun getPermissions(): PermissionsBinding = permissionsBinding

    override fun readyToReceiveMessages() {
        FelisErrorReporting.reportBreadcrumb(logMarker.name, "readyToReceiveMessages")
        // The messenger is told the engine has loaded before any reachability messages can be sent
        // to it.
        engineMessenger.onLoaded()

        val listener = object : ConnectivityObserver.OnNetworkAvailableListener {
            override fun onNetworkAvailable() {
                engineMessenger.sendMessage("NativeInterface", "_OnInternetReachabilityChange", "true"
                )
            }

            override fun onNetworkLost() {
                engineMessenger.sendMessage("NativeInterface", "_OnInternetReachabilityChange", "false")
            }
        }
        // Kept in the field so onDestroy can remove this same listener instance.
        networkListener = listener
        connectivityObserver.addListener(listener)


    }

    override fun logAppsFlyerEvent(eventName: String, eventMap: String?) {
        // eventMap is parsed with parseJsonMap, so a null string gives a null map in the event.
        analytics.logTrackerEvent(TrackerEvent.VideoEvent(TrackerName.GAME, eventName, eventMap.parseJsonMap(), null))
    }
}
