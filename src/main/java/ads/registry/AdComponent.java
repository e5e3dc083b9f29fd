package ads.registry;

import android.content.Context;

import ad.selection.AdSelectionFactory;
import ad.selection.AdSelectionStrategy;
import ad.selection.AdSelectorListener;
import ads.presenter.AdLauncher;
import ads.presenter.AdOverlay;
import ads.presenter.AdPresenter;
import ads.presenter.AdRenderer;
import ads.presenter.AdSession;
import ads.presenter.AppServiceBundle;
import ads.presenter.BannerAdPresenter;
import ads.presenter.InlineAdPresenter;
import ads.lifecycle.LifecycleObserver;
import ads.rewarded.RewardedAdSelectorController;
import ads.banner.AdjustableBannerContainerFactory;
import ads.banner.BannerAppContainerFactory;
import ads.splash.SplashDisplayController;
import ads6.AdsSettings;
import adapters.AdAdapterFactory;
import adapters.AdAdapterFactoryProvider;
import adapters.AdNetworkFactory;
import adapters.AdapterFilterFactory;
import adapters.AdapterProvider;
import adapters.external.ExternalAdapterFactory;
import adapters.primary.PrimaryAdapterFactory;
import ad.factory.adapter.AdapterFactoryProvider;
import app.ads3.AdapterSource;
import app.ads3.DefaultAdapterSourceProvider;
import app.ads.display.ActivityAdLauncher;
import app.ads.display.AdDisplayStrategyProvider;
import app.ads.display.AdResultListener;
import app.ads.queue.AdQueue;
import app.adevent.AdEventJson;
import app.banner.BannerListener;
import app.banner.BannerStateHandler;
import app.bidding.BiddingAdapterFactory;
import app.inventory.network.AdProviderService;
import app.inventory.network.AnalyticsService;
import app.inventory.network.AppEnvironment2;
import app.inventory.network.AppEnvironment2Factory;
import app.inventory.network.AppEnvironmentFactory;
import app.inventory.network.ConfigFactory;
import app.inventory.network.InventoryConfigProvider;
import app.inventory.network.LegislationService;
import app.inventory.network.LegislationServiceFactory;
import app.inventory.network.NetworkUpdateService;
import app.inventory.network.NetworkUpdateService_Factory;
import app.inventory.network.NetworkingServiceFactory;
import app.inventory.network.StorageFactory;
import app.ads.interstitial2.InterstitialCallbacks;
import app.rtb.RtbNotifier;
import app.setup.ServiceImplementation;
import core.AsyncRunner;
import core.ServiceProvider;
import presentation.Presenter;
import textutil.CommonUtils;
import com.ixtenix.inventory.navidad.AdType$ZenmeVia;
import com.ixtenix.inventory.navidad.AdType$GameWallGrid;
import com.ixtenix.inventory.navidad.AdType$TalbeVio;
import com.ixtenix.inventory.navidad.o7.services.NetworkingService;
import com.ixtenix.inventory.navidad.o7.services.RealtimeEventsService;

import java.beans.PropertyChangeSupport;
import java.util.ArrayList;
import java.util.List;

/**
 * Wires every ad type's providers by hand: queues, adapter sources, selection strategy, and the
 * per-type selector, display and launcher chains. Fields are final and read by simple name, so
 * each one must be assigned before any later line passes it on.
 */
public final class AdComponent implements AdProvider {
    public final Context context;
    public final PropertyChangeSupport propertyChangeSupport;
    public final AdsSettings eventDispatcher;
    public final gp.e_2<AdProviderService> deviceInfoProvider;
    public final ComplianceProvider complianceProvider;
    public final gp.e_2<LegislationService> adSettingsProvider;
    public final TrackerProvider trackerProvider;
    public final gp.e_2<NetworkingService> networkingService;
    public final ConnectivityObserverProvider timeProvider;
    public final AdServiceFactory sessionProvider;
    public final gp.e_2<kotlinx.coroutines.d_2> coroutineDispatchers;
    public final CoroutineScopeFactory taskExecutorProvider;
    public final gp.e_2<RealtimeEventsService> adNetworkClient;
    public final gp.e_2<AnalyticsService> adCache;
    public final gp.e_2<InventoryConfigProvider> adConfigStore;
    public final InstalledAppsProviderFactory appLifecycleProvider;
    public final gp.d_2 contextHolder;
    public final gp.e_2<AppEnvironment2> adRequestFactory;
    public final gp.e_2<AsyncRunner> taskExecutorService;
    public final gp.e_2<AppServiceBundle> appServices;
    public final gp.e_2<AdNetworkFactory> adInterfaceProvider;
    public final gp.e_2<AdAdapterFactory> primaryAdapterFactoryProvider;
    public final gp.e_2<NetworkUpdateService> adManagerProvider;
    public final gp.e_2<LifecycleObserver> adLifecycleObservationProvider;
    public final gp.e_2<AdQueue> adStorageA;
    public final gp.e_2<AdQueue> adStorageB;
    public final gp.e_2<AdQueue> adStorageC;
    public final gp.e_2<AdQueue> adStorageD;
    public final gp.e_2<AdQueue> adStorageE;
    public final gp.e_2<AdQueue> adStorageF;
    public final gp.e_2<AdQueue> adStorageG;
    public final gp.e_2<AdQueue> adStorageH;
    public final gp.e_2<AdQueue> adStorageI;
    public final gp.e_2<AdQueue> adStorageJ;
    public final gp.e_2<AdQueue> adStorageK;
    public final AdFilterSetFactory adAdapterRegistryHolder;
    public final gp.g_2 adAdapterRegistry;
    public final ExternalAdapterFactory adCallbackFactory;
    public final gp.e_2<AdAdapterFactory> adCallbackProvider;
    public final BiddingAdapterFactory adLoaderFactory;
    public final gp.e_2<AdAdapterFactory> adLoaderProvider;
    public final AdapterFactoryProvider adCacheFactory;
    public final gp.e_2<AdAdapterFactory> adCacheProvider;
    public final DefaultAdapterSourceProvider adapterSourceFactory;
    public final gp.e_2<AdapterSource> adRegistryProvider;
    public final gp.e_2<AdQueue> slotStorageA;
    public final gp.e_2<AdQueue> slotStorageB;
    public final gp.e_2<AdQueue> slotStorageC;
    public final gp.e_2<AdQueue> slotStorageD;
    public final gp.e_2<AdQueue> slotStorageE;
    public final gp.e_2<AdQueue> slotStorageF;
    public final gp.e_2<AdQueue> slotStorageG;
    public final gp.e_2<AdQueue> slotStorageH;
    public final gp.e_2<AdQueue> slotStorageI;
    public final gp.e_2<AdQueue> slotStorageJ;
    public final gp.e_2<AdQueue> slotStorageK;
    public final gp.e_2<AdQueue> slotStorageL;
    public final gp.e_2<AdQueue> slotStorageM;
    public final gp.e_2<AdQueue> slotStorageN;
    public final gp.e_2<AdQueue> slotStorageO;
    public final gp.e_2<RtbNotifier> rtbNotifierProvider;
    public final gp.d_2 propertyChangeHolder;
    public final AdapterProvider adapterProvider;
    public final gp.e_2<AdapterFilterFactory> adnetworkProvider;
    public final gp.e_2<AdQueue> adStorageL;
    public final gp.e_2<AdQueue> adStorageM;
    public final AdAdapterFactoryProvider adAdapterFactoryProvider;
    public final AdSelectionFactory adSelectionFactory;
    public final gp.e_2<AdSelectionStrategy> adSelectionStrategyProvider;
    public final gp.e_2<AdSelectorListener> adSelectorListenerProvider;
    public final gp.e_2<AdDisplayStrategyProvider> adDisplayStrategyProvider;
    public final gp.e_2<AdResultListener> adResultListenerProvider;
    public final gp.e_2<AdEventJson> adEventJsonProvider;
    public final gp.e_2<ActivityAdLauncher> activityAdLauncherProvider;
    public final gp.e_2<AdPresenter> interstitialPresenterProvider;
    public final gp.e_2<AdSelectorListener> adSelectorListenerProviderB;
    public final gp.e_2<AdDisplayStrategyProvider> adDisplayStrategyProviderB;
    public final gp.e_2<BannerStateHandler> bannerStateHandlerProvider;
    public final BannerAppContainerFactory bannerAppContainerFactory;
    public final gp.e_2<BannerListener> bannerListenerProvider;
    public final gp.e_2<InlineAdPresenter> adPresenterProviderB;
    public final gp.e_2<AdSelectorListener> adSelectorListenerProviderC;
    public final gp.e_2<AdDisplayStrategyProvider> adDisplayStrategyProviderC;
    public final gp.e_2<BannerStateHandler> bannerStateHandlerProviderB;
    public final AdjustableBannerContainerFactory adjustableBannerContainerFactory;
    public final gp.e_2<BannerListener> bannerListenerProviderB;
    public final gp.e_2<InlineAdPresenter> adPresenterProviderC;
    public final gp.e_2<AdSelectorListener> adSelectorListenerProviderD;
    public final gp.e_2<AdDisplayStrategyProvider> adDisplayStrategyProviderD;
    public final gp.e_2<AdResultListener> adResultListenerProviderB;
    public final gp.e_2<ActivityAdLauncher> activityAdLauncherProviderB;
    public final gp.e_2<AdType$ZenmeVia> zenmeViaAdTypeProvider;
    public final gp.e_2<AdSelectorListener> adSelectorListenerProviderE;
    public final gp.e_2<AdDisplayStrategyProvider> adDisplayStrategyProviderE;
    public final gp.e_2<AdResultListener> adResultListenerProviderC;
    public final gp.e_2<ActivityAdLauncher> activityAdLauncherProviderC;
    public final gp.e_2<AdType$TalbeVio> talbeVioAdTypeProvider;
    public final gp.e_2<AdSelectorListener> adSelectorListenerProviderF;
    public final gp.e_2<AdDisplayStrategyProvider> adDisplayStrategyProviderF;
    public final gp.e_2<AdResultListener> adResultListenerProviderD;
    public final gp.e_2<Presenter> presenterProvider;
    public final gp.e_2<BannerAdPresenter> bannerAdPresenterProvider;
    public final gp.e_2<RewardedAdSelectorController> rewardedAdSelectorControllerProvider;
    public final gp.e_2<AdDisplayStrategyProvider> adDisplayStrategyProviderG;
    public final gp.e_2<AdResultListener> adResultListenerProviderE;
    public final gp.e_2<ActivityAdLauncher> activityAdLauncherProviderD;
    public final gp.e_2<AdRenderer> adRendererProvider;
    public final gp.e_2<AdSelectorListener> adSelectorListenerProviderG;
    public final gp.e_2<AdDisplayStrategyProvider> adDisplayStrategyProviderH;
    public final gp.e_2<AdResultListener> adResultListenerProviderF;
    public final gp.e_2<Presenter> presenterProviderB;
    public final gp.e_2<AdSession> adSessionProvider;
    public final gp.e_2<AdSelectorListener> adSelectorListenerProviderH;
    public final gp.e_2<AdDisplayStrategyProvider> adDisplayStrategyProviderI;
    public final gp.e_2<AdResultListener> adResultListenerProviderG;
    public final gp.e_2<InterstitialCallbacks> interstitialCallbacksProvider;
    public final gp.e_2<AdOverlay> adOverlayProvider;
    public final gp.e_2<AdSelectorListener> adSelectorListenerProviderI;
    public final gp.e_2<AdDisplayStrategyProvider> adDisplayStrategyProviderJ;
    public final gp.e_2<AdResultListener> adResultListenerProviderH;
    public final gp.e_2<SplashDisplayController> splashDisplayControllerProvider;
    public final gp.e_2<AdLauncher> adLauncherProvider;
    public final gp.e_2<AdSelectorListener> adSelectorListenerProviderJ;
    public final gp.e_2<AdDisplayStrategyProvider> adDisplayStrategyProviderK;
    public final gp.e_2<AdResultListener> adResultListenerProviderI;
    public final gp.e_2<SplashDisplayController> splashDisplayControllerProviderB;
    public final gp.e_2<AdLauncher> adLauncherProviderB;
    public final gp.e_2<AdSelectorListener> adSelectorListenerProviderK;
    public final gp.e_2<AdDisplayStrategyProvider> adDisplayStrategyProviderL;
    public final gp.e_2<AdResultListener> adResultListenerProviderJ;
    public final gp.e_2<ActivityAdLauncher> activityAdLauncherProviderE;
    public final gp.e_2<AdType$GameWallGrid> gameWallGridAdTypeProvider;
    public final gp.e_2<ServiceImplementation> serviceImplementationProvider;

    /**
     * The statement order follows the dependencies. Java rejects reading a blank final field by
     * simple name before it is definitely assigned, so moving a line above one of its inputs stops
     * compilation. The commonUtils argument is not read in this constructor.
     */
    public AdComponent(CommonUtils commonUtils, Context context, PropertyChangeSupport propertyChangeSupport, AdsSettings adsSettings) {
        this.context = context;
        this.propertyChangeSupport = propertyChangeSupport;
        this.eventDispatcher = adsSettings;

        deviceInfoProvider = gp.b_2.c(AdPluginServiceFactory.InstanceHolder.instance);
        // Kept as a bare provider because it is used twice: inside LegislationServiceFactory and
        // directly by DisplayAdSelectorFactory below. Each get() on it repeats the
        // ComponentLocator lookup.
        complianceProvider = new ComplianceProvider();
        adSettingsProvider = gp.b_2.c(new LegislationServiceFactory(complianceProvider));
        trackerProvider = new TrackerProvider();
        // Local because only NetworkingServiceFactory consumes it.
        NetworkingFactory sonarProvider = new NetworkingFactory();
        networkingService = gp.b_2.c(new NetworkingServiceFactory(sonarProvider));

        timeProvider = new ConnectivityObserverProvider();
        sessionProvider = new AdServiceFactory();
        coroutineDispatchers = gp.b_2.c(ThreadPoolDispatcherFactory.ThreadPoolHolder.INSTANCE);
        // Needs coroutineDispatchers, so it must stay below it.
        taskExecutorProvider = new CoroutineScopeFactory(coroutineDispatchers);

        // Consumes networkingService, deviceInfoProvider, timeProvider, sessionProvider and
        // taskExecutorProvider, all of which are assigned above. adCache on the next line in turn
        // consumes adNetworkClient.
        adNetworkClient = gp.b_2.c(new AppEnvironmentFactory(networkingService, deviceInfoProvider, timeProvider, sessionProvider, taskExecutorProvider));
        adCache = gp.b_2.c(new ConfigFactory(deviceInfoProvider, trackerProvider, adNetworkClient));
        adConfigStore = gp.b_2.c(StorageFactory.Holder.instance);
        appLifecycleProvider = new InstalledAppsProviderFactory();
        // Despite its name, this holder is built from the AdsSettings argument, not the Context.
        // The Context gets its own holder further down.
        contextHolder = gp.d_2.a(adsSettings);
        adRequestFactory = gp.b_2.c(new AppEnvironment2Factory(sessionProvider, appLifecycleProvider, contextHolder));

        taskExecutorService = gp.b_2.c(new ServiceProvider(taskExecutorProvider));
        // Gathers six providers into appServices. Almost every factory below takes appServices, so
        // this line has to stay ahead of them.
        appServices = gp.b_2.c(new AppServicesFactory(deviceInfoProvider, adSettingsProvider, adCache, adConfigStore, adRequestFactory, taskExecutorService));
        ConnectivitySettingsProvider connectivitySettingsProvider = new ConnectivitySettingsProvider();
        adInterfaceProvider = gp.b_2.c(new ConnectivityTrackerFactory(appServices, timeProvider, connectivitySettingsProvider));
        primaryAdapterFactoryProvider = gp.b_2.c(new PrimaryAdapterFactory(appServices, adInterfaceProvider));

        // This holder wraps the Android Context and is passed only to
        // NetworkUpdateService_Factory, alongside the AdsSettings holder.
        gp.d_2 appContextHolder = gp.d_2.a(context);
        adManagerProvider = gp.b_2.c(new NetworkUpdateService_Factory(appContextHolder, deviceInfoProvider, contextHolder, taskExecutorProvider));

        // Every queue, selector and launcher factory below shares this one lifecycle observer
        // provider. It is built from taskExecutorService, so it comes after that.
        adLifecycleObservationProvider = gp.b_2.c(new AdLifecycleObserverProvider(taskExecutorService));

        // Queues A to K. Only the connectivity-based one also takes appServices and timeProvider;
        // the rest need just the lifecycle observer provider.
        adStorageA = gp.b_2.c(new ConnectivityAdStorageFactory(appServices, timeProvider, adLifecycleObservationProvider));
        adStorageB = gp.b_2.c(new AdLifecycleObserverAltFactory(adLifecycleObservationProvider));
        adStorageC = gp.b_2.c(new AdStorageControllerBinder(adLifecycleObservationProvider));
        adStorageD = gp.b_2.c(new AdStorageControllerCreator(adLifecycleObservationProvider));
        adStorageE = gp.b_2.c(new AdStorageControllerFactory(adLifecycleObservationProvider));
        adStorageF = gp.b_2.c(new LifecycleAdProviderB(adLifecycleObservationProvider));
        adStorageG = gp.b_2.c(new LifecycleObserverFactoryC(adLifecycleObservationProvider));
        adStorageH = gp.b_2.c(new LifecycleInterstitialFactory(adLifecycleObservationProvider));
        adStorageI = gp.b_2.c(new LifecycleObserverFactoryE(adLifecycleObservationProvider));
        adStorageJ = gp.b_2.c(new AdStorageControllerBuilder(adLifecycleObservationProvider));
        adStorageK = gp.b_2.c(new LifecycleObserverFactoryA(adLifecycleObservationProvider));

        // The registry is built from two single-element lists: one with the primary adapter
        // factory provider, and one with the filter-set factory. Both lists are sized for exactly
        // one entry.
        adAdapterRegistryHolder = new AdFilterSetFactory(appServices, adInterfaceProvider);
        gp.d_2 defaultSetHolder = gp.g_2.c;
        List providers = new ArrayList<>(1);
        List setProviders = new ArrayList<>(1);
        setProviders.add(adAdapterRegistryHolder);
        providers.add(primaryAdapterFactoryProvider);
        adAdapterRegistry = new gp.g_2<>(providers, setProviders);
        // The external, bidding and plain adapter factories are each kept both raw and wrapped.
        // Only the wrapped forms reach DefaultAdapterSourceProvider.
        adCallbackFactory = new ExternalAdapterFactory(appServices, adInterfaceProvider);
        adCallbackProvider = gp.b_2.c(adCallbackFactory);
        adLoaderFactory = new BiddingAdapterFactory(appServices, adInterfaceProvider);
        adLoaderProvider = gp.b_2.c(adLoaderFactory);
        adCacheFactory = new AdapterFactoryProvider(appServices, adInterfaceProvider);
        adCacheProvider = gp.b_2.c(adCacheFactory);
        // adRegistryProvider combines the registry with the three adapter factories. Every
        // selector listener factory below receives it, so it must exist before the first of them.
        adapterSourceFactory = new DefaultAdapterSourceProvider(appServices, adAdapterRegistry, adCallbackProvider, adLoaderProvider, adCacheProvider);
        adRegistryProvider = gp.b_2.c(adapterSourceFactory);

        // Slot queues A to O. A, B and L also take appServices and timeProvider.
        slotStorageA = gp.b_2.c(new ConnectivityAwareAdStorageFactory(appServices, timeProvider, adLifecycleObservationProvider));
        slotStorageB = gp.b_2.c(new ConnectivityRewardedFactory(appServices, timeProvider, adLifecycleObservationProvider));
        slotStorageC = gp.b_2.c(new LifecycleObserverBindingFactory(adLifecycleObservationProvider));
        slotStorageD = gp.b_2.c(new AdStorageControllerHolderProvider(adLifecycleObservationProvider));
        slotStorageE = gp.b_2.c(new LifecycleObserverFactory(adLifecycleObservationProvider));
        slotStorageF = gp.b_2.c(new AdStorageControllerProvider(adLifecycleObservationProvider));
        slotStorageG = gp.b_2.c(new LifecycleAdProviderC(adLifecycleObservationProvider));
        slotStorageH = gp.b_2.c(new LifecycleObserverFactoryD(adLifecycleObservationProvider));
        slotStorageI = gp.b_2.c(new AdLifecycleObserverFactory(adLifecycleObservationProvider));
        slotStorageJ = gp.b_2.c(new LifecycleAdProvider(adLifecycleObservationProvider));
        slotStorageK = gp.b_2.c(new AdStorageControllerResolver(adLifecycleObservationProvider));
        slotStorageL = gp.b_2.c(new ConnectivityBoundAdStorageFactory(appServices, timeProvider, adLifecycleObservationProvider));
        slotStorageM = gp.b_2.c(new AdLifecycleBindingFactory(adLifecycleObservationProvider));
        slotStorageN = gp.b_2.c(new AdStorageControllerSupplier(adLifecycleObservationProvider));
        slotStorageO = gp.b_2.c(new LifecycleObserverFactoryB(adLifecycleObservationProvider));

        rtbNotifierProvider = gp.b_2.c(AppServicesFactory2.AppServicesHolder.INSTANCE);

        propertyChangeHolder = gp.d_2.a(propertyChangeSupport);

        // Arguments are positional. Slot queues A to O go in letter order, followed by the RTB
        // notifier, the adapter source and the property-change holder. Reordering same-typed
        // providers compiles without error but mismatches the slots.
        adapterProvider = new AdapterProvider(slotStorageA,
                slotStorageB,
                slotStorageC,
                slotStorageD,
                slotStorageE,
                slotStorageF,
                slotStorageG,
                slotStorageH,
                slotStorageI,
                slotStorageJ,
                slotStorageK,
                slotStorageL,
                slotStorageM,
                slotStorageN,
                slotStorageO,
                rtbNotifierProvider,
                adRegistryProvider,
                propertyChangeHolder);

        adnetworkProvider = gp.b_2.c(ConnectivityStateFactory.ConnectivityStateFactoryHolder.instance);
        adStorageL = gp.b_2.c(new ConnectivityBannerFactory(appServices, timeProvider, adLifecycleObservationProvider));
        adStorageM = gp.b_2.c(new LifecycleRewardedFactory(appServices, adLifecycleObservationProvider));
        // This order is deliberately not alphabetical, and it must match the constructor's
        // parameters position by position. All entries share one type, so a swap still compiles.
        // adStorageD, adStorageK's neighbours in the slot list (slotStorageJ and slotStorageK) are
        // handed over elsewhere, not here; adStorageD goes only to the rewarded controller.
        adAdapterFactoryProvider = new AdAdapterFactoryProvider(adStorageA,
                adStorageL,
                adStorageB,
                adStorageH,
                adStorageI,
                adStorageJ,
                adStorageC,
                adStorageE,
                adStorageM,
                adStorageF,
                adStorageG,
                slotStorageA,
                slotStorageB,
                slotStorageC,
                slotStorageI,
                slotStorageD,
                slotStorageF,
                slotStorageE,
                slotStorageG,
                slotStorageH,
                slotStorageL,
                slotStorageM,
                slotStorageN,
                adStorageK,
                slotStorageO,
                rtbNotifierProvider);
        // Selection combines the slot-based adapterProvider, the connectivity state and the
        // adapter factory provider. Every ad type's selector listener below takes the wrapped
        // strategy from the next line.
        adSelectionFactory = new AdSelectionFactory(adapterProvider, adnetworkProvider, adAdapterFactoryProvider);
        adSelectionStrategyProvider = gp.b_2.c(adSelectionFactory);
        // Interstitial chain. The selector listener, display strategy and result listener are all
        // given adStorageB. The launcher combines the display strategy and result listener, and
        // the presenter pairs the launcher with the selector.
        adSelectorListenerProvider = gp.b_2.c(new InterstitialAdControllerFactory(adRegistryProvider, adSelectionStrategyProvider, adStorageB, taskExecutorService, appServices, propertyChangeHolder, adLifecycleObservationProvider));
        adDisplayStrategyProvider = gp.b_2.c(new DisplayRegistryAltFactory(adStorageB));
        adResultListenerProvider = gp.b_2.c(new ImpressionStoreFactoryC(adStorageB));
        adEventJsonProvider = gp.b_2.c(AdEventUtilProvider.AdEventUtilProviderHolder.instance);
        activityAdLauncherProvider = gp.b_2.c(new InterstitialAdFactory(adDisplayStrategyProvider, adResultListenerProvider, taskExecutorService, appServices, adEventJsonProvider));
        interstitialPresenterProvider = gp.b_2.c(new InterstitialSelectorFactory(adSelectorListenerProvider, activityAdLauncherProvider));

        // Banner chain on adStorageA. It has a state handler and a container factory instead of a
        // result listener and activity launcher.
        adSelectorListenerProviderB = gp.b_2.c(new DefaultBannerAdFactory(adRegistryProvider, adSelectionStrategyProvider, adStorageA, taskExecutorService, appServices, propertyChangeHolder, adLifecycleObservationProvider));
        adDisplayStrategyProviderB = gp.b_2.c(new AdStorageRegistryLazyFactory(adStorageA));
        bannerStateHandlerProvider = gp.b_2.c(new AdStorageRouterBuilder(adStorageA));
        bannerAppContainerFactory = new BannerAppContainerFactory(appServices);
        bannerListenerProvider = gp.b_2.c(new DefaultBannerFactory(adDisplayStrategyProviderB, bannerStateHandlerProvider, adStorageA, taskExecutorService, bannerAppContainerFactory, appServices, adEventJsonProvider, adLifecycleObservationProvider));
        adPresenterProviderB = gp.b_2.c(new AdPresenterImpl(adSelectorListenerProviderB, bannerListenerProvider));
        // The adjustable banner repeats the banner chain, using adStorageL and its own container
        // factory.
        adSelectorListenerProviderC = gp.b_2.c(new MrecContainerFactory(adRegistryProvider, adSelectionStrategyProvider, adStorageL, taskExecutorService, appServices, propertyChangeHolder, adLifecycleObservationProvider));
        adDisplayStrategyProviderC = gp.b_2.c(new AdStorageRegistryFactory(adStorageL));
        bannerStateHandlerProviderB = gp.b_2.c(new AdStorageRouterFactory(adStorageL));
        adjustableBannerContainerFactory = new AdjustableBannerContainerFactory(appServices);
        bannerListenerProviderB = gp.b_2.c(new AdjustableBannerFactory(adDisplayStrategyProviderC, bannerStateHandlerProviderB, adStorageL, taskExecutorService, adjustableBannerContainerFactory, appServices, adEventJsonProvider, adLifecycleObservationProvider));
        adPresenterProviderC = gp.b_2.c(new SelectorDisplayFactory(adSelectorListenerProviderC, bannerListenerProviderB));
        // Auto news chain, using adStorageH throughout.
        adSelectorListenerProviderD = gp.b_2.c(new ZenmeViaAdFactory(adRegistryProvider, adSelectionStrategyProvider, adStorageH, taskExecutorService, appServices, propertyChangeHolder, adLifecycleObservationProvider));
        adDisplayStrategyProviderD = gp.b_2.c(new DisplayRegistryFactory(adStorageH));
        adResultListenerProviderB = gp.b_2.c(new AdUnitResultProcessorFactory(adStorageH));
        activityAdLauncherProviderB = gp.b_2.c(new ZenmeViaFactory(adDisplayStrategyProviderD, adResultListenerProviderB, taskExecutorService, appServices, adEventJsonProvider));
        zenmeViaAdTypeProvider = gp.b_2.c(new ZenmeViaSelectorFactory(adSelectorListenerProviderD, activityAdLauncherProviderB));
        // Manual news chain, using adStorageI throughout.
        adSelectorListenerProviderE = gp.b_2.c(new TalbeVioAdControllerFactory(adRegistryProvider, adSelectionStrategyProvider, adStorageI, taskExecutorService, appServices, propertyChangeHolder, adLifecycleObservationProvider));
        adDisplayStrategyProviderE = gp.b_2.c(new AdDisplayRegistryFactory(adStorageI));
        adResultListenerProviderC = gp.b_2.c(new ImpressionStoreFactoryD(adStorageI));
        activityAdLauncherProviderC = gp.b_2.c(new TalbeVioAdFactory(adDisplayStrategyProviderE, adResultListenerProviderC, taskExecutorService, appServices, adEventJsonProvider));
        talbeVioAdTypeProvider = gp.b_2.c(new TalbeVioSelectorFactory(adSelectorListenerProviderE, activityAdLauncherProviderC));

        adSelectorListenerProviderF = gp.b_2.c(new IxbeVanAdFactory2(adRegistryProvider, adSelectionStrategyProvider, adStorageJ, taskExecutorService, appServices, propertyChangeHolder, adLifecycleObservationProvider));

        adDisplayStrategyProviderF = gp.b_2.c(new DisplayRegistryNamedFactory(adStorageJ));
        adResultListenerProviderD = gp.b_2.c(new ImpressionStoreFactoryA(adStorageJ));
        presenterProvider = gp.b_2.c(new IxbeVanAdFactory(adDisplayStrategyProviderF, adResultListenerProviderD, adStorageJ, taskExecutorService, appServices, adEventJsonProvider, adLifecycleObservationProvider));

        bannerAdPresenterProvider = gp.b_2.c(new PlacementSelectorFactory(adSelectorListenerProviderF, presenterProvider));
        // Rewarded is the only chain with two queues. The controller gets both C and D, the
        // display strategy reads D, and the result listener reads C. Swapping them splits display
        // and results across the wrong queues.
        rewardedAdSelectorControllerProvider = gp.b_2.c(new RewardedAdControllerFactory(adRegistryProvider, adSelectionStrategyProvider, adStorageC, adStorageD, taskExecutorService, appServices, propertyChangeHolder, adLifecycleObservationProvider));
        adDisplayStrategyProviderG = gp.b_2.c(new StorageDisplayRegistryFactory(adStorageD));
        adResultListenerProviderE = gp.b_2.c(new AdStorageHandlerProvider(adStorageC));
        activityAdLauncherProviderD = gp.b_2.c(new RewardedAdFactory(adDisplayStrategyProviderG, adResultListenerProviderE, taskExecutorService, appServices, adEventJsonProvider));

        // The rewarded renderer also takes the bare complianceProvider, so it triggers a fresh
        // compliance lookup on each get().
        adRendererProvider = gp.b_2.c(new DisplayAdSelectorFactory(rewardedAdSelectorControllerProvider, activityAdLauncherProviderD, complianceProvider, appServices));
        // TTFTV MREC chain on adStorageM. Like dream bubble, its presenter also receives the queue
        // directly.
        adSelectorListenerProviderG = gp.b_2.c(new TtftvMrecAdProvider(adRegistryProvider, adSelectionStrategyProvider, adStorageM, taskExecutorService, appServices, propertyChangeHolder, adLifecycleObservationProvider));
        adDisplayStrategyProviderH = gp.b_2.c(new AdDisplayRegistrySupplier(adStorageM));
        adResultListenerProviderF = gp.b_2.c(new AdStorageHandlerProviderC(adStorageM));
        presenterProviderB = gp.b_2.c(new MrecAdUnitFactory(adDisplayStrategyProviderH, adResultListenerProviderF, adStorageM, taskExecutorService, appServices, adEventJsonProvider, adLifecycleObservationProvider));
        adSessionProvider = gp.b_2.c(new MrecSelectorAdFactory(adSelectorListenerProviderG, presenterProviderB));

        // Native chain on adStorageE. Its launcher is typed as InterstitialCallbacks.
        adSelectorListenerProviderH = gp.b_2.c(new NativeAdControllerFactory(adRegistryProvider, adSelectionStrategyProvider, adStorageE, taskExecutorService, appServices, propertyChangeHolder, adLifecycleObservationProvider));
        adDisplayStrategyProviderI = gp.b_2.c(new AdDisplayRegistryBinder(adStorageE));
        adResultListenerProviderG = gp.b_2.c(new ImpressionStoreFactoryE(adStorageE));
        interstitialCallbacksProvider = gp.b_2.c(new NativeAdFactory(adDisplayStrategyProviderI, adResultListenerProviderG, taskExecutorService, appServices, adEventJsonProvider));
        adOverlayProvider = gp.b_2.c(new NativeSelectorBindingFactory(adSelectorListenerProviderH, interstitialCallbacksProvider));
        // Splash chain on adStorageF.
        adSelectorListenerProviderI = gp.b_2.c(new SplashAdControllerFactory(adRegistryProvider, adSelectionStrategyProvider, adStorageF, taskExecutorService, appServices, propertyChangeHolder, adLifecycleObservationProvider));
        adDisplayStrategyProviderJ = gp.b_2.c(new AdDisplayRegistryCreator(adStorageF));
        adResultListenerProviderH = gp.b_2.c(new MrecAdStorageProvider(adStorageF));
        splashDisplayControllerProvider = gp.b_2.c(new SplashDisplayFactory(adDisplayStrategyProviderJ, adResultListenerProviderH, taskExecutorService, appServices, adEventJsonProvider));
        adLauncherProvider = gp.b_2.c(new ThirdPartySelectorFactory(adSelectorListenerProviderI, splashDisplayControllerProvider));
        // Hot splash chain on adStorageG. It mirrors splash but has its own queue and factories.
        adSelectorListenerProviderJ = gp.b_2.c(new HotSplashAdProvider(adRegistryProvider, adSelectionStrategyProvider, adStorageG, taskExecutorService, appServices, propertyChangeHolder, adLifecycleObservationProvider));
        adDisplayStrategyProviderK = gp.b_2.c(new AdDisplayRegistryProvider(adStorageG));
        adResultListenerProviderI = gp.b_2.c(new AdStorageHandlerProviderB(adStorageG));
        splashDisplayControllerProviderB = gp.b_2.c(new HotSplashAdFactory(adDisplayStrategyProviderK, adResultListenerProviderI, taskExecutorService, appServices, adEventJsonProvider));
        adLauncherProviderB = gp.b_2.c(new AdSelectorDisplayFactory(adSelectorListenerProviderJ, splashDisplayControllerProviderB));

        // Game wall grid chain on adStorageK.
        adSelectorListenerProviderK = gp.b_2.c(new GameWallGridAdProvider(adRegistryProvider, adSelectionStrategyProvider, adStorageK, taskExecutorService, appServices, propertyChangeHolder, adLifecycleObservationProvider));
        adDisplayStrategyProviderL = gp.b_2.c(new DisplayRegistryBoundFactory(adStorageK));
        adResultListenerProviderJ = gp.b_2.c(new ImpressionStoreFactoryB(adStorageK));
        activityAdLauncherProviderE = gp.b_2.c(new GameWallGridAdFactory(adDisplayStrategyProviderL, adResultListenerProviderJ, taskExecutorService, appServices, adEventJsonProvider));
        gameWallGridAdTypeProvider = gp.b_2.c(new GameWallGridAdFactory2(adSelectorListenerProviderK, activityAdLauncherProviderE));

        serviceImplementationProvider = gp.b_2.c(ServiceIteratorProvider.ServiceIteratorProviderHolder.instance);
    }

    /**
     * Returns whatever adManagerProvider yields. It is built from the Context holder, device info,
     * the AdsSettings holder and the task executor.
     */
    @Override
    public NetworkUpdateService getProvider() {
        return adManagerProvider.get();
    }
}
