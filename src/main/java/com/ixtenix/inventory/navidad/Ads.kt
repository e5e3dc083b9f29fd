package com.ixtenix.inventory.navidad

import ads.lifecycle.AdObserverAction
import ads.lifecycle.LifecycleObserver
import ads.presenter.AdLauncher
import ads.presenter.AdOverlay
import ads.presenter.AdPresenter
import ads.presenter.AdRenderer
import ads.presenter.AdSession
import ads.presenter.AppServiceBundle
import ads.presenter.BannerAdPresenter
import ads.presenter.InlineAdPresenter
import ads6.AdEventListener
import ads6.AdUnitsObserver
import ads6.AdsApi
import ads6.O7AdsSettings
import android.app.Activity
import android.content.Context
import android.view.ViewGroup
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import app.felis.di.ComponentLocator
import app.info.ExtendedEnvironmentInfo
import app.inventory.network.AdProviderService
import app.inventory.network.InventoryConfigProvider
import app.inventory.network.LegislationService
import app.inventory.network.NetworkUpdateService
import app.factory.LifecycleProvider
import app.setup.ServiceImplementation
import com.ixtenix.felis.core.config.Config
import com.ixtenix.inventory.api.core.AdIconData
import core.AsyncRunner
import java.beans.PropertyChangeSupport
import ad.selection.reportNonFatalCrashToBugsnagIfEnabled
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import rtb.adapter.RtbBidHandler

/**
 * The ads SDK's state behind [AdsApi]: the ad-type presenters and services that
 * [O7AdsNavidad]'s init sequence takes from the ad component, and the API members that forward to
 * them. Every call made before the init sequence has finished waits for it (or, for the plain
 * getters, answers as if no ad were there).
 */
abstract class Ads : AdsApi, DefaultLifecycleObserver {

    lateinit var propertyChangeSupport: PropertyChangeSupport
    lateinit var defaultInterstitial: dagger.Lazy<InlineAdPresenter>
    lateinit var defaultBanner: dagger.Lazy<AdPresenter>
    lateinit var adjustableBanner: dagger.Lazy<AdPresenter>
    lateinit var defaultZenmeVia: dagger.Lazy<AdType.ZenmeVia>
    lateinit var defaultTalbeVio: dagger.Lazy<AdType.TalbeVio>
    lateinit var defaultIxbeVan: dagger.Lazy<BannerAdPresenter>
    lateinit var defaultRewarded: dagger.Lazy<AdRenderer>
    lateinit var ttftvMrec: dagger.Lazy<AdSession>
    lateinit var defaultNative: dagger.Lazy<AdOverlay>
    lateinit var defaultSplash: dagger.Lazy<AdLauncher>
    lateinit var hotSplash: dagger.Lazy<AdLauncher>
    lateinit var defaultGameWallGrid: dagger.Lazy<AdType.GameWallGrid>
    lateinit var context: Context
    lateinit var appServices: AppServiceBundle
    lateinit var updateService: NetworkUpdateService
    lateinit var taskExecutorService: AsyncRunner
    lateinit var persistenceService: InventoryConfigProvider
    lateinit var lifecycleObserver: LifecycleObserver
    lateinit var externalTracker: dagger.Lazy<ServiceImplementation>
    lateinit var environmentInfo: ExtendedEnvironmentInfo
    lateinit var settings: O7AdsSettings
    lateinit var adProviderService: AdProviderService
    lateinit var legislationService: LegislationService
    lateinit var mainDispatcher: CoroutineDispatcher

    val initComplete = CompletableDeferred<Unit>()

    /** Runs the API's non-suspending load and show calls; each waits for the init sequence. */
    private val scope = MainScope()

    /**
     * A call that fails is reported as a non-fatal crash (when the ads config enables that), as
     * the selectors report theirs, and does not take the app down.
     */
    protected fun afterInit(block: suspend () -> Unit) {
        scope.launch {
            initComplete.await()
            try {
                block()
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                appServices.reportNonFatalCrashToBugsnagIfEnabled(e)
            }
        }
    }

    /**
     * A load selects its ad, and the selection waits for its adapters, which load on the main
     * thread: so the load runs on the SDK's task executor.
     */
    protected fun loadAfterInit(block: suspend () -> Unit) =
        afterInit { withContext(taskExecutorService.getScope().coroutineContext.minusKey(Job)) { block() } }

    override suspend fun zenmeViaEnabled(): Boolean {
        initComplete.await()
        return defaultZenmeVia.get().isEnabled()
    }

    override suspend fun isLoadOnFirstSession(): Boolean {
        initComplete.await()
        return defaultZenmeVia.get().isLoadOnFirstSession()
    }

    override fun getTalbeVioIconPath(): String? =
        if (initComplete.isCompleted) defaultTalbeVio.get().getPlacementId() else null

    override suspend fun talbeVioEnabled(): Boolean {
        initComplete.await()
        return defaultTalbeVio.get().prepareAd()
    }

    override fun getGameWallGridIconData(): List<AdIconData?> =
        if (initComplete.isCompleted) defaultGameWallGrid.get().adIcons else emptyList()

    /** No network of this build asks for a dangerous permission. */
    override fun getExternalDangerousPermissions(): List<String> = emptyList()

    override fun stopAdjustableBanners() = afterInit { adjustableBanner.get().hide() }

    /** The banners follow their container's bounds by themselves; nothing to redo here. */
    override fun bannerPositionChanged() {}

    override fun stopBanners() = afterInit { defaultBanner.get().hide() }

    override fun showSplash(activity: Activity, listener: AdEventListener) =
        afterInit { defaultSplash.get().present(activity, listener) }

    override fun showInterstitial(activity: Activity, listener: AdEventListener) =
        afterInit { defaultInterstitial.get().show(activity, listener) }

    override fun showRewarded(activity: Activity, listener: AdEventListener) =
        afterInit { defaultRewarded.get().display(activity, listener) }

    override fun showIxbeVan(activity: Activity, contentContainer: ViewGroup, listener: AdEventListener) =
        afterInit { defaultIxbeVan.get().attach(activity, contentContainer, listener) }

    override fun showTalbeVio(activity: Activity, listener: AdEventListener) =
        afterInit { defaultTalbeVio.get().showAd(activity, listener) }

    override fun showZenmeVia(activity: Activity, listener: AdEventListener) =
        afterInit { defaultZenmeVia.get().showAd(activity, listener) }

    override fun showMrec(activity: Activity, contentContainer: ViewGroup, listener: AdEventListener) =
        afterInit { ttftvMrec.get().attach(activity, RtbBidHandler(contentContainer), listener) }

    override fun showGameWallGrid(activity: Activity, listener: AdEventListener) =
        afterInit { defaultGameWallGrid.get().showAd(activity, listener) }

    override fun loadInterstitial(activity: Activity, loadEventListener: AdUnitsObserver) =
        loadAfterInit { defaultInterstitial.get().awaitResult(activity, loadEventListener) }

    override fun loadRewarded(activity: Activity, loadEventListener: AdUnitsObserver) =
        loadAfterInit { defaultRewarded.get().awaitAd(activity, loadEventListener) }

    override fun loadIxbeVan(activity: Activity, loadEventListener: AdUnitsObserver) =
        loadAfterInit { defaultIxbeVan.get().awaitAd(activity, loadEventListener) }

    override fun loadTalbeVio(activity: Activity, loadEventListener: AdUnitsObserver) =
        loadAfterInit { defaultTalbeVio.get().loadAd(activity, loadEventListener) }

    override fun loadZenmeVia(activity: Activity, loadEventListener: AdUnitsObserver) =
        loadAfterInit { defaultZenmeVia.get().loadAd(activity, loadEventListener) }

    override fun loadMrec(activity: Activity, loadEventListener: AdUnitsObserver) =
        loadAfterInit { ttftvMrec.get().awaitAd(activity, loadEventListener) }

    override fun loadGameWallGrid(activity: Activity, loadEventListener: AdUnitsObserver) =
        loadAfterInit { defaultGameWallGrid.get().loadAd(activity, loadEventListener) }

    override fun loadNative(activity: Activity, loadEventListener: AdUnitsObserver) =
        loadAfterInit { defaultNative.get().awaitInteraction(activity, loadEventListener) }

    override fun closeIxbeVan() = afterInit { defaultIxbeVan.get().hide() }

    override fun onResume(activity: Activity) =
        afterInit { lifecycleObserver.updateLifecycle(AdObserverAction.ON_RESUME) }

    /** The selectors follow the app's start and stop (below), not an activity's pause. */
    override fun onPause(activity: Activity) {}

    override fun bannerMaxHeight(): Int = if (initComplete.isCompleted) defaultBanner.get().priority else 0

    override fun destroy() = afterInit { lifecycleObserver.updateLifecycle(AdObserverAction.ON_DESTROY) }

    override suspend fun updateSettings(block: O7AdsSettings.() -> Unit) {
        initComplete.await()
        settings.block()
    }

    /** The app's process coming to the foreground and leaving it, as the selectors read them. */
    override fun onStart(owner: LifecycleOwner) {
        lifecycleObserver.updateLifecycle(AdObserverAction.CLIENT_LIFECYCLE_START)
    }

    override fun onStop(owner: LifecycleOwner) {
        lifecycleObserver.updateLifecycle(AdObserverAction.CLIENT_LIFECYCLE_STOP)
    }
}

// The init sequence reads the locator's services in their Java getter form.
internal fun ComponentLocator.getCountryManager(): ExtendedEnvironmentInfo = countryManager

internal fun ComponentLocator.getConfig(): Config = config

internal fun ComponentLocator.getApplicationState(): LifecycleProvider = applicationState
