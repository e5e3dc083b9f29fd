/*
 * Builds the per-activity object graph for MainActivity and injects it. The constructor wraps the
 * context, lifecycle owner, engine binding and activity in holders and chains a provider for each
 * engine binding. Many of these providers take engineMessengerProvider, which is built from the
 * engine binding and the lifecycle owner. bind reads these providers and the app-wide
 * ComponentLocator to fill MainActivity's fields. getSettings and getAnalytics build display
 * obstructions and a LorneTiaController on demand, so bind and both getters rely on a completed
 * constructor.
 */
package dranenia;

import android.content.Context;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentActivity;

import ads4.SplashAds;
import ads7.AdsApi;
import ads7.AdsRegistry;
import zenvario.FelisZenvaRio;
import app.activity.init.NavigationProvider;
import app.ads.api.AdProvider;
import app.analytics3.AnalyticsTracker;
import app.bootstrap.AppServices;
import app.bootstrap.ApplicationComponent;
import app.garnenor.IxbeVanBindingFactory;
import app.engine.EngineBindingProvider;
import app.engine.EngineMessenger;
import app.factory2.ActivityDepsFactory;
import app.felis.di.ComponentLocator;
import app.fullscreen.SystemUiVisibilityController;
import app.heartbeat.HeartbeatTrigger;
import app.interstitial.PresenterProvider;
import app.lazy.DisplayObstructions;
import app.lazy.DisplayObstructionsFactory;
import app.lifecycle4.ContextLifecycleBinding;
import app.navigation.NavigationBannerController;
import com.ixtenix.engine.promo.PromoNewsManager;
import app.news.PurchaseManagerFactory;
import app.notifications2.NotificationsFactory;
import app.providers.TimeoutDefaults;
import app.service.factory.FrameRateTracker;
import app.lornetia.LorneTiaAds;
import app.lornetia.LorneTiaController;
import app.talkback.TalkbackBindingFactory;
import app.util4.AppStoreChecker;
import app.volume.di.VolumeObserverFactory;
import adsdi.AdsComponent;
import app.cache.factory.CacheFactory;
import compliance.ComplianceBindingFactory;
import context.ContextDependent;
import deferred.Provider;
import garriza.GarriZaRepository;
import garriza.GarriZaRequest;
import garriza.PermissionsStore;
import filemanager.FileManagerBindingFactory;
import gamewall.GameWallBindingFactory;
import inject.ContextHolder;
import inject.Provider2;
import inject.Providers;
import largescreen.LargeScreenActivityHandler;
import androidx.lifecycle.LifecycleOwnerKt;
import component.Component;
import dagger.internal.Preconditions;
import startingflowdeps.AppServicesProvider;
import startingflowdeps.LorneTiaDependencyProvider;
import audio.AudioCapture;
import usersupport.UserSupportBindingFactory;
import usersupport.ui.UserSupportViewLoaderKt;
import usersupport.ui.UserSupportViewRegistry;
import com.ixtenix.compliance.api.Compliance;
import com.ixtenix.engine.EngineBinding;
import com.ixtenix.engine.authentication.AuthenticationBinding;
import com.ixtenix.engine.billing.BillingBinding;
import com.ixtenix.engine.changeableicon.ChangeableIconBinding;
import com.ixtenix.engine.compliance.ComplianceBinding;
import com.ixtenix.engine.countrymanager.CountryManagerBinding;
import com.ixtenix.engine.filemanager.FileManagerBinding;
import com.ixtenix.engine.gamecenter.GameCenterBinding;
import com.ixtenix.engine.gamewall.GameWallBinding;
import com.ixtenix.engine.inventory.InventoryBinding;
import com.ixtenix.engine.loadingscreen.LoadingScreenBinding;
import com.ixtenix.engine.notifications.NotificationBinding;
import com.ixtenix.engine.obstructions.DisplayObstructionsBinding;
import com.ixtenix.engine.obstructions.DisplayObstructionsBindingImpl;
import com.ixtenix.engine.permissions.PermissionsBinding;
import com.ixtenix.engine.talkback.TalkbackBinding;
import com.ixtenix.engine.userstate.UserStateBinding;
import com.ixtenix.engine.usersupport.UserSupportBinding;
import com.ixtenix.felis.MainActivity;
import com.ixtenix.felis.authentication.AuthenticationProvider;
import com.ixtenix.felis.billing.api.BillingProvider;
import com.ixtenix.felis.core.config.Config;
import com.ixtenix.felis.core.networking.connectivity.ConnectivityObserver;
import com.ixtenix.felis.core.session.Session;
import com.ixtenix.felis.navigation.Navigation;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.ServiceConfigurationError;

public final class MainActivityComponent implements MainActivityHook {

    /**
     * The raw activity is used directly by bind, getSettings and getAnalytics. activityProvider2
     * wraps the same activity argument for the provider classes.
     */
    public final FragmentActivity activityProvider;
    /**
     * Kept alongside its holder because bind passes it straight to NavigationBannerController.
     */
    public final EngineBinding engineBinding;
    public final ContextHolder engineBindingProvider;
    public final ContextHolder lifecycleOwnerProvider;
    /**
     * Many factories below take this provider as an argument, so it sits near the root of the
     * graph and is assigned first.
     */
    public final Provider2<EngineMessenger> engineMessengerProvider;
    public final ContextHolder activityProvider2;
    /**
     * Not wrapped in Providers.singleton. ActivityDepsFactory, GameWallBindingFactory,
     * BannerViewProvider and ComplianceBindingFactory receive it directly.
     */
    public final ActivityProvider componentModule;
    public final Provider2<BillingBinding> billingBindingProvider;
    public final Provider2<AdsApi> adManagerProvider;
    public final Provider2<extensions.ActivityExtension> extensionProvider;
    public final Provider2<GameWallBinding> gameWallBindingProvider;
    /**
     * One provider feeds the banner container assigned in bind as well as the
     * IxbeVanBindingFactory and PresenterProvider inputs.
     */
    public final Provider2<RelativeLayout> relativeLayoutProvider;
    public final Provider2<AdProvider> adsBindingProvider;
    public final ContextHolder contextProvider;
    public final Provider2<PromoNewsManager> promoBindingProvider;
    public final Provider2<InventoryBinding.PromoNewsBinding> promoNewsBindingProvider;
    public final Provider2<InventoryBinding.IxbeVanBinding> ixbeVanBindingProvider;
    /**
     * Passed to EngineFactory for the loading screen binding and to VolumeObserverFactory for the
     * country manager binding.
     */
    public final ActivityScopeProvider navigationModule;
    public final Provider2<LoadingScreenBinding> loadingScreenBindingProvider;
    public final Provider2<InventoryBinding> inventoryBindingProvider;
    public final Provider2<ComplianceBinding> complianceBindingProvider;
    public final Provider2<AuthenticationBinding> authenticationBindingProvider;
    public final Provider2<GameCenterBinding> gameCenterBindingProvider;
    public final Provider2<FileManagerBinding> fileManagerBindingProvider;
    /**
     * Feeds only TalkbackBindingFactory. bind never reads it directly.
     */
    public final Provider2<AudioCapture> uiBindingProvider;
    public final Provider2<TalkbackBinding> talkbackBindingProvider;
    public final Provider2<PermissionsBinding> permissionsBindingProvider;
    public final Provider2<DisplayObstructionsBinding> obstructionsBindingProvider;
    public final Provider2<NotificationBinding> notificationBindingProvider;
    public final Provider2<CountryManagerBinding> countryManagerBindingProvider;
    public final Provider2<UserSupportBinding> userSupportBindingProvider;
    public final Provider2<UserStateBinding> userStateBindingProvider;
    public final Provider2<ChangeableIconBinding> changeableIconBindingProvider;
    /**
     * Supplies the LargeScreenActivityHandler that bind assigns to largeScreenHandler.
     */
    public final Provider2<LargeScreenActivityHandler> presenterProvider;

    /**
     * The constructor only builds provider objects and calls no get itself. Every object is
     * produced later, when bind, a getter or another provider asks for it.
     */
    public MainActivityComponent(
            Context context,
            androidx.lifecycle.LifecycleOwner lifecycleOwner,
            EngineBinding engineBinding,
            FragmentActivity activity
    ) {
        activityProvider = activity;
        this.engineBinding = engineBinding;
        engineBindingProvider = ContextHolder.create(engineBinding);
        lifecycleOwnerProvider = ContextHolder.create(lifecycleOwner);

        // Built before the other bindings because most factories below take it. A final field
        // cannot be read before it is assigned, so moving this line down would not compile.
        engineMessengerProvider = Providers.singleton(new EngineBindingProvider(engineBindingProvider, lifecycleOwnerProvider));
        activityProvider2 = ContextHolder.create(activity);

        componentModule = new ActivityProvider(activityProvider2);
        // Kept as a local because only ActivityDepsFactory uses it.
        LifecycleProvider lifecycleProvider = new LifecycleProvider(activityProvider2);

        billingBindingProvider = Providers.singleton(new ActivityDepsFactory(lifecycleProvider, componentModule, engineMessengerProvider));
        adManagerProvider = Providers.singleton(new ActivityManagerProvider(activityProvider2));
        extensionProvider = Providers.singleton(new ActivityServiceProvider(activityProvider2));
        gameWallBindingProvider = Providers.singleton(new GameWallBindingFactory(componentModule, engineMessengerProvider, billingBindingProvider, adManagerProvider, extensionProvider));
        relativeLayoutProvider = Providers.singleton(new BannerViewProvider(componentModule));
        adsBindingProvider = Providers.singleton(new AdsBindingProvider(activityProvider2, engineBindingProvider));
        // Holds the separate context argument. PresenterProvider, EngineFactory and CacheFactory
        // take it.
        contextProvider = ContextHolder.create(context);
        // The legacy promo news manager, with the arguments PromoNewsManagerFactory passes it.
        promoBindingProvider = Providers.singleton((Provider2<PromoNewsManager>) () -> new PromoNewsManager((FragmentActivity) activityProvider2.instance,
                (EngineMessenger) engineMessengerProvider.get(), (com.ixtenix.engine.EngineBinding) engineBindingProvider.instance,
                (com.ixtenix.felis.core.config.Config) ConfigProvider2.SingletonHolder.INSTANCE.get(), (AdsApi) adManagerProvider.get(),
                (kotlinx.coroutines.CoroutineScope) MainScopeProvider.SingletonHolder.INSTANCE.get(),
                (app.factory.LifecycleProvider) AgentProvider.SingletonHolder.INSTANCE.get()));
        // PurchaseManagerFactory takes promoBindingProvider, so the promo news manager lambda
        // above must be assigned first.
        promoNewsBindingProvider = Providers.singleton(new PurchaseManagerFactory(engineMessengerProvider, promoBindingProvider, adManagerProvider));
        ixbeVanBindingProvider = Providers.singleton(new IxbeVanBindingFactory(relativeLayoutProvider, engineMessengerProvider, adManagerProvider));

        LoadingScreenProvider loadingScreenProvider = new LoadingScreenProvider(activityProvider2);
        UserSupportViewProvider userSupportViewProvider = new UserSupportViewProvider(activityProvider2);
        navigationModule = new ActivityScopeProvider(activityProvider2);
        loadingScreenBindingProvider = Providers.singleton(new EngineFactory(engineBindingProvider, engineMessengerProvider, contextProvider, loadingScreenProvider, userSupportViewProvider, navigationModule));
        // activityProvider3 refers to the same holder object as activityProvider2. It is not a new
        // holder.
        ContextHolder activityProvider3 = activityProvider2;

        ActivityPresenterProvider activityPresenterProvider = new ActivityPresenterProvider(activityProvider3);

        // PresenterProvider takes eleven inputs, among them the promo news, IxbeVan and loading
        // screen binding providers, so those assignments must stay above this line. Its result is
        // the InventoryBinding.
        inventoryBindingProvider = Providers.singleton(new PresenterProvider(activityProvider3, adManagerProvider, relativeLayoutProvider, engineMessengerProvider, billingBindingProvider, adsBindingProvider, contextProvider, promoNewsBindingProvider, ixbeVanBindingProvider, loadingScreenBindingProvider, activityPresenterProvider));
        complianceBindingProvider = Providers.singleton(new ComplianceBindingFactory(componentModule, lifecycleOwnerProvider, engineMessengerProvider));
        authenticationBindingProvider = Providers.singleton(new AuthenticationBindingProvider(activityProvider2, engineMessengerProvider));
        gameCenterBindingProvider = Providers.singleton(new GameCenterBindingProvider(activityProvider2, engineMessengerProvider));

        // serviceLoader and shareProvider feed only FileManagerBindingFactory.
        ProviderServiceLoader serviceLoader = new ProviderServiceLoader(activityProvider2);
        ShareProvider shareProvider = new ShareProvider(activityProvider2);
        fileManagerBindingProvider = Providers.singleton(new FileManagerBindingFactory(serviceLoader, shareProvider, engineMessengerProvider));
        uiBindingProvider = Providers.singleton(new UiServiceLoader(activityProvider2));
        talkbackBindingProvider = Providers.singleton(new TalkbackBindingFactory(uiBindingProvider));
        permissionsBindingProvider = Providers.singleton(new PermissionsBindingProvider(activityProvider2, engineMessengerProvider));

        SessionProvider obstructionsSourceProvider = new SessionProvider(activityProvider2);
        // Each time the lambda runs, it calls the SessionProvider once and casts the result to
        // DisplayObstructions. A result of another type fails with ClassCastException when the
        // binding is created.
        obstructionsBindingProvider = Providers.singleton((Provider2<DisplayObstructionsBinding>) () -> new DisplayObstructionsBindingImpl((DisplayObstructions) obstructionsSourceProvider.get()));
        notificationBindingProvider = Providers.singleton(new NotificationsFactory(activityProvider2));
        countryManagerBindingProvider = Providers.singleton(new VolumeObserverFactory(navigationModule));

        ModelProvider modelProvider = new ModelProvider(activityProvider2);

        userSupportBindingProvider = Providers.singleton(new UserSupportBindingFactory(engineMessengerProvider, modelProvider));
        UserStateProvider userStateProvider = new UserStateProvider(activityProvider2);
        // The qualified app.userstate2.UserStateProvider is a different class from the
        // same-package UserStateProvider built on the line above, which is its input.
        userStateBindingProvider = Providers.singleton(new app.userstate2.UserStateProvider(userStateProvider));
        changeableIconBindingProvider = Providers.singleton(new CacheFactory(contextProvider));
        presenterProvider = Providers.singleton(new PresenterBridgeProvider(activityProvider2));
    }

    /**
     * Fills each injected MainActivity field. Provider-backed fields come from the constructor's
     * providers, while analytics, billing, the frame rate tracker, navigation and connectivity
     * come from app-wide locators. Assignments already made stay in place if a later step throws,
     * which leaves the activity partly injected.
     */
    @Override
    public final void bind(MainActivity instance) {
        instance.engineMessenger = (EngineMessenger) engineMessengerProvider.get();
        instance.gameWallBinding = (GameWallBinding) gameWallBindingProvider.get();
        instance.adsHelper = (AdsApi) adManagerProvider.get();
        instance.inventoryBinding = (InventoryBinding) inventoryBindingProvider.get();

        EventDefaults.Companion holder = EventDefaults.Companion;

        holder.getClass();

        AnalyticsTracker analytics = ComponentLocator.getAnalytics();

        Preconditions.checkNotNullFromProvides(analytics);
        // A null analytics tracker throws NullPointerException before the field is set.
        instance.analytics = analytics;

        instance.complianceBinding = (ComplianceBinding) complianceBindingProvider.get();

        holder.getClass();

        BillingProvider billing = BillingProvider.INSTANCE;

        Preconditions.checkNotNullFromProvides(billing);
        instance.billing = billing;

        instance.billingBinding = (BillingBinding) billingBindingProvider.get();

        holder.getClass();

        AppServices component = ComponentLocator.component;
        // If ComponentLocator.component was never set, bind throws Kotlin's
        // UninitializedPropertyAccessException, so the application component must be initialised
        // first. The throw null after it is never reached.
        if (component == null) {
            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("component");
            throw null;
        }

        // The cast requires the component to be an ApplicationComponent. Another AppServices
        // implementation fails here with ClassCastException.
        FrameRateTracker frameRateTracker = (FrameRateTracker) ((ApplicationComponent) component).frameRateTrackerProvider.get();

        Preconditions.checkNotNullFromProvides(frameRateTracker);
        instance.setLifecycleHandler(frameRateTracker);

        instance.authenticationBinding = (AuthenticationBinding) authenticationBindingProvider.get();
        instance.gameCenterBinding = (GameCenterBinding) gameCenterBindingProvider.get();
        instance.bannerHostContainer = (RelativeLayout) relativeLayoutProvider.get();

        holder.getClass();

        FragmentActivity activity = activityProvider;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(activity, "activity");

        Navigation navigation = NavigationProvider.INSTANCE.getNavigation(activity);
        Preconditions.checkNotNullFromProvides(navigation);
        instance.navigation = navigation;

        // inventoryBindingProvider is asked a second time to feed NavigationBannerController. The
        // first call already filled instance.inventoryBinding.
        InventoryBinding inventoryBinding = (InventoryBinding) inventoryBindingProvider.get();

        holder.getClass();

        EngineBinding engineBinding = this.engineBinding;

        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(engineBinding, "engineBinding");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(inventoryBinding, "inventoryBinding");

        instance.sharingHelper = new NavigationBannerController(engineBinding, inventoryBinding);
        // shareManager comes from the static ShareProvider.createShare with the raw activity, not
        // from the shareProvider local built in the constructor.
        instance.shareManager = ShareProvider.createShare(activity);
        instance.loadingScreenBinding = (LoadingScreenBinding) loadingScreenBindingProvider.get();
        instance.fileManagerBinding = (FileManagerBinding) fileManagerBindingProvider.get();
        instance.talkbackBinding = (TalkbackBinding) talkbackBindingProvider.get();
        instance.permissionsBinding = (PermissionsBinding) permissionsBindingProvider.get();
        instance.displayObstructionsBinding = (DisplayObstructionsBinding) obstructionsBindingProvider.get();
        instance.notificationBinding = (NotificationBinding) notificationBindingProvider.get();
        instance.countryManagerBinding = (CountryManagerBinding) countryManagerBindingProvider.get();
        instance._userSupportBinding = (UserSupportBinding) userSupportBindingProvider.get();
        instance._userStateBinding = (UserStateBinding) userStateBindingProvider.get();
        instance.changeableIconBinding = (ChangeableIconBinding) changeableIconBindingProvider.get();

        holder.getClass();

        // A new SystemUiVisibilityController for the activity is built on every bind call.
        instance.immersiveMode = new SystemUiVisibilityController(activity);
        instance.largeScreenHandler = (LargeScreenActivityHandler) presenterProvider.get();

        holder.getClass();

        Iterator iterator;
        try {
            // The ContextDependent candidates come from a zero-length array, so the loop does not
            // run and widgets receives an empty ArrayList.
            iterator = Arrays.asList(new ContextDependent[0]).iterator();
        } catch (Throwable error) {
            String message = error.getMessage();
            throw new ServiceConfigurationError(message, error);
        }
        ArrayList list = new ArrayList();

        while (iterator.hasNext()) {
            Component service = (Component) iterator.next();
            service.load(activity);
            list.add(service);
        }

        instance.widgets = list;

        EventDefaults.Companion.getClass();

        Iterator iterator1;
        try {
            // The lifecycle binding candidates also come from a zero-length array, so list1 is
            // empty and setContextLifecycleBinding receives null from firstOrNull.
            iterator1 = Arrays.asList(new ContextLifecycleBinding[0]).iterator();
        } catch (Throwable error) {
            String message = error.getMessage();
            throw new ServiceConfigurationError(message, error);
        }
        ArrayList list1 = new ArrayList();

        while (iterator1.hasNext()) {
            Component service = (Component) iterator1.next();
            service.load(activity);
            list1.add(service);
        }

        // At most one lifecycle binding may be registered
        if (list1.size() > 1) {
            String message = "Multiple implementations available when expecting only one for: '" + ContextLifecycleBinding.class.getName() + '\'';
            throw new IllegalStateException(message);
        }

        instance.setContextLifecycleBinding((ContextLifecycleBinding) kotlin.collections.CollectionsKt.firstOrNull(list1));

        EventDefaults.Companion holder2 = EventDefaults.Companion;

        holder2.getClass();

        // This uses the same registry call as UserSupportViewProvider.
        instance.setGameLifecycle(UserSupportViewRegistry.INSTANCE.getRegistry().getOrCreate(activity, () -> UserSupportViewLoaderKt.loadUserSupportView(activity)));

        holder2.getClass();

        // The connectivity observer is fetched last. A null observer throws NullPointerException
        // only after every other field has been assigned.
        ConnectivityObserver connectivityObserver = ComponentLocator.getNetworking().getConnectivityObserver();

        Preconditions.checkNotNullFromProvides(connectivityObserver);
        instance.connectivityObserver = connectivityObserver;
    }

    @Override
    public final DisplayObstructions getSettings() {
        // getSettings builds display obstructions for the raw activity through
        // DisplayObstructionsFactory.forActivity on each call. This is separate from
        // obstructionsBindingProvider, which draws on SessionProvider.
        EventDefaults.Companion.getClass();

        FragmentActivity activity = activityProvider;

        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(activity, "activity");

        DisplayObstructions settings = DisplayObstructionsFactory.forActivity(activity);
        Preconditions.checkNotNullFromProvides(settings);
        return settings;
    }

    /**
     * Returns a new LorneTiaController on each call, built with its whole dependency tree from
     * the app-wide services instance.
     */
    @Override
    public final LorneTiaController getAnalytics() {
        // Every lookup here happens on each call, so two calls build two full, separate dependency
        // trees.
        EventDefaults.Companion.getClass();

        FragmentActivity fragmentActivity = activityProvider;

        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(fragmentActivity, "fragmentActivity");
        AppServices.Companion.getClass();

        // Several services below are read through a cast to ApplicationComponent, so this method
        // requires that implementation of AppServices.
        AppServices appServices = AppServices.Companion.getInstance();
        // The activity's lifecycle scope is passed to both GarriZaRequest and LorneTiaController.
        androidx.lifecycle.LifecycleCoroutineScope lifecycle = LifecycleOwnerKt.getLifecycleScope(fragmentActivity);
        Navigation navigation = NavigationProvider.INSTANCE.getNavigation(fragmentActivity);
        // Throws NullPointerException if getNavigation returned null, before the value reaches
        // GarriZaRequest.
        navigation.getClass();
        AppServicesProvider eventDispatcherRef = new AppServicesProvider(appServices);
        LorneTiaDependencyProvider eventDispatcherProvider = new LorneTiaDependencyProvider(eventDispatcherRef);
        // eventDispatcher and eventDispatcherProvider name the same LorneTiaDependencyProvider. It
        // is wrapped by Providers.lazy twice, once for GarriZaRepository and once for the
        // controller.
        LorneTiaDependencyProvider eventDispatcher = eventDispatcherProvider;

        ApplicationComponent appComponent = (ApplicationComponent) appServices;

        Compliance compliance = (Compliance) appComponent.complianceProvider.get();
        // checkNotNullFromComponent throws NullPointerException on a null value. The same check
        // guards every component lookup below.
        Preconditions.checkNotNullFromComponent(compliance);

        // getAccountStore is called here for GarriZaRequest and again below for the controller,
        // and each result is checked on its own.
        AnalyticsTracker analytics = appServices.getAccountStore();
        Preconditions.checkNotNullFromComponent(analytics);

        kotlinx.coroutines.CoroutineDispatcher mainScope = appServices.getMainScope();
        Preconditions.checkNotNullFromComponent(mainScope);

        dagger.Lazy eventDispatcherProvider2 = Providers.lazy(eventDispatcher);

        GarriZaRepository garriZa = new GarriZaRepository(eventDispatcherProvider2, mainScope);

        // ApplicationComponent's context field feeds PermissionsStore and both app store checks.
        Context context = appComponent.context;

        PermissionsStore permissionsStore = new PermissionsStore(context);

        GarriZaRequest garriZaRequest = new GarriZaRequest(fragmentActivity, lifecycle, navigation, analytics, garriZa, permissionsStore);

        FelisZenvaRio zenvaRio = FelisZenvaRio.INSTANCE;

        // Makes the same AdsRegistry lookup as ActivityManagerProvider and takes only the splash
        // ad from the AdsApi.
        AdsApi adsManager = AdsRegistry.listeners.getOrCreate(fragmentActivity, () -> new AdsComponent(fragmentActivity)).getAdsApi();
        SplashAds splashAds = adsManager.getSplashAd();
        Preconditions.checkNotNullFromProvides(splashAds);

        BillingProvider iapProvider = BillingProvider.INSTANCE;

        Preconditions.checkNotNullFromProvides(iapProvider);
        Config config = appServices.getConfig();
        Preconditions.checkNotNullFromComponent(config);
        Session session = appServices.getSession();
        Preconditions.checkNotNullFromComponent(session);

        kotlinx.coroutines.CoroutineDispatcher dispatcher = (kotlinx.coroutines.CoroutineDispatcher) appComponent.mainDispatcherProvider.get();
        Preconditions.checkNotNullFromComponent(dispatcher);

        TimeoutDefaults.Companion.getClass();

        AppStoreChecker.Companion.getClass();
        // The store group check runs twice with the same context. The first value goes to
        // LorneTiaAds and the second to LorneTiaController.
        boolean isChinaStoreGroup = AppStoreChecker.Companion.isChinaStoreGroup(context);

        LorneTiaAds lorneTiaAds = new LorneTiaAds(fragmentActivity, splashAds, iapProvider, config, session, dispatcher, isChinaStoreGroup);

        AuthenticationProvider authenticationProvider = AuthenticationProvider.INSTANCE;

        // The session data provider's value is cast to HeartbeatTrigger and passed to the
        // controller as its session tracker.
        HeartbeatTrigger sessionTracker = (HeartbeatTrigger) appComponent.sessionDataProvider.get();

        Preconditions.checkNotNullFromComponent(sessionTracker);

        boolean isChinaStoreGroup2 = AppStoreChecker.Companion.isChinaStoreGroup(context);
        AnalyticsTracker accountStore = appServices.getAccountStore();
        Preconditions.checkNotNullFromComponent(accountStore);

        kotlinx.coroutines.CoroutineDispatcher mainScope2 = appServices.getMainScope();
        Preconditions.checkNotNullFromComponent(mainScope2);

        dagger.Lazy eventDispatcherProviderRef = Providers.lazy(eventDispatcherProvider);
        // The controller receives the second account store and main scope lookups, not the ones
        // given to GarriZaRequest and GarriZaRepository.
        return new LorneTiaController(fragmentActivity, lifecycle, compliance, garriZaRequest, lorneTiaAds, sessionTracker, isChinaStoreGroup2, accountStore, mainScope2, eventDispatcherProviderRef);
    }
}
