/*
 * The engine reaches each feature through one host object: the getters hand out per-feature
 * bindings such as AuthenticationBinding and BillingBinding, and everything else crosses as plain
 * strings, JSON strings, ints, booleans or byte arrays. Several calls come in pairs that the
 * engine drives in order: enter and exit, get and clear, get and set.
 */
package com.ixtenix.engine

import com.ixtenix.engine.authentication.AuthenticationBinding
import com.ixtenix.engine.billing.BillingBinding
import com.ixtenix.engine.changeableicon.ChangeableIconBinding
import com.ixtenix.engine.compliance.ComplianceBinding
import com.ixtenix.engine.filemanager.FileManagerBinding
import com.ixtenix.engine.gamecenter.GameCenterBinding
import com.ixtenix.engine.gamewall.GameWallBinding
import com.ixtenix.engine.inventory.InventoryBinding
import com.ixtenix.engine.loadingscreen.LoadingScreenBinding
import com.ixtenix.engine.permissions.PermissionsBinding
import com.ixtenix.engine.talkback.TalkbackBinding
import com.ixtenix.engine.userstate.UserStateBinding
import com.ixtenix.engine.usersupport.UserSupportBinding
import com.ixtenix.felis.core.info.systemfeature.SystemFeature

/**
 * What the engine calls on its host activity: app and device info, links, error reporting,
 * engine events, and the getters that hand out the other bindings.
 */
interface LegacyEngineBinding {
    // Bindings.
    fun getAdManager(): InventoryBinding
    /**
     * Returns the nested PromoNewsBinding of InventoryBinding, a different type from the one
     * getAdManager returns.
     */
    fun getPromoNewsManager(): InventoryBinding.PromoNewsBinding
    fun getPurchaseManagerWrapper(): BillingBinding
    fun getAuthentication(): AuthenticationBinding
    fun getUserStateBinding(): UserStateBinding
    fun getGameCenter(): GameCenterBinding
    fun getGameWallPlugin(): GameWallBinding
    fun getChangeableIcon(): ChangeableIconBinding
    /**
     * Despite its name, this getter hands out the TalkbackBinding.
     */
    fun getAudioManager(): TalkbackBinding
    fun getComplianceManagerWrapper(): ComplianceBinding
    fun getLoadingScreen(): LoadingScreenBinding
    fun getUserSupportBinding(): UserSupportBinding
    fun getFileManager(): FileManagerBinding
    fun getPermissions(): PermissionsBinding
    /**
     * The only getter here that takes an argument: the feature is named by a string, and a
     * SystemFeature comes back for it.
     */
    fun getSystemFeatureController(feature: String): SystemFeature

    // App and device info.
    fun getAppId(): String
    fun getPublisherId(): String
    /**
     * Nullable, so the engine must allow for having no value.
     */
    fun getUid(): String?
    fun getAppToken(): String?
    fun getAppVersion(): String?
    fun getAppBuild(): String
    fun getCompactAppName(): String?
    fun getLibraryVersion(): String
    fun getPromoLibraryVersion(): String?
    fun getStoreGroup(): String?
    fun getCountryCode(): String?
    fun getPlatform(): String
    fun getAppLanguage(): String
    fun getAppLocale(): String
    fun getAndroidApiVersion(): Int
    fun getUserAgentName(): String
    fun getBatteryInfo(): String?
    fun getInternalStoragePath(): String?
    fun getServerBaseUrl(): String
    /**
     * Two forms of the common query parameters, both nullable strings; getWebQueryParamsString
     * below is a separate set.
     */
    fun getCommonQueryParams(): String?
    fun getCommonQueryParamsString(): String?
    fun getWebQueryParamsString(): String?
    fun getRestoreId(): String?
    fun getInternetConnectionType(): Int
    fun getDisplayObstructionsInfo(): String?
    fun checkCameraHardware(): Boolean
    fun getGplay(): Boolean
    /**
     * Paired with clearFirebaseDeepLink, which takes no argument.
     */
    fun getFirebaseDeepLink(): String?
    fun clearFirebaseDeepLink()
    fun getInAppEventData(): String?
    fun loadGridData(): String

    // Other apps and links.
    fun isAppInstalled(appId: String): Boolean
    /**
     * Unlike openUrl, this gives the engine a Boolean back.
     */
    fun openApp(appId: String): Boolean
    fun openAppInfoDialog()
    fun openUrl(url: String)
    fun canSendEmail(): Boolean
    fun launchInlineInstall(packageName: String)
    fun launchInAppReview()
    fun showNativeHtml(what: String)
    fun openShareDialog(imagePath: String?, body: String, urlString: String?)
    fun openVideoGallery(channelName: String?, phpFolder: String?)

    // Country override.
    fun mustShowCountryCodeOverride(): Boolean
    /**
     * The getter may return null, but the setter takes a non-null code, so this interface offers
     * no way to clear the override through it.
     */
    fun getUserCountryCodeOverride(): String?
    fun setUserCountryCodeOverride(countryCode: String)

    // Error reporting.
    fun reportBreadcrumb(message: String)
    /**
     * The metadata crosses as a JSON string and the type as a plain string.
     */
    fun reportBreadcrumbWithMetadata(message: String, metadataJson: String, type: String)
    fun reportNonFatalError(exception: Throwable)
    /**
     * The second overload takes a message and stack-trace lines as strings, for failures that have
     * no Throwable on this side.
     */
    fun reportNonFatalError(message: String, stackTrace: Array<String>)
    fun addErrorReportingMetadata(section: String, metadataJson: String)
    /**
     * One overload sets a whole section from JSON, the other a single key and value within a
     * section.
     */
    fun addErrorReportingMetadata(section: String, key: String, metadata: String)
    /**
     * These take the same message and string-array stack trace as the second reportNonFatalError.
     */
    fun dispatchException(msg: String, stackTrace: Array<String>)
    fun saveAndSendStackTrace(message: String, stackTrace: Array<String>)
    /**
     * Every parameter may be null, and entries is an array of nullable strings.
     */
    fun startSendingLogsViaEmail(
        metadataJsonString: String?,
        benchmarkJsonString: String?,
        type: String?,
        entries: Array<out String?>?
    )
    fun nativeLogging(blockDevTools: Boolean)

    // Engine events.
    fun readyToReceiveMessages()
    fun afterFirstRoomSceneLoad()
    fun applicationQuit()
    fun pauseToHome()
    fun onUserStateRestore()
    fun onAdjustmentChange()
    /**
     * The scene is identified by an Int.
     */
    fun onGameTransition(scene: Int)
    fun onEnterParentalMode()
    fun onExitParentalMode()
    /**
     * Entering takes a source string, while onExitVideoGallery takes nothing.
     */
    fun onEnterVideoGallery(source: String)
    fun onExitVideoGallery()
    fun clearReminders()
    /**
     * Reminders arrive as one JSON string; clearReminders drops them with no argument.
     */
    fun setReminders(jsonString: String)
    fun addBqEvent(data: ByteArray)
    /**
     * The batch form takes an array of byte arrays, each shaped like the single event addBqEvent
     * takes.
     */
    fun addBqEvents(data: Array<ByteArray>)
    /**
     * The event map crosses as a nullable string rather than a map.
     */
    fun logAppsFlyerEvent(eventName: String, eventMap: String?)
}
