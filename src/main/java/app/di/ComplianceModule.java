/*
 * Wires the compliance object graph by hand. The constructor builds one Provider per dependency
 * and passes earlier providers into later factories, so the statements run in dependency order.
 * Most providers are wrapped in DoubleCheck, which creates nothing until the first get and then
 * reuses that instance for this module object. A second ComplianceModule therefore gets its own
 * separate set of instances. createConsentSnapshot and createSyncManager pull the shared instances
 * from these providers and build a new controller on each call. ContextProvider and
 * FelisNetworkingProvider read their values from appComponent cast to ApplicationComponent.
 */
package app.di;

import advertising.AdjustIdDelegateProvider;
import app.advertisingid.AdvertisingIdInfoManager;
import advertising.AdvertisingIdInfoManagerFactory;

import android.content.Context;

import api.ComplianceDataApiFactory;

import app.bootstrap.AppServices;
import app.bootstrap.ApplicationComponent;

import com.squareup.moshi.Moshi;

import app.config3.ResultCallback;

import com.a11.compliance.api.data.CompliancePreferences;
import com.a11.compliance.api.service.networking.NetworkingService;
import com.a11.compliance.core.data.internal.sharedpreferences.SharedPreferencesDataProvider;
import com.a11.compliance.core.networking.connectivity.ConnectivityObserver;
import com.ixtenix.felis.core.networking.ExternalNetworkingService;

import app.callbacks.ComplianceImpl;
import app.callbacks.ComplianceSettingsRepository;

import persistence.PersistenceDataController;
import data.ComplianceRepositoryFactory;
import persistence.JsonParser;

import compliance.EvaluatorProvider;
import evaluation.EvaluatorProviderFactory;

import kotlinx.coroutines.CoroutineScope;

import java.io.File;

import kotlinx.coroutines.CoroutineDispatcher;

import networking.NetworkingServiceFactory;

import app.compliance2.ProfileSource;
import preferences.PreferencesAdapterFactory;

import compliance.renderer.ComplianceRendererController;
import compliance.renderer.ComplianceWebViewHolder;
import compliance.renderer.SessionProviderFactory;

import state.ConsentServiceFactory;
import state.PrivacyServiceFactory;
import app.zalravio.StateUpdater;
import state.SyncServiceFactory;

import storage.ConfigFileStorage;
import storage.StorageManagerFactory;

import compliance.preferences.PreferenceCollectorController;
import sync.SyncManagerFactory;

import app.analytics.EventChannel;
import app.analytics.EventChannelFactory;

import tracking.NullTracker;

public final class ComplianceModule {
    /**
     * The context and the external networking service are read through a cast to
     * ApplicationComponent, so any other AppServices implementation fails at that point with
     * ClassCastException.
     */
    public final AppServices appComponent;
    public final ComplianceImpl storageConfig;
    public final ComplianceImpl networkConfig;
    public final ComplianceSettingsRepository settings;
    public final ComplianceImpl fallbackConfig;

    /**
     * Every Provider field below is wrapped in DoubleCheck, except contextProvider and the two
     * InstanceFactory wrappers. Each of those providers gives one instance per module, made on its
     * first get and reused after.
     */
    public final dagger.internal.Provider<Moshi> moshiProvider;
    public final dagger.internal.Provider<JsonParser> jsonParserProvider;
    public final ContextProvider contextProvider;
    public final dagger.internal.Provider<CoroutineDispatcher> mainDispatcherProvider;
    public final dagger.internal.Provider<CoroutineScope> appScope;
    public final dagger.internal.Provider<CoroutineDispatcher> storageDispatcher;
    public final dagger.internal.Provider<SharedPreferencesDataProvider> sharedPreferencesStore;
    public final dagger.internal.Provider<File> complianceDir;
    public final dagger.internal.Provider<ComplianceWebViewHolder> cookieHandleFactory;
    public final dagger.internal.Provider<ConnectivityObserver> connectivityObserver;
    public final dagger.internal.Provider<CoroutineDispatcher> defaultDispatcher;
    /**
     * Raw Provider over the settings instance. It is shared by the advertising-ID, storage,
     * evaluator and sync factories.
     */
    public final dagger.internal.Provider settingsDelegate;
    /**
     * Yields the AdvertisingIdInfoManager built by AdvertisingIdInfoManagerFactory.
     */
    public final dagger.internal.Provider<AdvertisingIdInfoManager> consentStoreProvider;
    public final dagger.internal.Provider<EventChannel> timerProvider;
    public final dagger.internal.Provider<ConfigFileStorage> storageManagerProvider;
    public final dagger.internal.Provider<PersistenceDataController> repositoryProvider;
    public final dagger.internal.Provider<EvaluatorProvider> eventTracker;
    public final dagger.internal.Provider<NetworkingService> networkingService;
    /**
     * Raw Provider over storageConfig. SyncManagerFactory receives it ahead of the provider for
     * networkConfig.
     */
    public final dagger.internal.Provider ioExecutorDelegate;
    /**
     * Each of the three StateUpdater providers comes from a different factory, so each holds its
     * own instance.
     */
    public final dagger.internal.Provider<StateUpdater> consentService;
    public final dagger.internal.Provider<StateUpdater> privacyService;
    public final dagger.internal.Provider<StateUpdater> syncService;
    public final dagger.internal.Provider<ProfileSource> preferencesAdapter;
    public final dagger.internal.Provider<CompliancePreferences> apiDataProvider;

    /**
     * Three arguments share the ComplianceImpl type and arrive as fallback, storage, network,
     * which differs from the field order. Swapped arguments still compile.
     */
    public ComplianceModule(
            AppServices appComponent,
            ComplianceImpl fallbackConfig,
            ComplianceImpl storageConfig,
            ComplianceImpl networkConfig,
            ComplianceSettingsRepository settings,
            ResultCallback consentResult
    ) {
        this.appComponent = appComponent;
        this.storageConfig = storageConfig;
        this.networkConfig = networkConfig;
        this.settings = settings;
        this.fallbackConfig = fallbackConfig;

        // One Moshi per module. The JSON parser, and everything built on the parser, shares it.
        this.moshiProvider = dagger.internal.DoubleCheck.provider(MoshiProvider.InstanceHolder.INSTANCE);
        // The parser provider is memoized too, so every consumer below receives the same
        // JsonParser.
        this.jsonParserProvider = dagger.internal.DoubleCheck.provider(new JsonParserProvider(moshiProvider));

        // This one is not wrapped in DoubleCheck. Every get() reads the context from appComponent
        // again.
        this.contextProvider = new ContextProvider(appComponent);

        this.mainDispatcherProvider = dagger.internal.DoubleCheck.provider(MainDispatcherProvider.InstanceHolder.INSTANCE);
        // The app scope is built from the main dispatcher provider, and every consumer that takes
        // appScope shares that one scope.
        this.appScope = dagger.internal.DoubleCheck.provider(new ScopeProvider(mainDispatcherProvider));

        // An IO view that allows two concurrent tasks. It is used only by the preferences store,
        // the repository and the privacy service.
        this.storageDispatcher = dagger.internal.DoubleCheck.provider(LimitedStorageDispatcherProvider.InstanceHolder.INSTANCE);
        // The argument order must match the SharedPreferencesStoreProvider constructor: context,
        // parser, scope, dispatcher. Its parameters are raw Providers, so swapped providers would
        // compile and fail only at get, with ClassCastException.
        this.sharedPreferencesStore = dagger.internal.DoubleCheck.provider(new SharedPreferencesStoreProvider(
                contextProvider,
                jsonParserProvider,
                appScope,
                storageDispatcher
        ));

        // Memoized, so the directory is created once per module instead of on every get of
        // ComplianceDirProvider.
        this.complianceDir = dagger.internal.DoubleCheck.provider(new ComplianceDirProvider(contextProvider));
        // cookieHandleFactory yields the ComplianceWebViewHolder that SessionProviderFactory
        // builds from the main dispatcher and the compliance directory.
        this.cookieHandleFactory = dagger.internal.DoubleCheck.provider(new SessionProviderFactory(
                mainDispatcherProvider,
                complianceDir
        ));
        this.connectivityObserver = dagger.internal.DoubleCheck.provider(new ConnectivityObserverProvider(
                contextProvider,
                appScope
        ));

        // The Default dispatcher capped at four tasks. In this module, only the advertising-ID
        // manager receives it.
        this.defaultDispatcher = dagger.internal.DoubleCheck.provider(LimitedDefaultDispatcherProvider.InstanceHolder.INSTANCE);
        // InstanceFactory.create throws NullPointerException on null, so a null settings argument
        // fails here while the module is being constructed.
        this.settingsDelegate = dagger.internal.InstanceFactory.create(settings);

        // Not memoized. It wraps the settings provider and goes straight into the advertising-ID
        // factory.
        AdjustIdDelegateProvider adjustIdDelegateProvider = new AdjustIdDelegateProvider(settingsDelegate);
        this.consentStoreProvider = dagger.internal.DoubleCheck.provider(new AdvertisingIdInfoManagerFactory(
                contextProvider,
                adjustIdDelegateProvider,
                appScope,
                mainDispatcherProvider,
                defaultDispatcher
        ));

        // A null consentResult is accepted. It maps to dagger.internal.Provider.b instead of being wrapped by the
        // constructor.
        dagger.internal.Provider consentResultProvider = dagger.internal.InstanceFactory.createNullable(consentResult);
        // EventChannelFactory receives a provider that may yield null, because consentResult is
        // optional.
        this.timerProvider = dagger.internal.DoubleCheck.provider(new EventChannelFactory(
                appScope,
                mainDispatcherProvider,
                consentResultProvider
        ));

        // The storage manager is built from the parser, the event channel, the context and the
        // settings.
        this.storageManagerProvider = dagger.internal.DoubleCheck.provider(new StorageManagerFactory(
                jsonParserProvider,
                timerProvider,
                contextProvider,
                settingsDelegate
        ));

        // The repository combines the file storage manager with the shared-preferences store and
        // runs on the two-task storage dispatcher.
        this.repositoryProvider = dagger.internal.DoubleCheck.provider(new ComplianceRepositoryFactory(
                storageManagerProvider,
                sharedPreferencesStore,
                jsonParserProvider,
                appScope,
                storageDispatcher
        ));

        // eventTracker yields the EvaluatorProvider, built from the settings, the advertising-ID
        // manager, the repository and the preferences store.
        this.eventTracker = dagger.internal.DoubleCheck.provider(new EvaluatorProviderFactory(
                settingsDelegate,
                consentStoreProvider,
                repositoryProvider,
                sharedPreferencesStore
        ));

        // Not wrapped, so each get reads the external networking service from the component again.
        // The DoubleCheck around NetworkingServiceFactory on the next statement keeps a single
        // NetworkingService.
        FelisNetworkingProvider networkingServiceProvider = new FelisNetworkingProvider(appComponent);

        this.networkingService = dagger.internal.DoubleCheck.provider(new NetworkingServiceFactory(networkingServiceProvider));

        // create rejects null, so storageConfig and networkConfig must also be non-null or
        // construction throws.
        this.ioExecutorDelegate = dagger.internal.InstanceFactory.create(storageConfig);
        dagger.internal.Provider compliancePreviewDelegate = dagger.internal.InstanceFactory.create(networkConfig);

        // These locals name the same memoized providers as the fields, so the services built below
        // share instances with the rest of the graph.
        dagger.internal.Provider<SharedPreferencesDataProvider> sharedPreferencesStore1 = this.sharedPreferencesStore;
        dagger.internal.Provider<EventChannel> timerProvider1 = this.timerProvider;
        dagger.internal.Provider<PersistenceDataController> repositoryProvider1 = this.repositoryProvider;
        dagger.internal.Provider<JsonParser> jsonParserProvider1 = this.jsonParserProvider;

        // SyncManagerFactory is passed in as a plain argument, without DoubleCheck. Storage config
        // comes before network config here, the same order createSyncManager uses.
        this.consentService = dagger.internal.DoubleCheck.provider(new ConsentServiceFactory(
                timerProvider1,
                jsonParserProvider1,
                networkingService,
                sharedPreferencesStore1,
                repositoryProvider1,
                new SyncManagerFactory(
                        sharedPreferencesStore1,
                        timerProvider1,
                        repositoryProvider1,
                        ioExecutorDelegate,
                        compliancePreviewDelegate,
                        jsonParserProvider1,
                        settingsDelegate,
                        appScope,
                        contextProvider
                ),
                contextProvider
        ));

        // Of the three StateUpdater services, only the privacy service receives the storage
        // dispatcher.
        this.privacyService = dagger.internal.DoubleCheck.provider(new PrivacyServiceFactory(
                timerProvider,
                networkingService,
                sharedPreferencesStore,
                repositoryProvider,
                jsonParserProvider,
                storageDispatcher,
                contextProvider
        ));

        // Of the three StateUpdater services, only the sync service receives the compliance
        // directory.
        this.syncService = dagger.internal.DoubleCheck.provider(new SyncServiceFactory(
                timerProvider,
                jsonParserProvider,
                networkingService,
                sharedPreferencesStore,
                repositoryProvider,
                complianceDir,
                contextProvider
        ));

        // The preferences adapter wraps the store. The API data provider below then combines that
        // adapter with the repository and the evaluator.
        this.preferencesAdapter = dagger.internal.DoubleCheck.provider(new PreferencesAdapterFactory(
                sharedPreferencesStore
        ));
        this.apiDataProvider = dagger.internal.DoubleCheck.provider(new ComplianceDataApiFactory(
                preferencesAdapter,
                repositoryProvider,
                eventTracker
        ));
    }

    /**
     * Each call builds a new ComplianceRendererController from the shared parser, preferences
     * store, web-view holder and connectivity observer. It reads the context directly from
     * ApplicationComponent, which is the same value contextProvider returns.
     */
    public final ComplianceRendererController createConsentSnapshot() {
        return new ComplianceRendererController(
                (JsonParser) jsonParserProvider.get(),
                (SharedPreferencesDataProvider) sharedPreferencesStore.get(),
                (ComplianceWebViewHolder) cookieHandleFactory.get(),
                (ConnectivityObserver) connectivityObserver.get(),
                ((ApplicationComponent) appComponent).context
        );
    }

    /**
     * Builds a new PreferenceCollectorController outside the provider graph on every call, each with its own
     * NullTracker. Storage config is passed before network config.
     */
    public final PreferenceCollectorController createSyncManager() {
        // The first call creates any of these shared instances that don't exist yet; later calls
        // reuse them.
        SharedPreferencesDataProvider sharedPreferences = (SharedPreferencesDataProvider) sharedPreferencesStore.get();
        EventChannel timer = (EventChannel) timerProvider.get();
        PersistenceDataController repository = (PersistenceDataController) repositoryProvider.get();
        NullTracker tracker = new NullTracker();
        JsonParser jsonParser = (JsonParser) jsonParserProvider.get();
        CoroutineScope scope = (CoroutineScope) appScope.get();
        Context context = ((ApplicationComponent) appComponent).context;
        ComplianceSettingsRepository settings = this.settings;
        ComplianceImpl storage = this.storageConfig;
        ComplianceImpl network = this.networkConfig;

        return new PreferenceCollectorController(
                sharedPreferences,
                timer,
                repository,
                storage,
                network,
                tracker,
                jsonParser,
                settings,
                scope,
                context
        );
    }

    /**
     * A Provider rather than a Factory, and never wrapped in DoubleCheck. Several factories in
     * this package take this concrete type as their context source.
     */
    public static final class ContextProvider implements dagger.internal.Provider<Context> {
        public final AppServices component;

        public ContextProvider(AppServices component) {
            this.component = component;
        }

        @Override
        public final Context get() {
            // The cast runs on every call, so a component that is not an ApplicationComponent
            // fails here.
            return ((ApplicationComponent) component).context;
        }
    }

    /**
     * Bridges the component's externalNetworkingServiceProvider into this graph.
     */
    public static final class FelisNetworkingProvider implements dagger.internal.Provider<ExternalNetworkingService> {
        public final AppServices component;

        public FelisNetworkingProvider(AppServices component) {
            this.component = component;
        }

        @Override
        public final ExternalNetworkingService get() {
            // Delegates to the component's own provider on every call, so any caching is left to
            // that provider.
            ExternalNetworkingService externalNetworkingProvider =
                    (ExternalNetworkingService) ((ApplicationComponent) component).externalNetworkingServiceProvider.get();
            return externalNetworkingProvider;
        }
    }
}
