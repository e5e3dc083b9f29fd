/*
 * Sets up the ad presenters and services from one shared dependency component and offers load and
 * start calls that wait for that setup to finish. The init call runs initSequence, which creates
 * or reuses the component, wires the presenters and services, registers proxies, initializes
 * persistence, runs the installers and then completes initComplete. The public load and start
 * methods pass their work to loadAfterInit or afterInit. The private suspend helpers await
 * initComplete before they touch any presenter. Config changes reach AdsConfigObserver, which
 * calls back into appConfigUpdated.
 */
package com.ixtenix.inventory.navidad

import android.app.Activity
import android.content.Context
import android.view.ViewGroup
import ads6.AdEventListener
import ads6.AdUnitsObserver
import com.ixtenix.inventory.api.core.AdUnits
import ads6.O7AdsSettings
import com.ixtenix.felis.core.config.Config
import ads.registry.AdComponent
import ads.registry.AdProvider
import inject.Providers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.felis.di.ComponentLocator
import module.ComponentModule
import network.cacheConfigCoroutine
import ads.presenter.AppServiceBundle
import rtb.adapter.RtbBidHandler
import app.setup.Installer
import app.setup.ServicesInstaller
import java.beans.PropertyChangeSupport
import java.util.ServiceConfigurationError
import ads.presenter.AdsConfigObserver
import kotlinx.coroutines.coroutineScope

class O7AdsNavidad : Ads() {

    private suspend fun CoroutineScope.initSequence(context: Context, settings: O7AdsSettings) {

        propertyChangeSupport = PropertyChangeSupport(this)

        // The shared component is created on first use only
        if (AdProvider.Holder.sharedInstance == null) {
            AdProvider.Holder.sharedInstance = AdComponent(ComponentModule(2), context, propertyChangeSupport, settings)
        }
        // The cast yields null only while sharedInstance is still unset, and in that case the
        // elvis throws.
        val component = AdProvider.Holder.sharedInstance as AdComponent?
                ?: throw UninitializedPropertyAccessException("lateinit property instance has not been initialized")

        // Presenters are wrapped with Providers.lazy and are fetched through get() only later,
        // inside the helpers that have already awaited initComplete.
        defaultInterstitial = Providers.lazy(component.interstitialPresenterProvider)
        defaultBanner = Providers.lazy(component.adPresenterProviderB)
        adjustableBanner = Providers.lazy(component.adPresenterProviderC)
        defaultZenmeVia = Providers.lazy(component.zenmeViaAdTypeProvider)
        defaultTalbeVio = Providers.lazy(component.talbeVioAdTypeProvider)
        defaultIxbeVan = Providers.lazy(component.bannerAdPresenterProvider)
        defaultRewarded = Providers.lazy(component.adRendererProvider)
        ttftvMrec = Providers.lazy(component.adSessionProvider)
        defaultNative = Providers.lazy(component.adOverlayProvider)
        defaultSplash = Providers.lazy(component.adLauncherProvider)
        hotSplash = Providers.lazy(component.adLauncherProviderB)
        defaultGameWallGrid = Providers.lazy(component.gameWallGridAdTypeProvider)

        // Unlike the presenters above, these services are fetched right away with get(), so every
        // one of them exists before the rest of the sequence uses them.
        this@O7AdsNavidad.context = component.context
        this@O7AdsNavidad.appServices = component.appServices.get()
        this@O7AdsNavidad.updateService = component.adManagerProvider.get()
        this@O7AdsNavidad.taskExecutorService = component.taskExecutorService.get()
        this@O7AdsNavidad.persistenceService = component.deviceInfoProvider.get()
        this@O7AdsNavidad.propertyChangeSupport = component.propertyChangeSupport
        this@O7AdsNavidad.lifecycleObserver = component.adLifecycleObservationProvider.get()
        this@O7AdsNavidad.externalTracker = Providers.lazy(component.serviceImplementationProvider)
        // This value comes from ComponentLocator rather than the component, and it must be set
        // before persistenceService.initialize reads it below.
        this@O7AdsNavidad.environmentInfo = ComponentLocator.getCountryManager()
        this@O7AdsNavidad.settings = component.eventDispatcher
        this@O7AdsNavidad.adProviderService = component.adConfigStore.get()
        this@O7AdsNavidad.legislationService = component.adSettingsProvider.get()

        this@O7AdsNavidad.mainDispatcher = Dispatchers.Main

        // When the settings carry no factory list, no proxy is registered.
        settings.adProviderProxyFactories?.forEach {
            adProviderService.registerProxy(it)
        }

        val config = ComponentLocator.getConfig()

        persistenceService.initialize(context, config, environmentInfo)

        // The config cache runs only when the update service's persistence reports isEnabled(). It
        // is launched in updateService.scope on IO and not awaited, so init carries on without it.
        this@O7AdsNavidad.updateService.persistenceService.takeIf {
            it.isEnabled()
        }?.let {
            updateService.scope.launch(Dispatchers.IO) { cacheConfigCoroutine(updateService) }
        }

        // This call suspends until every installer has run on the IO dispatcher.
        loadNavidadAdProviders(appServices)

        observeFelisConfigChanges(config)

        // The observer is registered from the main dispatcher, and init then resumes on its own
        // context.
        withContext(mainDispatcher) {
            ComponentLocator.getApplicationState().lifecycle.addObserver(this@O7AdsNavidad)
        }

        // Completing only after every field is set and both observers are registered lets each
        // helper that awaits initComplete read these fields directly.
        initComplete.complete(Unit)
    }

    private suspend fun loadHotSplash(activity: Activity, adUnitsObserver: AdUnitsObserver) {
        initComplete.await()
        hotSplash.get().awaitAd(activity, adUnitsObserver)
    }

    internal suspend fun loadNavidadAdProviders(appServices: AppServiceBundle) {
        withContext(Dispatchers.IO) {
            // Failures while creating the installers are reported as service configuration errors
            val installers = try {
                listOf<Installer>(
                        ServicesInstaller())
            } catch (e: Throwable) {
                throw ServiceConfigurationError(e.message, e)
            }
            // Exceptions thrown by install itself fall outside the try above, so they propagate
            // unwrapped.
            installers.forEach {
                it.install(appServices)
            }
        }
    }

    private suspend fun loadSplashAd(activity: Activity, adUnitsObserver: AdUnitsObserver) {
        initComplete.await()
        defaultSplash.get().awaitAd(activity, adUnitsObserver)
    }

    /**
     * This serves as the transform in observeConfig: each config is mapped to its fetched feature
     * flags.
     */
    private suspend fun configChangeObserver(config: Config) = config.fetchFeatureFlags()

    private suspend fun preloadAdjustableBannerAds(activity: Activity, adUnitsObserver: AdUnitsObserver) {
        initComplete.await()
        adjustableBanner.get().selectAd(activity, adUnitsObserver)
    }

    private suspend fun preloadBanners(activity: Activity, adUnitsObserver: AdUnitsObserver) {
        initComplete.await()
        defaultBanner.get().selectAd(activity, adUnitsObserver)
    }

    private suspend fun startAdjustableBanners(group: ViewGroup, activity: Activity, listener: AdEventListener) {
        initComplete.await()
        // Presenting switches to the main dispatcher, with the container wrapped in an
        // RtbBidHandler.
        withContext(Dispatchers.Main) {
            adjustableBanner.get().present(activity, RtbBidHandler(group), listener)
        }
    }

    private suspend fun startBanners(group: ViewGroup, activity: Activity, listener: AdEventListener) {
        initComplete.await()
        withContext(Dispatchers.Main) {
            defaultBanner.get().present(activity, RtbBidHandler(group), listener)
        }
    }

    /**
     * A null settings value is replaced by a default O7AdsSettings(). coroutineScope gives
     * initSequence its receiver and returns once the sequence ends, but jobs launched in
     * updateService.scope are not awaited.
     */
    override suspend fun init(context: Context, settings: O7AdsSettings?) = coroutineScope {
        initSequence(context, settings ?: O7AdsSettings())
    }

    override fun loadSplash(activity: Activity, loadEventListener: AdUnitsObserver) {
        // This call is non-suspending: the splash load runs as a block given to loadAfterInit.
        loadAfterInit { loadSplashAd(activity, loadEventListener) }
    }

    override fun preloadAdjustableBanners(activity: Activity, loadEventListener: AdUnitsObserver) {
        loadAfterInit { preloadAdjustableBannerAds(activity, loadEventListener) }
    }

    override fun startAdjustableBanners(activity: Activity, bannerContainer: ViewGroup, listener: AdEventListener) {
        // The public signature takes the activity first, while the private helper takes the
        // container first.
        afterInit { startAdjustableBanners(bannerContainer, activity, listener) }
    }

    override fun startBanners(activity: Activity, bannerContainer: ViewGroup, listener: AdEventListener) {
        // The default banner has no load call of its own: starting it selects its ads, which its
        // controller shows and refreshes from its queue.
        loadAfterInit { preloadBanners(activity, BannerSelection) }
        // The caller's listener reaches only present, and the preload reports to BannerSelection
        // instead.
        afterInit { startBanners(bannerContainer, activity, listener) }
    }

    /** The default banner's selection tells nobody: its controller takes the ads from its queue. */
    private object BannerSelection : AdUnitsObserver {
        /**
         * Both callbacks are empty on purpose, so load results are ignored here.
         */
        override fun onLoadFailed(adUnits: AdUnits) {}
        override fun onLoaded(adUnits: AdUnits) {}
    }

    /** Each change of the app config's ads part (its feature flags) reaches [appConfigUpdated]. */
    private fun observeFelisConfigChanges(config: Config) {
        // The observer is registered with observeForever and is never removed in this class.
        config.observeConfig { configChangeObserver(it) }.observeForever(AdsConfigObserver(this))
    }

    /**
     * The ads config depends on the app config (its country and reporting ids): once that changes,
     * the config update runs again when it is due, as on the app's start.
     */
    @JvmName("appConfigUpdated\$o7_inventory_navidad_o7Release")
    internal fun appConfigUpdated() {
        // The launch returns at once. The update starts, with useWorker = true, only when
        // shouldUpdateConfig() returns true at that moment.
        updateService.scope.launch {
            if (updateService.shouldUpdateConfig()) updateService.start(useWorker = true)
        }
    }
}
