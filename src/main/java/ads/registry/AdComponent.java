/*
 * Builds the whole ad object graph in one constructor from an Android Context, a
 * PropertyChangeSupport and an O7AdsSettings object, and exposes parts of it through the three
 * AdProvider methods at the end. Shared services come first: device info, legislation, networking,
 * the coroutine dispatcher, analytics config, the AppServiceBundle and the LifecycleObserver. Then
 * come the AdQueue instances, the adapter registries and the selection strategy, and finally one
 * selector-plus-display pipeline per ad format. Most providers are wrapped by
 * DoubleCheck.provider, so each object is made on its first get() and reused by every dependant,
 * while the unwrapped factories make a new object on each get().
 */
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
import ads6.O7AdsSettings;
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
import module.ComponentModule;
import com.ixtenix.inventory.navidad.AdType;
import com.ixtenix.inventory.navidad.o7.services.NetworkingService;
import com.ixtenix.inventory.navidad.o7.services.RealtimeEventsService;

import java.beans.PropertyChangeSupport;
import java.util.ArrayList;
import java.util.List;

public final class AdComponent implements AdProvider {
    /**
     * The three constructor arguments are kept as fields, but the object graph receives them only
     * through InstanceFactory holders built in the constructor, never through these fields.
     */
    public final Context context;
    public final PropertyChangeSupport propertyChangeSupport;
    public final O7AdsSettings eventDispatcher;
    /**
     * Cached device-info source shared by the environment, config, app-services and network-update
     * factories; getDeviceInfoProvider hands out this same provider, so callers see the instance
     * the graph uses.
     */
    public final dagger.internal.Provider<InventoryConfigProvider> deviceInfoProvider;
    /**
     * Not wrapped in DoubleCheck, so every get() on it queries ComponentLocator again; it is given
     * to LegislationServiceFactory and DisplayAdSelectorFactory.
     */
    public final ComplianceProvider complianceProvider;
    public final dagger.internal.Provider<LegislationService> adSettingsProvider;
    public final TrackerProvider trackerProvider;
    public final dagger.internal.Provider<NetworkingService> networkingService;
    /**
     * Unwrapped factory passed to AppEnvironmentFactory, ConnectivityTrackerFactory and the queue
     * factories that also take appServices (adStorageA, adStorageL, slotStorageA, slotStorageB,
     * slotStorageL).
     */
    public final ConnectivityObserverProvider timeProvider;
    public final AdServiceFactory sessionProvider;
    /**
     * One cached dispatcher; taskExecutorProvider wraps it without caching and feeds
     * AppEnvironmentFactory, ServiceProvider and NetworkUpdateService_Factory.
     */
    public final dagger.internal.Provider<kotlinx.coroutines.CoroutineDispatcher> coroutineDispatchers;
    public final CoroutineScopeFactory taskExecutorProvider;
    public final dagger.internal.Provider<RealtimeEventsService> adNetworkClient;
    public final dagger.internal.Provider<AnalyticsService> adCache;
    public final dagger.internal.Provider<AdProviderService> adConfigStore;
    public final InstalledAppsProviderFactory appLifecycleProvider;
    /**
     * Holds the O7AdsSettings instance and is passed to AppEnvironment2Factory and
     * NetworkUpdateService_Factory.
     */
    public final dagger.internal.InstanceFactory contextHolder;
    public final dagger.internal.Provider<AppEnvironment2> adRequestFactory;
    public final dagger.internal.Provider<AsyncRunner> taskExecutorService;
    /**
     * Passed to nearly every downstream factory; because it is cached, all of them share one
     * AppServiceBundle.
     */
    public final dagger.internal.Provider<AppServiceBundle> appServices;
    public final dagger.internal.Provider<AdapterFilterFactory> adInterfaceProvider;
    public final dagger.internal.Provider<AdAdapterFactory> primaryAdapterFactoryProvider;
    public final dagger.internal.Provider<NetworkUpdateService> adManagerProvider;
    /**
     * One LifecycleObserver shared by every queue factory and by every format's selector factory.
     */
    public final dagger.internal.Provider<LifecycleObserver> adLifecycleObservationProvider;
    /**
     * Cached queues; a format's selector, display strategy and result listener are all built from
     * the same letter, so with DoubleCheck they act on a single AdQueue object.
     */
    public final dagger.internal.Provider<AdQueue> adStorageA;
    public final dagger.internal.Provider<AdQueue> adStorageB;
    public final dagger.internal.Provider<AdQueue> adStorageC;
    public final dagger.internal.Provider<AdQueue> adStorageD;
    public final dagger.internal.Provider<AdQueue> adStorageE;
    public final dagger.internal.Provider<AdQueue> adStorageF;
    public final dagger.internal.Provider<AdQueue> adStorageG;
    public final dagger.internal.Provider<AdQueue> adStorageH;
    public final dagger.internal.Provider<AdQueue> adStorageI;
    public final dagger.internal.Provider<AdQueue> adStorageJ;
    public final dagger.internal.Provider<AdQueue> adStorageK;
    public final AdFilterSetFactory adAdapterRegistryHolder;
    /**
     * Set of AdAdapterFactory built from the primary adapter factory plus the collection from
     * adAdapterRegistryHolder; it is not cached, so each get() rebuilds the set.
     */
    public final dagger.internal.SetFactory adAdapterRegistry;
    public final ExternalAdapterFactory adCallbackFactory;
    public final dagger.internal.Provider<AdAdapterFactory> adCallbackProvider;
    public final BiddingAdapterFactory adLoaderFactory;
    public final dagger.internal.Provider<AdAdapterFactory> adLoaderProvider;
    public final AdapterFactoryProvider adCacheFactory;
    public final dagger.internal.Provider<AdAdapterFactory> adCacheProvider;
    public final DefaultAdapterSourceProvider adapterSourceFactory;
    public final dagger.internal.Provider<AdapterSource> adRegistryProvider;
    /**
     * Fifteen more cached queues; all fifteen go to AdapterProvider in letter order, and most of
     * them also go to AdAdapterFactoryProvider in a different order.
     */
    public final dagger.internal.Provider<AdQueue> slotStorageA;
    public final dagger.internal.Provider<AdQueue> slotStorageB;
    public final dagger.internal.Provider<AdQueue> slotStorageC;
    public final dagger.internal.Provider<AdQueue> slotStorageD;
    public final dagger.internal.Provider<AdQueue> slotStorageE;
    public final dagger.internal.Provider<AdQueue> slotStorageF;
    public final dagger.internal.Provider<AdQueue> slotStorageG;
    public final dagger.internal.Provider<AdQueue> slotStorageH;
    public final dagger.internal.Provider<AdQueue> slotStorageI;
    public final dagger.internal.Provider<AdQueue> slotStorageJ;
    public final dagger.internal.Provider<AdQueue> slotStorageK;
    public final dagger.internal.Provider<AdQueue> slotStorageL;
    public final dagger.internal.Provider<AdQueue> slotStorageM;
    public final dagger.internal.Provider<AdQueue> slotStorageN;
    public final dagger.internal.Provider<AdQueue> slotStorageO;
    public final dagger.internal.Provider<RtbNotifier> rtbNotifierProvider;
    /**
     * Holds the PropertyChangeSupport argument; every selector factory casts this holder's value
     * back to PropertyChangeSupport.
     */
    public final dagger.internal.InstanceFactory propertyChangeHolder;
    /**
     * Kept unwrapped, unlike most providers here; its only consumer shown is AdSelectionFactory.
     */
    public final AdapterProvider adapterProvider;
    public final dagger.internal.Provider<AdNetworkFactory> adnetworkProvider;
    public final dagger.internal.Provider<AdQueue> adStorageL;
    public final dagger.internal.Provider<AdQueue> adStorageM;
    public final AdAdapterFactoryProvider adAdapterFactoryProvider;
    public final AdSelectionFactory adSelectionFactory;
    /**
     * The single cached selection strategy that every format's selector factory receives.
     */
    public final dagger.internal.Provider<AdSelectionStrategy> adSelectionStrategyProvider;
    public final dagger.internal.Provider<AdSelectorListener> adSelectorListenerProvider;
    public final dagger.internal.Provider<AdDisplayStrategyProvider> adDisplayStrategyProvider;
    public final dagger.internal.Provider<AdResultListener> adResultListenerProvider;
    public final dagger.internal.Provider<AdEventJson> adEventJsonProvider;
    public final dagger.internal.Provider<ActivityAdLauncher> activityAdLauncherProvider;
    public final dagger.internal.Provider<InlineAdPresenter> interstitialPresenterProvider;
    public final dagger.internal.Provider<AdSelectorListener> adSelectorListenerProviderB;
    public final dagger.internal.Provider<AdDisplayStrategyProvider> adDisplayStrategyProviderB;
    public final dagger.internal.Provider<BannerStateHandler> bannerStateHandlerProvider;
    public final BannerAppContainerFactory bannerAppContainerFactory;
    public final dagger.internal.Provider<BannerListener> bannerListenerProvider;
    public final dagger.internal.Provider<AdPresenter> adPresenterProviderB;
    public final dagger.internal.Provider<AdSelectorListener> adSelectorListenerProviderC;
    public final dagger.internal.Provider<AdDisplayStrategyProvider> adDisplayStrategyProviderC;
    public final dagger.internal.Provider<BannerStateHandler> bannerStateHandlerProviderB;
    public final AdjustableBannerContainerFactory adjustableBannerContainerFactory;
    public final dagger.internal.Provider<BannerListener> bannerListenerProviderB;
    public final dagger.internal.Provider<AdPresenter> adPresenterProviderC;
    public final dagger.internal.Provider<AdSelectorListener> adSelectorListenerProviderD;
    public final dagger.internal.Provider<AdDisplayStrategyProvider> adDisplayStrategyProviderD;
    public final dagger.internal.Provider<AdResultListener> adResultListenerProviderB;
    public final dagger.internal.Provider<ActivityAdLauncher> activityAdLauncherProviderB;
    public final dagger.internal.Provider<AdType.ZenmeVia> zenmeViaAdTypeProvider;
    public final dagger.internal.Provider<AdSelectorListener> adSelectorListenerProviderE;
    public final dagger.internal.Provider<AdDisplayStrategyProvider> adDisplayStrategyProviderE;
    public final dagger.internal.Provider<AdResultListener> adResultListenerProviderC;
    public final dagger.internal.Provider<ActivityAdLauncher> activityAdLauncherProviderC;
    public final dagger.internal.Provider<AdType.TalbeVio> talbeVioAdTypeProvider;
    public final dagger.internal.Provider<AdSelectorListener> adSelectorListenerProviderF;
    public final dagger.internal.Provider<AdDisplayStrategyProvider> adDisplayStrategyProviderF;
    public final dagger.internal.Provider<AdResultListener> adResultListenerProviderD;
    public final dagger.internal.Provider<Presenter> presenterProvider;
    public final dagger.internal.Provider<BannerAdPresenter> bannerAdPresenterProvider;
    public final dagger.internal.Provider<RewardedAdSelectorController> rewardedAdSelectorControllerProvider;
    public final dagger.internal.Provider<AdDisplayStrategyProvider> adDisplayStrategyProviderG;
    public final dagger.internal.Provider<AdResultListener> adResultListenerProviderE;
    public final dagger.internal.Provider<ActivityAdLauncher> activityAdLauncherProviderD;
    public final dagger.internal.Provider<AdRenderer> adRendererProvider;
    public final dagger.internal.Provider<AdSelectorListener> adSelectorListenerProviderG;
    public final dagger.internal.Provider<AdDisplayStrategyProvider> adDisplayStrategyProviderH;
    public final dagger.internal.Provider<AdResultListener> adResultListenerProviderF;
    public final dagger.internal.Provider<Presenter> presenterProviderB;
    public final dagger.internal.Provider<AdSession> adSessionProvider;
    public final dagger.internal.Provider<AdSelectorListener> adSelectorListenerProviderH;
    public final dagger.internal.Provider<AdDisplayStrategyProvider> adDisplayStrategyProviderI;
    public final dagger.internal.Provider<AdResultListener> adResultListenerProviderG;
    public final dagger.internal.Provider<InterstitialCallbacks> interstitialCallbacksProvider;
    public final dagger.internal.Provider<AdOverlay> adOverlayProvider;
    public final dagger.internal.Provider<AdSelectorListener> adSelectorListenerProviderI;
    public final dagger.internal.Provider<AdDisplayStrategyProvider> adDisplayStrategyProviderJ;
    public final dagger.internal.Provider<AdResultListener> adResultListenerProviderH;
    public final dagger.internal.Provider<SplashDisplayController> splashDisplayControllerProvider;
    public final dagger.internal.Provider<AdLauncher> adLauncherProvider;
    public final dagger.internal.Provider<AdSelectorListener> adSelectorListenerProviderJ;
    public final dagger.internal.Provider<AdDisplayStrategyProvider> adDisplayStrategyProviderK;
    public final dagger.internal.Provider<AdResultListener> adResultListenerProviderI;
    public final dagger.internal.Provider<SplashDisplayController> splashDisplayControllerProviderB;
    public final dagger.internal.Provider<AdLauncher> adLauncherProviderB;
    public final dagger.internal.Provider<AdSelectorListener> adSelectorListenerProviderK;
    public final dagger.internal.Provider<AdDisplayStrategyProvider> adDisplayStrategyProviderL;
    public final dagger.internal.Provider<AdResultListener> adResultListenerProviderJ;
    public final dagger.internal.Provider<ActivityAdLauncher> activityAdLauncherProviderE;
    public final dagger.internal.Provider<AdType.GameWallGrid> gameWallGridAdTypeProvider;
    /**
     * Cached ServiceImplementation taken from a static holder; it has no dependency on the rest of
     * the graph.
     */
    public final dagger.internal.Provider<ServiceImplementation> serviceImplementationProvider;

    public AdComponent(ComponentModule commonUtils, Context context, PropertyChangeSupport propertyChangeSupport, O7AdsSettings adsSettings) {
        this.context = context;
        this.propertyChangeSupport = propertyChangeSupport;
        this.eventDispatcher = adsSettings;

        // DoubleCheck.provider builds the object on the first get() and returns that same object
        // afterwards, which keeps each of these services single per component.
        deviceInfoProvider = dagger.internal.DoubleCheck.provider(AdPluginServiceFactory.InstanceHolder.instance);
        complianceProvider = new ComplianceProvider();
        // LegislationServiceFactory gets the uncached complianceProvider, so compliance is looked
        // up through ComponentLocator whenever that factory asks.
        adSettingsProvider = dagger.internal.DoubleCheck.provider(new LegislationServiceFactory(complianceProvider));
        trackerProvider = new TrackerProvider();
        // A local NetworkingFactory used only to build the cached networkingService.
        NetworkingFactory sonarProvider = new NetworkingFactory();
        networkingService = dagger.internal.DoubleCheck.provider(new NetworkingServiceFactory(sonarProvider));

        timeProvider = new ConnectivityObserverProvider();
        sessionProvider = new AdServiceFactory();
        coroutineDispatchers = dagger.internal.DoubleCheck.provider(ThreadPoolDispatcherFactory.ThreadPoolHolder.INSTANCE);
        taskExecutorProvider = new CoroutineScopeFactory(coroutineDispatchers);

        // The constructor reads only fields that are already assigned, because Java rejects
        // reading a blank final field before it is set; here networkingService,
        // deviceInfoProvider, timeProvider, sessionProvider and taskExecutorProvider must all come
        // first.
        adNetworkClient = dagger.internal.DoubleCheck.provider(new AppEnvironmentFactory(networkingService, deviceInfoProvider, timeProvider, sessionProvider, taskExecutorProvider));
        // Config depends on the environment client built just above, and on the uncached
        // TrackerProvider.
        adCache = dagger.internal.DoubleCheck.provider(new ConfigFactory(deviceInfoProvider, trackerProvider, adNetworkClient));
        adConfigStore = dagger.internal.DoubleCheck.provider(StorageFactory.Holder.instance);
        appLifecycleProvider = new InstalledAppsProviderFactory();
        // Despite its name, this holder is built from the O7AdsSettings argument, not the Context.
        // The Context gets its own holder further down.
        contextHolder = (dagger.internal.InstanceFactory) dagger.internal.InstanceFactory.create(adsSettings);
        // The second environment object combines the session factory, the installed-apps factory
        // and the O7AdsSettings holder.
        adRequestFactory = dagger.internal.DoubleCheck.provider(new AppEnvironment2Factory(sessionProvider, appLifecycleProvider, contextHolder));

        // ServiceProvider turns the scope factory into the AsyncRunner used as taskExecutorService
        // throughout; the raw cast only adapts the DoubleCheck result to the field's type.
        taskExecutorService = (dagger.internal.Provider) dagger.internal.DoubleCheck.provider(new ServiceProvider(taskExecutorProvider));
        // The AppServiceBundle gathers device info, legislation, config, storage, the second
        // environment and the task runner; every format pipeline below depends on it.
        appServices = dagger.internal.DoubleCheck.provider(new AppServicesFactory(deviceInfoProvider, adSettingsProvider, adCache, adConfigStore, (dagger.internal.Provider) adRequestFactory, taskExecutorService));
        ConfigStoreFactory connectivitySettingsProvider = new ConfigStoreFactory();
        // Builds the adapter filter factory from app services, the connectivity observer factory
        // and a local ConfigStoreFactory that nothing else receives.
        adInterfaceProvider = dagger.internal.DoubleCheck.provider(new ConnectivityTrackerFactory(appServices, timeProvider, connectivitySettingsProvider));
        primaryAdapterFactoryProvider = dagger.internal.DoubleCheck.provider(new PrimaryAdapterFactory(appServices, adInterfaceProvider));

        // This holder wraps the Android Context and is passed only to
        // NetworkUpdateService_Factory, alongside the O7AdsSettings holder.
        dagger.internal.InstanceFactory appContextHolder = (dagger.internal.InstanceFactory) dagger.internal.InstanceFactory.create(context);
        // Backs getProvider(), so the NetworkUpdateService is built only when that method is first
        // called.
        adManagerProvider = dagger.internal.DoubleCheck.provider(new NetworkUpdateService_Factory(appContextHolder, deviceInfoProvider, contextHolder, taskExecutorProvider));

        // The observer must exist before any queue factory, since every AdQueue below is built
        // from it.
        adLifecycleObservationProvider = dagger.internal.DoubleCheck.provider(new LifecycleObserverFactory2(taskExecutorService));

        // Only adStorageA also takes appServices and timeProvider; adStorageB to adStorageK are
        // built from the lifecycle observer alone.
        adStorageA = dagger.internal.DoubleCheck.provider(new ConnectivityAdStorageFactory(appServices, timeProvider, adLifecycleObservationProvider));
        adStorageB = dagger.internal.DoubleCheck.provider(new AdLifecycleObserverAltFactory(adLifecycleObservationProvider));
        adStorageC = dagger.internal.DoubleCheck.provider(new AdStorageControllerBinder(adLifecycleObservationProvider));
        adStorageD = dagger.internal.DoubleCheck.provider(new AdStorageControllerCreator(adLifecycleObservationProvider));
        adStorageE = dagger.internal.DoubleCheck.provider(new AdStorageControllerFactory(adLifecycleObservationProvider));
        adStorageF = dagger.internal.DoubleCheck.provider(new LifecycleAdProviderB(adLifecycleObservationProvider));
        adStorageG = dagger.internal.DoubleCheck.provider(new LifecycleObserverFactoryC(adLifecycleObservationProvider));
        adStorageH = dagger.internal.DoubleCheck.provider(new LifecycleInterstitialFactory(adLifecycleObservationProvider));
        adStorageI = dagger.internal.DoubleCheck.provider(new LifecycleObserverFactoryE(adLifecycleObservationProvider));
        adStorageJ = dagger.internal.DoubleCheck.provider(new AdStorageControllerBuilder(adLifecycleObservationProvider));
        adStorageK = dagger.internal.DoubleCheck.provider(new LifecycleObserverFactoryA(adLifecycleObservationProvider));

        adAdapterRegistryHolder = new AdFilterSetFactory(appServices, adInterfaceProvider);
        // The counts 1 and 1 match the single addProvider and single addCollectionProvider calls
        // below.
        adAdapterRegistry = dagger.internal.SetFactory.<AdAdapterFactory>builder(1, 1)
                .addProvider(primaryAdapterFactoryProvider)
                .addCollectionProvider(adAdapterRegistryHolder)
                .build();
        // Each of these three adapter factories is stored both raw and cached; only the cached
        // versions reach DefaultAdapterSourceProvider, so one instance of each is shared.
        adCallbackFactory = new ExternalAdapterFactory(appServices, adInterfaceProvider);
        adCallbackProvider = dagger.internal.DoubleCheck.provider(adCallbackFactory);
        adLoaderFactory = new BiddingAdapterFactory(appServices, adInterfaceProvider);
        adLoaderProvider = dagger.internal.DoubleCheck.provider(adLoaderFactory);
        adCacheFactory = new AdapterFactoryProvider(appServices, adInterfaceProvider);
        adCacheProvider = dagger.internal.DoubleCheck.provider(adCacheFactory);
        // Combines the adapter set with the three cached factories into the AdapterSource that
        // each format's selector factory receives as adRegistryProvider.
        adapterSourceFactory = new DefaultAdapterSourceProvider(appServices, adAdapterRegistry, adCallbackProvider, adLoaderProvider, adCacheProvider);
        adRegistryProvider = (dagger.internal.Provider) dagger.internal.DoubleCheck.provider(adapterSourceFactory);

        // slotStorageA, slotStorageB and slotStorageL take appServices and timeProvider; the other
        // slot queues take only the lifecycle observer.
        slotStorageA = dagger.internal.DoubleCheck.provider(new ConnectivityAwareAdStorageFactory(appServices, timeProvider, adLifecycleObservationProvider));
        slotStorageB = dagger.internal.DoubleCheck.provider(new ConnectivityRewardedFactory(appServices, timeProvider, adLifecycleObservationProvider));
        slotStorageC = dagger.internal.DoubleCheck.provider(new LifecycleObserverBindingFactory(adLifecycleObservationProvider));
        slotStorageD = dagger.internal.DoubleCheck.provider(new AdStorageControllerHolderProvider(adLifecycleObservationProvider));
        slotStorageE = dagger.internal.DoubleCheck.provider(new LifecycleObserverFactory(adLifecycleObservationProvider));
        slotStorageF = dagger.internal.DoubleCheck.provider(new AdStorageControllerProvider(adLifecycleObservationProvider));
        slotStorageG = dagger.internal.DoubleCheck.provider(new LifecycleAdProviderC(adLifecycleObservationProvider));
        slotStorageH = dagger.internal.DoubleCheck.provider(new LifecycleObserverFactoryD(adLifecycleObservationProvider));
        slotStorageI = dagger.internal.DoubleCheck.provider(new AdLifecycleObserverFactory(adLifecycleObservationProvider));
        slotStorageJ = dagger.internal.DoubleCheck.provider(new LifecycleAdProvider(adLifecycleObservationProvider));
        slotStorageK = dagger.internal.DoubleCheck.provider(new AdStorageControllerResolver(adLifecycleObservationProvider));
        slotStorageL = dagger.internal.DoubleCheck.provider(new ConnectivityBoundAdStorageFactory(appServices, timeProvider, adLifecycleObservationProvider));
        slotStorageM = dagger.internal.DoubleCheck.provider(new AdLifecycleBindingFactory(adLifecycleObservationProvider));
        slotStorageN = dagger.internal.DoubleCheck.provider(new AdStorageControllerSupplier(adLifecycleObservationProvider));
        slotStorageO = dagger.internal.DoubleCheck.provider(new LifecycleObserverFactoryB(adLifecycleObservationProvider));

        // Cached RtbNotifier from a static holder, shared by AdapterProvider and
        // AdAdapterFactoryProvider.
        rtbNotifierProvider = dagger.internal.DoubleCheck.provider(AppServicesFactory2.AppServicesHolder.INSTANCE);

        propertyChangeHolder = (dagger.internal.InstanceFactory) dagger.internal.InstanceFactory.create(propertyChangeSupport);

        // The arguments are positional and fifteen of them share the type Provider<AdQueue>, so
        // swapping two still compiles but gives a queue to the wrong slot; the queues must stay in
        // A to O order, followed by the RTB notifier, the adapter source and the
        // PropertyChangeSupport holder.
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

        // Cached AdNetworkFactory from a static holder, used only by AdSelectionFactory.
        adnetworkProvider = dagger.internal.DoubleCheck.provider(ConnectivityStateFactory.ConnectivityStateFactoryHolder.instance);
        // adStorageL is the queue for the adjustable-banner pipeline, and adStorageM is the queue
        // for the TtftvMrecAdProvider pipeline; both need appServices.
        adStorageL = dagger.internal.DoubleCheck.provider(new ConnectivityBannerFactory(appServices, timeProvider, adLifecycleObservationProvider));
        adStorageM = dagger.internal.DoubleCheck.provider(new LifecycleRewardedFactory(appServices, adLifecycleObservationProvider));
        // The queue arguments are not in field order, with adStorageL second and adStorageK near
        // the end, and adStorageD is not among them; because all of them share one type,
        // reordering compiles silently, so it must follow the constructor's parameter order.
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
        // Joins the slot-based AdapterProvider, the network factory and the adapter-factory
        // provider into the selection strategy that is cached on the next line.
        adSelectionFactory = new AdSelectionFactory(adapterProvider, adnetworkProvider, adAdapterFactoryProvider);
        adSelectionStrategyProvider = (dagger.internal.Provider) dagger.internal.DoubleCheck.provider(adSelectionFactory);
        // InterstitialAdControllerFactory pipeline: the selector, the display strategy and the
        // result listener all read adStorageB, the launcher takes the last two, and
        // SelectorDisplayBindingFactory pairs the selector with that launcher.
        adSelectorListenerProvider = dagger.internal.DoubleCheck.provider(new InterstitialAdControllerFactory(adRegistryProvider, adSelectionStrategyProvider, adStorageB, taskExecutorService, appServices, propertyChangeHolder, adLifecycleObservationProvider));
        adDisplayStrategyProvider = dagger.internal.DoubleCheck.provider(new DisplayRegistryAltFactory(adStorageB));
        adResultListenerProvider = dagger.internal.DoubleCheck.provider(new ImpressionStoreFactoryC(adStorageB));
        // One cached AdEventJson is shared by every format's display factory below.
        adEventJsonProvider = dagger.internal.DoubleCheck.provider(AdEventUtilProvider.AdEventUtilProviderHolder.instance);
        activityAdLauncherProvider = dagger.internal.DoubleCheck.provider(new InterstitialAdFactory(adDisplayStrategyProvider, adResultListenerProvider, taskExecutorService, appServices, adEventJsonProvider));
        interstitialPresenterProvider = dagger.internal.DoubleCheck.provider(new SelectorDisplayBindingFactory(adSelectorListenerProvider, activityAdLauncherProvider));

        // Default banner pipeline on adStorageA: the selector, display strategy, state handler and
        // banner listener all share that queue, and the unwrapped BannerAppContainerFactory
        // creates containers for the listener.
        adSelectorListenerProviderB = dagger.internal.DoubleCheck.provider(new DefaultBannerAdFactory(adRegistryProvider, adSelectionStrategyProvider, adStorageA, taskExecutorService, appServices, propertyChangeHolder, adLifecycleObservationProvider));
        adDisplayStrategyProviderB = dagger.internal.DoubleCheck.provider(new AdStorageRegistryLazyFactory(adStorageA));
        bannerStateHandlerProvider = dagger.internal.DoubleCheck.provider(new AdStorageRouterBuilder(adStorageA));
        bannerAppContainerFactory = new BannerAppContainerFactory(appServices);
        bannerListenerProvider = dagger.internal.DoubleCheck.provider(new DefaultBannerFactory(adDisplayStrategyProviderB, bannerStateHandlerProvider, adStorageA, taskExecutorService, bannerAppContainerFactory, appServices, adEventJsonProvider, adLifecycleObservationProvider));
        adPresenterProviderB = dagger.internal.DoubleCheck.provider(new AdSelectorBindingFactory(adSelectorListenerProviderB, bannerListenerProvider));
        // The adjustable-banner pipeline mirrors the default one on adStorageL, and
        // AdSelectorBindingFactory is reused with these inputs instead.
        adSelectorListenerProviderC = dagger.internal.DoubleCheck.provider(new AdjustableBannerAdFactory(adRegistryProvider, adSelectionStrategyProvider, adStorageL, taskExecutorService, appServices, propertyChangeHolder, adLifecycleObservationProvider));
        adDisplayStrategyProviderC = dagger.internal.DoubleCheck.provider(new AdStorageRegistryFactory(adStorageL));
        bannerStateHandlerProviderB = dagger.internal.DoubleCheck.provider(new AdStorageRouterFactory(adStorageL));
        adjustableBannerContainerFactory = new AdjustableBannerContainerFactory(appServices);
        bannerListenerProviderB = dagger.internal.DoubleCheck.provider(new AdjustableBannerFactory(adDisplayStrategyProviderC, bannerStateHandlerProviderB, adStorageL, taskExecutorService, adjustableBannerContainerFactory, appServices, adEventJsonProvider, adLifecycleObservationProvider));
        adPresenterProviderC = dagger.internal.DoubleCheck.provider(new AdSelectorBindingFactory(adSelectorListenerProviderC, bannerListenerProviderB));
        // The ZenmeVia pipeline runs on adStorageH; ZenmeViaSelectorFactory pairs its selector
        // with the launcher built from adStorageH's display strategy and result listener.
        adSelectorListenerProviderD = dagger.internal.DoubleCheck.provider(new ZenmeViaAdFactory(adRegistryProvider, adSelectionStrategyProvider, adStorageH, taskExecutorService, appServices, propertyChangeHolder, adLifecycleObservationProvider));
        adDisplayStrategyProviderD = dagger.internal.DoubleCheck.provider(new DisplayRegistryFactory(adStorageH));
        adResultListenerProviderB = dagger.internal.DoubleCheck.provider(new AdUnitResultProcessorFactory(adStorageH));
        activityAdLauncherProviderB = dagger.internal.DoubleCheck.provider(new ZenmeViaFactory(adDisplayStrategyProviderD, adResultListenerProviderB, taskExecutorService, appServices, adEventJsonProvider));
        zenmeViaAdTypeProvider = dagger.internal.DoubleCheck.provider(new ZenmeViaSelectorFactory(adSelectorListenerProviderD, activityAdLauncherProviderB));
        // The TalbeVio pipeline runs on adStorageI in the same shape, ending in
        // TalbeVioAdFactory2.
        adSelectorListenerProviderE = dagger.internal.DoubleCheck.provider(new TalbeVioAdControllerFactory(adRegistryProvider, adSelectionStrategyProvider, adStorageI, taskExecutorService, appServices, propertyChangeHolder, adLifecycleObservationProvider));
        adDisplayStrategyProviderE = dagger.internal.DoubleCheck.provider(new AdDisplayRegistryFactory(adStorageI));
        adResultListenerProviderC = dagger.internal.DoubleCheck.provider(new ImpressionStoreFactoryD(adStorageI));
        activityAdLauncherProviderC = dagger.internal.DoubleCheck.provider(new TalbeVioAdFactory(adDisplayStrategyProviderE, adResultListenerProviderC, taskExecutorService, appServices, adEventJsonProvider));
        talbeVioAdTypeProvider = dagger.internal.DoubleCheck.provider(new TalbeVioAdFactory2(adSelectorListenerProviderE, activityAdLauncherProviderC));

        // The IxbeVan pipeline runs on adStorageJ; its presenter also takes the queue and the
        // lifecycle observer directly, as the banner listeners do.
        adSelectorListenerProviderF = dagger.internal.DoubleCheck.provider(new IxbeVanAdFactory2(adRegistryProvider, adSelectionStrategyProvider, adStorageJ, taskExecutorService, appServices, propertyChangeHolder, adLifecycleObservationProvider));

        adDisplayStrategyProviderF = dagger.internal.DoubleCheck.provider(new DisplayRegistryNamedFactory(adStorageJ));
        adResultListenerProviderD = dagger.internal.DoubleCheck.provider(new ImpressionStoreFactoryA(adStorageJ));
        presenterProvider = dagger.internal.DoubleCheck.provider(new IxbeVanAdFactory(adDisplayStrategyProviderF, adResultListenerProviderD, adStorageJ, taskExecutorService, appServices, adEventJsonProvider, adLifecycleObservationProvider));

        bannerAdPresenterProvider = dagger.internal.DoubleCheck.provider(new PlacementSelectorFactory(adSelectorListenerProviderF, presenterProvider));
        // The rewarded controller is the only selector given two queues, adStorageC and
        // adStorageD; the display strategy below reads adStorageD and the result listener reads
        // adStorageC.
        rewardedAdSelectorControllerProvider = (dagger.internal.Provider) dagger.internal.DoubleCheck.provider(new RewardedAdControllerFactory(adRegistryProvider, adSelectionStrategyProvider, adStorageC, adStorageD, taskExecutorService, appServices, propertyChangeHolder, adLifecycleObservationProvider));
        adDisplayStrategyProviderG = dagger.internal.DoubleCheck.provider(new StorageDisplayRegistryFactory(adStorageD));
        adResultListenerProviderE = dagger.internal.DoubleCheck.provider(new AdStorageHandlerProvider(adStorageC));
        activityAdLauncherProviderD = dagger.internal.DoubleCheck.provider(new RewardedAdFactory(adDisplayStrategyProviderG, adResultListenerProviderE, taskExecutorService, appServices, adEventJsonProvider));

        // Besides the controller and launcher, the renderer takes the uncached complianceProvider
        // and appServices.
        adRendererProvider = dagger.internal.DoubleCheck.provider(new DisplayAdSelectorFactory(rewardedAdSelectorControllerProvider, activityAdLauncherProviderD, complianceProvider, appServices));
        // The TtftvMrecAdProvider pipeline runs on adStorageM, the queue built by
        // LifecycleRewardedFactory, and MrecSelectorAdFactory pairs its selector with the
        // presenter.
        adSelectorListenerProviderG = dagger.internal.DoubleCheck.provider(new TtftvMrecAdProvider(adRegistryProvider, adSelectionStrategyProvider, adStorageM, taskExecutorService, appServices, propertyChangeHolder, adLifecycleObservationProvider));
        adDisplayStrategyProviderH = dagger.internal.DoubleCheck.provider(new AdDisplayRegistrySupplier(adStorageM));
        adResultListenerProviderF = dagger.internal.DoubleCheck.provider(new AdStorageHandlerProviderC(adStorageM));
        presenterProviderB = dagger.internal.DoubleCheck.provider(new MrecAdUnitFactory(adDisplayStrategyProviderH, adResultListenerProviderF, adStorageM, taskExecutorService, appServices, adEventJsonProvider, adLifecycleObservationProvider));
        adSessionProvider = dagger.internal.DoubleCheck.provider(new MrecSelectorAdFactory(adSelectorListenerProviderG, presenterProviderB));

        // The NativeAdControllerFactory pipeline runs on adStorageE, and
        // NativeSelectorBindingFactory pairs it with the callbacks.
        adSelectorListenerProviderH = dagger.internal.DoubleCheck.provider(new NativeAdControllerFactory(adRegistryProvider, adSelectionStrategyProvider, adStorageE, taskExecutorService, appServices, propertyChangeHolder, adLifecycleObservationProvider));
        adDisplayStrategyProviderI = dagger.internal.DoubleCheck.provider(new AdDisplayRegistryBinder(adStorageE));
        adResultListenerProviderG = dagger.internal.DoubleCheck.provider(new ImpressionStoreFactoryE(adStorageE));
        interstitialCallbacksProvider = dagger.internal.DoubleCheck.provider(new NativeAdFactory(adDisplayStrategyProviderI, adResultListenerProviderG, taskExecutorService, appServices, adEventJsonProvider));
        adOverlayProvider = dagger.internal.DoubleCheck.provider(new NativeSelectorBindingFactory(adSelectorListenerProviderH, interstitialCallbacksProvider));
        // The splash pipeline runs on adStorageF; its result listener comes from
        // MrecAdStorageProvider.
        adSelectorListenerProviderI = dagger.internal.DoubleCheck.provider(new SplashAdControllerFactory(adRegistryProvider, adSelectionStrategyProvider, adStorageF, taskExecutorService, appServices, propertyChangeHolder, adLifecycleObservationProvider));
        adDisplayStrategyProviderJ = dagger.internal.DoubleCheck.provider(new AdDisplayRegistryCreator(adStorageF));
        adResultListenerProviderH = dagger.internal.DoubleCheck.provider(new MrecAdStorageProvider(adStorageF));
        splashDisplayControllerProvider = dagger.internal.DoubleCheck.provider(new SplashDisplayFactory(adDisplayStrategyProviderJ, adResultListenerProviderH, taskExecutorService, appServices, adEventJsonProvider));
        adLauncherProvider = dagger.internal.DoubleCheck.provider(new ThirdPartySelectorFactory(adSelectorListenerProviderI, splashDisplayControllerProvider));
        // The HotSplashAdProvider pipeline runs on adStorageG; its result listener comes from
        // AdStorageHandlerProviderB.
        adSelectorListenerProviderJ = dagger.internal.DoubleCheck.provider(new HotSplashAdProvider(adRegistryProvider, adSelectionStrategyProvider, adStorageG, taskExecutorService, appServices, propertyChangeHolder, adLifecycleObservationProvider));
        adDisplayStrategyProviderK = dagger.internal.DoubleCheck.provider(new AdDisplayRegistryProvider(adStorageG));
        adResultListenerProviderI = dagger.internal.DoubleCheck.provider(new AdStorageHandlerProviderB(adStorageG));
        splashDisplayControllerProviderB = dagger.internal.DoubleCheck.provider(new HotSplashAdFactory(adDisplayStrategyProviderK, adResultListenerProviderI, taskExecutorService, appServices, adEventJsonProvider));
        adLauncherProviderB = dagger.internal.DoubleCheck.provider(new AdSelectorDisplayFactory(adSelectorListenerProviderJ, splashDisplayControllerProviderB));

        // The GameWallGridAdProvider pipeline runs on adStorageK, and GameWallGridAdFactory2 pairs
        // its selector with the launcher.
        adSelectorListenerProviderK = dagger.internal.DoubleCheck.provider(new GameWallGridAdProvider(adRegistryProvider, adSelectionStrategyProvider, adStorageK, taskExecutorService, appServices, propertyChangeHolder, adLifecycleObservationProvider));
        adDisplayStrategyProviderL = dagger.internal.DoubleCheck.provider(new DisplayRegistryBoundFactory(adStorageK));
        adResultListenerProviderJ = dagger.internal.DoubleCheck.provider(new ImpressionStoreFactoryB(adStorageK));
        activityAdLauncherProviderE = dagger.internal.DoubleCheck.provider(new GameWallGridAdFactory(adDisplayStrategyProviderL, adResultListenerProviderJ, taskExecutorService, appServices, adEventJsonProvider));
        gameWallGridAdTypeProvider = dagger.internal.DoubleCheck.provider(new GameWallGridAdFactory2(adSelectorListenerProviderK, activityAdLauncherProviderE));

        serviceImplementationProvider = dagger.internal.DoubleCheck.provider(ServiceIteratorProvider.ServiceIteratorProviderHolder.instance);
    }

    /**
     * Returns whatever adManagerProvider yields. It is built from the Context holder, device info,
     * the O7AdsSettings holder and the task executor.
     */
    @Override
    public NetworkUpdateService getProvider() {
        return adManagerProvider.get();
    }

    /**
     * Returns the cached provider itself rather than an instance, so each get() on it yields the
     * same NetworkingService that the environment factory uses.
     */
    @Override
    public dagger.internal.Provider<NetworkingService> getNetworkingService() {
        return networkingService;
    }

    /**
     * Returns the cached device-info provider shared with the rest of the graph.
     */
    @Override
    public dagger.internal.Provider<InventoryConfigProvider> getDeviceInfoProvider() {
        return deviceInfoProvider;
    }
}
