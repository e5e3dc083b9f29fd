/*
 * Holds the remote configuration in memory and refreshes it from the network. start() launches a
 * job that parses the cached response, then registers for lifecycle events: each resume listens
 * for connectivity and calls refresh(), and each pause stops listening. refresh() runs on
 * mainDispatcher, records its reason in metadata and guards against overlapping loads. The
 * download, parse and save run on defaultDispatcher in loadConfig(). Every successful parse, from
 * the cache or the network, sets config and cachedResponse together and posts Verified on state.
 * The getters first wait for the startup job.
 */
package com.ixtenix.felis.core.config

import app.factory.LifecycleProvider
import app.networking.JsonSerializer
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.ixtenix.felis.core.config.domain.Ads
import com.ixtenix.felis.core.config.domain.AgeGroupType
import com.ixtenix.felis.core.config.domain.ZenvaRio
import com.ixtenix.felis.core.config.domain.ZenvaRioMode
import com.ixtenix.felis.core.config.domain.ConnectedApp
import com.ixtenix.felis.core.config.domain.GameTimeRule
import com.ixtenix.felis.core.config.domain.GameWallConfig
import com.ixtenix.felis.core.config.domain.Interstitial
import com.ixtenix.felis.core.config.domain.LayoutSetting
import com.ixtenix.felis.core.config.domain.Offer
import com.ixtenix.felis.core.config.domain.PlayInterval
import com.ixtenix.felis.core.config.domain.PriorityPlan
import com.ixtenix.felis.core.config.domain.Rewarded
import com.ixtenix.felis.core.config.domain.Splash
import com.ixtenix.felis.core.config.domain.Transition
import com.ixtenix.felis.core.config.dto.RemoteConfigData
import com.ixtenix.felis.core.networking.connectivity.ConnectivityObserver
import app.config.RemoteConfigCache
import app.config.RemoteConfigMetadata
import app.config.RemoteConfigNetwork
import app.config.ConfigListAdder
import app.config.downloadConfig
import reporting.RemoteConfigErrorDetailsEvent
import reporting.RemoteConfigErrorEvent
import app.model.AgeGateState
import app.model.Analytics
import app.model.AnrWatchDogAction
import app.model.AnrWatchDogConfig
import app.model.ZenvaRioUser
import app.model.AppEntry
import app.model.AppHost
import app.model.AppUpdateBanner
import app.model.ChangeableIcons
import app.model.ConfigObstructions
import app.model.ConfigResult
import app.model.ConnectivityTestHolder
import app.model.DebugConfig
import app.model.HubConfig
import app.model.NativeBannerHolder
import app.model.NativePrivacyPolicyBanner
import app.model.ObstructionArea
import app.model.ObstructionsHolder
import app.model.ObstructionsMode
import app.model.ConfigSource
import app.model.SdkConfig
import app.model.ServiceUrls
import app.model.User
import app.model.UserSupport
import app.model.VideoGallery2
import app.model.WelcomeScreenConfig
import app.model.WelcomeScreenIcon
import app.billing.store.ConfigMapper
import app.util4.ConcurrencyUtil
import app.util4.SingleLiveEvent
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.info.EnvironmentInfo
import app.injection.UidRetriever
import app.analytics3.AnalyticsTracker
import names.intern.NameInterner
import app.analytics.tracker.ServiceDiscoveryStore
import app.util5.AppUtils

/**
 * The dagger.Lazy dependencies are resolved with get() only at the point of use, for example the
 * analytics tracker only when the cached response fails to parse.
 */
class RemoteConfigRepositoryImpl internal constructor(
    private val applicationState: LifecycleProvider,
    private val network: RemoteConfigNetwork,
    @JvmField internal val metadata: RemoteConfigMetadata,
    private val mapper: ConfigMapper,
    private val jsonParser: JsonSerializer,
    private val connectivityObserver: ConnectivityObserver,
    private val cache: RemoteConfigCache,
    private val uidRetriever: dagger.Lazy<UidRetriever>,
    private val environmentInfo: EnvironmentInfo,
    private val serviceDiscovery: dagger.Lazy<ServiceDiscoveryStore>,
    private val analytics: dagger.Lazy<AnalyticsTracker>,
    private val scope: CoroutineScope,
    private val mainDispatcher: CoroutineDispatcher,
    private val defaultDispatcher: CoroutineDispatcher,
) : RemoteConfigRepository, DefaultLifecycleObserver, ConnectivityObserver.OnNetworkAvailableListener {

    /**
     * Null until the startup job or a load parses a response; set back to null when the cached
     * response fails to parse.
     */
    private var config: ConfigResult? = null
    /**
     * The raw JSON behind config, always assigned in the same step so that both describe the same
     * response.
     */
    private var cachedResponse: String? = null
    /**
     * Receives Verified after each successful parse, from the cache or from the network.
     */
    private val state: SingleLiveEvent<AgeGateState> = SingleLiveEvent()
    /**
     * Read and written only inside the coroutine that refresh() launches on mainDispatcher; it
     * stays true across the suspending loadConfig() call.
     */
    private var refreshing = false
    /**
     * The startup job. It sets this back to null as its last step, so later calls to
     * waitInitCache() return at once.
     */
    private var refreshJob: Job? = null

    override fun start() {
        refreshJob = scope.launch {
            // When the cache holds nothing, config stays null and nothing is posted on state.
            cache.load()?.let { response ->
                try {
                    // Parses before storing the raw text, so cachedResponse is never set for a
                    // body that failed to parse.
                    config = parseResponse(response)
                    cachedResponse = response
                    state.postValue(AgeGateState.Verified)
                } catch (e: Exception) {
                    // Both fields are cleared together, so the getters return null and never a
                    // half-loaded state.
                    config = null
                    cachedResponse = null
                    val tracker = analytics.get()
                    tracker.trackEventIfActive(
                        RemoteConfigErrorEvent(
                            "31.8.3",
                            serviceDiscovery.get().getBaseUrl(),
                            e,
                            null
                        )
                    )
                    // A second event carries the same error plus the raw response text that
                    // failed.
                    tracker.trackEventIfActive(
                        RemoteConfigErrorDetailsEvent(
                            "31.8.3",
                            serviceDiscovery.get().getBaseUrl(),
                            e,
                            response
                        )
                    )
                }
            }
            // Runs inside the job itself, so waitInitCache() sees null only after the cache step
            // has finished.
            refreshJob = null
        }
        // Registered right after the launch, not after it completes, so onResume can call
        // refresh() while the cache is still loading. loadConfig() waits for that job through
        // getConfig(), so the cache result cannot overwrite a newer download.
        applicationState.lifecycle.addObserver(this)
    }

    // Suspends until the cached config loaded in initialize() is available
    suspend fun waitInitCache() {
        // With no startup job pending (never started or already done) this returns without
        // suspending.
        refreshJob?.let {
            // Times the wait for the startup job and logs it under the given label.
            ConcurrencyUtil.logExecutionTime(NameInterner.intern("RemoteConfig"), "init cache") {
                it.join()
            }
        }
    }

    override fun refresh(configSource: ConfigSource?) {
        scope.launch(mainDispatcher) {
            // Captured before saveRefreshReason() suspends on defaultDispatcher. It tells the list
            // adder whether a load was already in flight when this reason arrived.
            val oldRefreshing = refreshing

            // The reason is recorded even when this refresh is skipped below, so that a later load
            // can still send it.
            saveRefreshReason(configSource, oldRefreshing)

            if (refreshing || !connectivityObserver.isConnected) {
                // skip when a load is already running or there is no connection
                return@launch
            }
            // Set before the suspending load, so any refresh launched meanwhile sees true and
            // returns early.
            refreshing = true

            val success = loadConfig()

            // Cleared whether or not the load succeeded; after a failure the pending reasons wait
            // for the next trigger.
            refreshing = false

            // Further pending reasons are checked only after a successful load.
            if (success) {
                checkPendingRefresh()
            }
        }
    }

    /**
     * Waits first, so a caller gets null only when nothing could be loaded, not just because the
     * cache read is still running.
     */
    override suspend fun getRawConfig(): String? {
        waitInitCache()
        return cachedResponse
    }

    override suspend fun getConfig(): ConfigResult? {
        waitInitCache()
        return config
    }

    /**
     * Returns the same instance on every call; it receives a value after each successful parse.
     */
    override fun getConfigFlow(): SingleLiveEvent<AgeGateState> {
        return state
    }

    /**
     * Each resume tries a download, subject to refresh()'s connectivity and in-flight checks.
     */
    override fun onResume(owner: LifecycleOwner) {
        connectivityObserver.addListener(this)
        refresh()
    }

    /**
     * After this, onNetworkAvailable() is no longer called, so network changes while paused do not
     * trigger loads.
     */
    override fun onPause(owner: LifecycleOwner) {
        connectivityObserver.removeListener(this)
    }

    // Keeps the reason among the pending sources until a load has sent it. While a load runs,
    // a reason at the head is being sent already, so it is added again for the next load.
    @Suppress("UNCHECKED_CAST")
    private suspend fun saveRefreshReason(reason: ConfigSource?, oldRefreshing: Boolean) = withContext(defaultDispatcher) {
        // A null reason records nothing.
        reason ?: return@withContext
        // The adder gets this repository, the reason, and whether a load was running, and it is
        // applied to the list of pending sources.
        metadata.observeSources(ConfigListAdder(this@RemoteConfigRepositoryImpl, reason, oldRefreshing) as (List<ConfigSource>) -> Unit)
    }

    // Downloads the config for the oldest pending source, caches and parses it and hands it to the
    // observers. Returns false when the download or the parse fails; the old config then stays.
    @Suppress("UNCHECKED_CAST")
    private suspend fun loadConfig(): Boolean = withContext(defaultDispatcher) {
        // Goes through getConfig(), so it waits for the startup cache job. The current timestamp
        // and config are then sent with the download; the timestamp is 0 when no config exists
        // yet.
        val current = getConfig()
        // Null when no source is pending; the download then gets a null source.
        val source = metadata.pendingSources.firstOrNull()
        val result = try {
            val response = network.downloadConfig(current?.timestamp ?: 0L, current, source)
            // Parses before caching, so a body that cannot be parsed is never saved and the
            // previous config and cachedResponse stay as they were.
            val parsed = parseResponse(response)
            cache.save(response)
            config = parsed
            cachedResponse = response
            parsed
        } catch (e: Exception) {
            // On any exception lastUpdate is not touched and the pending source stays at the head
            // of the list for the next attempt.
            return@withContext false
        }
        // Updated only after a successful download and parse.
        metadata.lastUpdate = System.currentTimeMillis()
        // The source just sent leaves the head of the pending list.
        if (source != null) {
            metadata.observeSources { (it as MutableList<ConfigSource>).removeAt(0) }
        }
        state.postValue(AgeGateState.Verified)
        // When the parsed config carries a uid override, the uid is set and a ForceRefresh is
        // requested through refresh(), which applies its own guard.
        handleUidOverride(result)
        true
    }

    /**
     * Runs on mainDispatcher, the same dispatcher on which refresh() reads and writes its flag.
     */
    private suspend fun checkPendingRefresh() = withContext(mainDispatcher) {
        CheckPendingRefreshContinuation(this@RemoteConfigRepositoryImpl).checkPendingRefresh()
    }

    private suspend fun handleUidOverride(config: ConfigResult): Boolean {
        val uid = config.uidOverride ?: return false
        uidRetriever.get().setUid(uid)
        // refresh() only launches a coroutine, so this returns without waiting for the forced
        // load.
        refresh(ConfigSource.ForceRefresh)
        return true
    }

    /**
     * Maps the DTO to domain objects without touching any field of the repository. Missing
     * sections become null, empty lists or fixed defaults, and any thrown exception fails the
     * whole parse.
     */
    private fun parseResponse(response: String): ConfigResult {
        // Throws when the body cannot be deserialized. start() catches this and drops the
        // cached response.
        val data = jsonParser.deserialize(RemoteConfigData::class.java, response)
            ?: throw IllegalStateException("Can't parse response from backend: $response")

        // A missing timestamp becomes 0, and loadConfig() later sends that value with the next
        // download.
        val timeStamp = data.timestamp ?: 0L

        // Only the id of each external app is kept.
        val externalApps = data.externalApps
            ?.map {
                AppEntry(
                    it.id
                )
            }
            ?: emptyList()

        val serviceDiscoveryData = data.serviceDiscovery
        // Always built, even without a service discovery section; in that case all five values are
        // null.
        val serviceUrls = ServiceUrls(
            serviceDiscoveryData?.apiUrl,
            serviceDiscoveryData?.eventsUrl,
            serviceDiscoveryData?.promoUrl,
            serviceDiscoveryData?.reportingUrl,
            serviceDiscoveryData?.environment
        )

        val userSupport = data.userSupport?.let {
            UserSupport(it.helpUrl, it.feedbackUrl, it.enabled)
        }

        val deviceInfo = data.deviceInfo
        // The holder is null only when mode, display obstructions and ANR watchdog are all
        // missing. If any one of them is present, the others fall back to their defaults.
        val obstructions = if (deviceInfo?.obstructionsMode == null &&
            deviceInfo?.displayObstructions == null &&
            deviceInfo?.anrWatchDog == null
        ) {
            null
        } else {
            // Display obstructions are used only when the orientation is exactly "PORTRAIT"; any
            // other value gives null.
            val displayObstructions =
                deviceInfo?.displayObstructions?.takeIf { it.orientation == "PORTRAIT" }?.let { displayObstructionsInfoData ->
                    val obstructionAreas = ArrayList<ObstructionArea>()
                    for (area in displayObstructionsInfoData.obstructions) {
                        // The rect must split on single spaces into exactly four parts. For
                        // example, "0 0 100 50" gives 0, 0, 100, 50, while "0  0 100 50" with a
                        // double space gives five parts and the area is dropped.
                        val positions = area.rect.split(" ").takeIf { it.size == 4 }
                        val obstructionArea = if (positions != null) {
                            try {
                                ObstructionArea(
                                    positions[0].toInt(),
                                    positions[1].toInt(),
                                    positions[2].toInt(),
                                    positions[3].toInt(),
                                    area.blocking
                                )
                            } catch (e: NumberFormatException) {
                                // An area with a non-integer part is skipped instead of failing
                                // the whole parse.
                                null
                            }
                        } else {
                            null
                        }
                        obstructionArea?.let {
                            obstructionAreas.add(it)
                        }
                    }
                    // When no area survives, displayObstructions is null even though the section
                    // was present.
                    obstructionAreas.takeIf { it.isNotEmpty() }?.let {
                        ConfigObstructions(
                            it,
                            displayObstructionsInfoData.overrideApi
                        )
                    }
                }
            // Matching is case-sensitive, so "local" or a missing mode gives None.
            val obstructionsMode = when (deviceInfo?.obstructionsMode) {
                "LOCAL" -> ObstructionsMode.Local
                "REMOTE" -> ObstructionsMode.Remote
                "ALL" -> ObstructionsMode.All
                "NONE" -> ObstructionsMode.None
                else -> ObstructionsMode.None
            }
            // An action code that matches no AnrWatchDogAction drops the whole watchdog config.
            // The threshold is raised to at least 4000: a threshold of 2500 becomes 4000, while
            // 6000 stays 6000.
            val anrWatchDogConfig = deviceInfo?.anrWatchDog?.let { anrWatchDogData ->
                AnrWatchDogAction.values().firstOrNull { it.code == anrWatchDogData.action }?.let { action ->
                    AnrWatchDogConfig(
                        maxOf(4000L, anrWatchDogData.threshold),
                        action,
                        anrWatchDogData.memoryTrimLevelFilters
                    )
                }
            }
            ObstructionsHolder(
                displayObstructions,
                obstructionsMode,
                anrWatchDogConfig
            )
        }

        val nativeBannerInfo =
            data.nativePrivacyPolicyBanner?.let { NativePrivacyPolicyBanner(it.id, it.title, it.url) }
        val appUpdateAction = data.appUpdateAction
        val appUpdateTitle = data.appUpdateTitle
        val appUpdateUrl = data.appUpdateUrl
        // A title and an action together give a full banner with an optional URL. Otherwise a URL
        // alone gives a URL-only banner. For example, an action with no title plus a URL keeps
        // only the URL, and a title with no action and no URL gives no banner.
        val appUpdateBannerInfo = if (appUpdateAction != null && appUpdateTitle != null) {
            AppUpdateBanner(appUpdateTitle, appUpdateAction, appUpdateUrl)
        } else if (appUpdateUrl != null) {
            AppUpdateBanner(null, null, appUpdateUrl)
        } else {
            null
        }
        // The holder is null only when both the privacy banner and the update banner are absent.
        val nativeBanner = if (nativeBannerInfo != null || appUpdateBannerInfo != null) {
            NativeBannerHolder(
                nativeBannerInfo,
                appUpdateBannerInfo
            )
        } else {
            null
        }

        // Defaults to true when the device info section or this field is missing.
        val isOverlayPrivacy = deviceInfo?.overlayPrivacy ?: true

        val analyticsUrls: List<String> = data.urls ?: emptyList()
        val reportingId = data.reportingId

        val analyticsInfo = Analytics(isOverlayPrivacy, analyticsUrls, reportingId)

        // A popup setting whose id starts with "Interstitial" (any case) overrides the matching
        // fields of ad.interstitial below: its session and last-show silences give the interval
        // and the first/last/next windows, its daily cap the number of ads.
        val tableCaptionDataInterstitial =
            data.ext?.popupSettings?.firstOrNull {
                // The first matching setting wins, and the match is on the prefix only, so an id
                // such as "INTERSTITIAL_main" also qualifies.
                it.id.startsWith(
                    "Interstitial",
                    ignoreCase = true
                )
            }

        val adData = data.ad
        val interstitialConfig = adData?.interstitial
        // For each window value, a value present in the popup setting is used on its own: when the
        // mapper returns null for it, the result is 0 and the ad data is not consulted. Otherwise
        // the ad window list must hold exactly two entries. For firstLastShowWindow [a, b], a
        // feeds the third argument and b the fourth; a list of three entries gives 0 for both.
        val adInterstitialData: Interstitial =
            Interstitial(
                mapper.mapProvidersRefreshInterval(adData?.interstitialRefreshInterval) ?: 120_000L,
                mapper.mapProvidersRefreshInterval(tableCaptionDataInterstitial?.showSessionSilenceDuration ?: interstitialConfig?.interval)
                    ?: 120_000L,
                tableCaptionDataInterstitial?.firstStartSilenceDuration?.let { mapper.mapProvidersRefreshInterval(it) ?: 0L }
                    ?: interstitialConfig?.firstLastShowWindow?.takeIf { it.size == 2 }
                        ?.let { mapper.mapProvidersRefreshInterval(it.first()) }
                    ?: 0L,
                tableCaptionDataInterstitial?.prepareLastShowSilenceDuration?.let { mapper.mapProvidersRefreshInterval(it) ?: 0L }
                    ?: interstitialConfig?.firstLastShowWindow?.takeIf { it.size == 2 }
                        ?.let { mapper.mapProvidersRefreshInterval(it.last()) }
                    ?: 0L,
                tableCaptionDataInterstitial?.showLastShowSilenceDuration?.let { mapper.mapProvidersRefreshInterval(it) ?: 0L }
                    ?: interstitialConfig?.nextShowWindow?.takeIf { it.size == 2 }
                        ?.let { mapper.mapProvidersRefreshInterval(it.first()) }
                    ?: 0L,
                tableCaptionDataInterstitial?.prepareSessionSilenceDuration?.let { mapper.mapProvidersRefreshInterval(it) ?: 0L }
                    ?: interstitialConfig?.nextShowWindow?.takeIf { it.size == 2 }
                        ?.let { mapper.mapProvidersRefreshInterval(it.last()) }
                    ?: 0L,
                tableCaptionDataInterstitial?.dailyCap ?: interstitialConfig?.maxNumberOfAds ?: 0,
                (tableCaptionDataInterstitial?.validTransitionList ?: interstitialConfig?.transitions)
                    ?.map { Transition(it.from, it.to) } ?: emptyList()
            )

        // A missing or unmappable interval becomes 120000, the same default used for both
        // interstitial intervals.
        val rewardedLoadTime = mapper.mapProvidersRefreshInterval(adData?.rewardedRefreshInterval) ?: 120_000L

        val adRewardedData =
            Rewarded(rewardedLoadTime)

        // The splash interval has no default and may be null.
        val adSplashData =
            Splash(mapper.mapProvidersRefreshInterval(adData?.splashRefreshInterval))

        val adConfigData = Ads(
            adData?.ratio,
            adInterstitialData,
            adRewardedData,
            adSplashData
        )

        // The SDK counts as disabled when the flag is absent.
        val useVinkSDK = data.sdkEnabled ?: false
        val sdkConfig = SdkConfig(data.sdkKey, useVinkSDK)

        val isUserPaying = data.userData?.paying ?: false
        val isAdEnabledV2 = data.adsEnabled ?: false
        val userCountry = data.userData?.country
        // Defaults to true here, while VideoGallery2 below receives the raw value, which may be
        // null.
        val shouldOverrideCountry =
            data.privacy?.overrideCountry ?: true

        val zenvaRioCountryType =
            data.userData?.zenvaRio?.let { ZenvaRioUser(it.gapiPlayerId, it.ageGroup) }

        val userConfigData = User(
            isUserPaying,
            isAdEnabledV2,
            userCountry,
            shouldOverrideCountry,
            zenvaRioCountryType
        )

        val mAppHost = AppHost(data.appHost)
        // Enabled only when the flag is explicitly true; a missing grid or a null flag gives
        // false.
        val debugCellEnabled = data.debugGrid?.enabled == true
        val debugConfig = DebugConfig(data.debugId, debugCellEnabled)
        val se = data.connectivity?.let { ConnectivityTestHolder(it.urls) }

        // Age group types are mapped without a null check, while missing modes become an empty
        // list.
        val mZenvaRio = data.zenvaRio?.let { zenvaRioData ->
            val countryTypes = zenvaRioData.ageGroupTypes.map { countryTag ->
                AgeGroupType(
                    countryTag.name,
                    countryTag.minAge,
                    countryTag.maxAge
                )
            }
            val modesOfDay = zenvaRioData.modes?.map { timeConfig ->
                ZenvaRioMode(
                    timeConfig.ageGroupType,
                    timeConfig.maxIapPrice,
                    timeConfig.maxMonthlyExpenditure,
                    timeConfig.maxInGameTimeMinutes,
                    timeConfig.gameTimeRules.map { rule ->
                        GameTimeRule(
                            rule.date,
                            rule.maxInGameTimeMinutes,
                            rule.playIntervals.map {
                                // Start and end hours are colon-separated number lists, converted
                                // to milliseconds together with the rule's date.
                                PlayInterval(
                                    AppUtils.totalDurationMillis(AppUtils.parseColonIntList(it.startHour), rule.date),
                                    AppUtils.totalDurationMillis(AppUtils.parseColonIntList(it.endHour), rule.date)
                                )
                            }
                        )
                    }
                )
            } ?: emptyList()

            ZenvaRio(
                countryTypes,
                modesOfDay
            )
        }

        val promo = data.promo
        val mGameWall = promo?.let {
            // Within a present promo section, gameWall is read without a null check, and most
            // missing flags and lists fall back to false, true, 0 or empty lists.
            val gameWall = it.gameWall
            // PriorityPlan.valueOf throws on unknown names, which fails
            // the whole parse.
            GameWallConfig(
                gameWall.enabled,
                gameWall.showAdBanner ?: false,
                gameWall.showAdLabel ?: true,
                gameWall.offers?.map { offerData ->
                    Offer(
                        offerData.id,
                        offerData.appId,
                        offerData.advertisedAppIdPrefix ?: "",
                        offerData.actionUrl,
                        offerData.clickUrl,
                        offerData.iconUrl,
                        offerData.videoUrl,
                        offerData.videoCap,
                        // The offer data carries no creative, badge, signature or payload.
                        null,
                        offerData.name,
                        null,
                        offerData.impressionUrl,
                        null,
                        null
                    )
                } ?: emptyList(),
                gameWall.connectedApps?.map { connectedAppData ->
                    ConnectedApp(
                        connectedAppData.appId,
                        connectedAppData.iconUrl,
                        connectedAppData.name,
                        connectedAppData.autoConnect
                    )
                } ?: emptyList(),
                gameWall.layoutSettings?.map { layoutData ->
                    LayoutSetting(
                        layoutData.unitType,
                        layoutData.priorityPlan.map { PriorityPlan.valueOf(it) },
                        layoutData.maxPositions
                    )
                } ?: emptyList(),
                gameWall.rewardEnabled ?: false,
                gameWall.rewardAmount ?: 0,
                gameWall.rewardInterval,
                gameWall.impressionUrl,
                gameWall.boardingIconsSession,
                gameWall.boardingVideoUnitSession,
                gameWall.showVideoGallery ?: false
            )
        }

        // Null when promo is missing. When promo is present but has no hub data, the result is a
        // HubConfig with no welcome screen and a false flag.
        val mHub = promo?.let {
            val hubData = it.hub
            val welcomeScreen = hubData?.welcomeScreenConfigurationData?.let { screen ->
                WelcomeScreenConfig(
                    screen.useStoreOverlay,
                    screen.icons?.map { icon ->
                        WelcomeScreenIcon(
                            icon.appId,
                            icon.advertisedAppIdPrefix,
                            icon.actionUrl,
                            icon.clickUrl,
                            icon.impressionUrl,
                            icon.iconUrl
                        )
                    } ?: emptyList()
                )
            }
            // The banner flag records only whether hub house data is present.
            HubConfig(welcomeScreen, hubData?.hubHouseConfigurationData != null)
        }

        // When the icons entry is missing, changeable icons default to false and the icon name to
        // null.
        val mIDS = data.config7?.let {
            val icons = it.icons
            ChangeableIcons(
                icons?.changeableIcons ?: false,
                icons?.iconName
            )
        }

        val privacy = data.privacy?.let { VideoGallery2(it.policyVersion, it.overrideCountry) }

        // The uid override is passed through unchanged; loadConfig() uses it through
        // handleUidOverride().
        val configResult = ConfigResult(
            timeStamp,
            data.uidOverride,
            externalApps,
            serviceUrls,
            userSupport,
            obstructions,
            nativeBanner,
            analyticsInfo,
            adConfigData,
            sdkConfig,
            userConfigData,
            mAppHost,
            debugConfig,
            se,
            mZenvaRio,
            mGameWall,
            mHub,
            mIDS,
            privacy
        )

        return configResult
    }

    /**
     * Called only between onResume and onPause, while this repository is registered as a listener.
     */
    override fun onNetworkAvailable() {
        refresh()
    }
}
