package app.di;

import advertising.AdjustIdDelegateProvider;
import app.advertisingid.AdvertisingIdInfoManager;
import advertising.AdvertisingIdInfoManagerFactory;

import android.content.Context;

import api.ComplianceDataApiFactory;

import app.bootstrap.AppServices;
import app.bootstrap.ApplicationComponent;

import app.util.g0_2;

import app.config3.ResultCallback;

import com.a11.compliance.api.data.ComplianceDataApi;
import com.a11.compliance.api.service.networking.NetworkingService;
import com.a11.compliance.core.data.internal.sharedpreferences.SharedPreferencesDataProvider;
import com.a11.compliance.core.networking.connectivity.ConnectivityObserver;
import com.ixtenix.felis.core.networking.ExternalNetworkingService;

import config.ComplianceConfig;
import config.ComplianceSettings;

import data.ComplianceRepository;
import data.ComplianceRepositoryFactory;
import persistence.JsonParser;

import compliance.EvaluatorProvider;
import evaluation.EvaluatorProviderFactory;

import hq.a0_2;

import java.io.File;

import kotlinx.coroutines.CoroutineDispatcher;

import networking.NetworkingServiceFactory;

import preferences.PreferencesAdapter;
import preferences.PreferencesAdapterFactory;

import snapshot.ConsentSnapshot;
import snapshot.ReaderHandle;
import compliance.renderer.SessionProviderFactory;

import state.ConsentServiceFactory;
import state.PrivacyServiceFactory;
import app.zalravio.StateUpdater2;
import state.SyncServiceFactory;

import storage.StorageManager;
import storage.StorageManagerFactory;

import sync.SyncManager;
import sync.SyncManagerFactory;

import timer.ComplianceTimer;
import timer.ComplianceTimerFactory;

import tracking.NullTracker;

/**
 * Wires the compliance graph by hand. Each provider is created only after every provider passed
 * into it, because a final field read before its assignment is still null.
 */
public final class ComplianceModule {
    public final AppServices appComponent;
    public final ComplianceConfig storageConfig;
    public final ComplianceConfig networkConfig;
    public final ComplianceSettings settings;
    public final ComplianceConfig fallbackConfig;

    public final gp.e_2<g0_2> moshiProvider;
    public final gp.e_2<JsonParser> jsonParserProvider;
    public final ContextProvider contextProvider;
    public final gp.e_2<CoroutineDispatcher> mainDispatcherProvider;
    public final gp.e_2<a0_2> appScope;
    public final gp.e_2<CoroutineDispatcher> storageDispatcher;
    public final gp.e_2<SharedPreferencesDataProvider> sharedPreferencesStore;
    public final gp.e_2<File> complianceDir;
    public final gp.e_2<ReaderHandle> cookieHandleFactory;
    public final gp.e_2<ConnectivityObserver> connectivityObserver;
    public final gp.e_2<CoroutineDispatcher> defaultDispatcher;
    public final gp.d_2 settingsDelegate;
    public final gp.e_2<AdvertisingIdInfoManager> consentStoreProvider;
    public final gp.e_2<ComplianceTimer> timerProvider;
    public final gp.e_2<StorageManager> storageManagerProvider;
    public final gp.e_2<ComplianceRepository> repositoryProvider;
    public final gp.e_2<EvaluatorProvider> eventTracker;
    public final gp.e_2<NetworkingService> networkingService;
    public final gp.d_2 ioExecutorDelegate;
    public final gp.e_2<StateUpdater2> consentService;
    public final gp.e_2<StateUpdater2> privacyService;
    public final gp.e_2<StateUpdater2> syncService;
    public final gp.e_2<PreferencesAdapter> preferencesAdapter;
    public final gp.e_2<ComplianceDataApi> apiDataProvider;

    /**
     * Three arguments share the ComplianceConfig type and arrive as fallback, storage, network,
     * which differs from the field order. Swapped arguments still compile.
     */
    public ComplianceModule(
            AppServices appComponent,
            ComplianceConfig fallbackConfig,
            ComplianceConfig storageConfig,
            ComplianceConfig networkConfig,
            ComplianceSettings settings,
            ResultCallback consentResult
    ) {
        this.appComponent = appComponent;
        this.storageConfig = storageConfig;
        this.networkConfig = networkConfig;
        this.settings = settings;
        this.fallbackConfig = fallbackConfig;

        // The JSON parser takes the Moshi provider, so Moshi has to be set up first.
        this.moshiProvider = gp.b_2.c(MoshiProvider.InstanceHolder.instance);
        this.jsonParserProvider = gp.b_2.c(new JsonParserProvider(moshiProvider));

        // This one is not wrapped in gp.b_2.c. Every get() reads the context from appComponent
        // again.
        this.contextProvider = new ContextProvider(appComponent);

        this.mainDispatcherProvider = gp.b_2.c(MainDispatcherProvider.InstanceHolder.instance);
        // The app scope is built on the main dispatcher. Every factory that takes appScope depends
        // on this line running first.
        this.appScope = gp.b_2.c(new CoroutineScopeProvider(mainDispatcherProvider));

        // The preferences store runs on the storage dispatcher, which allows at most two tasks at
        // a time.
        this.storageDispatcher = gp.b_2.c(LimitedStorageDispatcherProvider.InstanceHolder.instance);
        this.sharedPreferencesStore = gp.b_2.c(new SharedPreferencesStoreProvider(
                contextProvider,
                jsonParserProvider,
                appScope,
                storageDispatcher
        ));

        // The directory is created inside ComplianceDirProvider.get(), so it exists only once this
        // provider is read.
        this.complianceDir = gp.b_2.c(new ComplianceDirProvider(contextProvider));
        this.cookieHandleFactory = gp.b_2.c(new SessionProviderFactory(
                mainDispatcherProvider,
                complianceDir
        ));
        this.connectivityObserver = gp.b_2.c(new ConnectivityObserverProvider(
                contextProvider,
                appScope
        ));

        // This dispatcher allows four parallel tasks. In this constructor it goes only to the
        // advertising-ID factory.
        this.defaultDispatcher = gp.b_2.c(LimitedDefaultDispatcherProvider.InstanceHolder.instance);
        // The settings are wrapped once and shared by the advertising-ID, storage, evaluator and
        // sync factories.
        this.settingsDelegate = gp.d_2.a(settings);

        // This is a plain local, not a field. Only the advertising-ID factory receives it.
        AdjustIdDelegateProvider adjustIdDelegateProvider = new AdjustIdDelegateProvider(settingsDelegate);
        this.consentStoreProvider = gp.b_2.c(new AdvertisingIdInfoManagerFactory(
                contextProvider,
                adjustIdDelegateProvider,
                appScope,
                mainDispatcherProvider,
                defaultDispatcher
        ));

        // A null consentResult is accepted. It maps to gp.d_2.b instead of being wrapped by the
        // constructor.
        gp.d_2 consentResultProvider = consentResult == null
                ? gp.d_2.b : new gp.d_2<>(consentResult);
        this.timerProvider = gp.b_2.c(new ComplianceTimerFactory(
                appScope,
                mainDispatcherProvider,
                consentResultProvider
        ));

        // Needs timerProvider, so this has to follow the timer setup.
        this.storageManagerProvider = gp.b_2.c(new StorageManagerFactory(
                jsonParserProvider,
                timerProvider,
                contextProvider,
                settingsDelegate
        ));

        // The repository needs the storage manager and the preferences store, and both are built
        // above.
        this.repositoryProvider = gp.b_2.c(new ComplianceRepositoryFactory(
                storageManagerProvider,
                sharedPreferencesStore,
                jsonParserProvider,
                appScope,
                storageDispatcher
        ));

        this.eventTracker = gp.b_2.c(new EvaluatorProviderFactory(
                settingsDelegate,
                consentStoreProvider,
                repositoryProvider,
                sharedPreferencesStore
        ));

        // Reads externalNetworkingProvider from appComponent on each get().
        FelisNetworkingProvider networkingServiceProvider = new FelisNetworkingProvider(appComponent);

        this.networkingService = gp.b_2.c(new NetworkingServiceFactory(networkingServiceProvider));

        // storageConfig and networkConfig reach SyncManagerFactory as these two delegates.
        // Swapping them changes which config the sync side sees.
        this.ioExecutorDelegate = gp.d_2.a(storageConfig);
        gp.d_2 compliancePreviewDelegate = gp.d_2.a(networkConfig);

        // These are aliases of the fields above and hold the same provider objects.
        gp.e_2<SharedPreferencesDataProvider> sharedPreferencesStore1 = this.sharedPreferencesStore;
        gp.e_2<ComplianceTimer> timerProvider1 = this.timerProvider;
        gp.e_2<ComplianceRepository> repositoryProvider1 = this.repositoryProvider;
        gp.e_2<JsonParser> jsonParserProvider1 = this.jsonParserProvider;

        // The SyncManagerFactory is built inline and given only to the consent service. It is not
        // kept on the module.
        this.consentService = gp.b_2.c(new ConsentServiceFactory(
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

        // Of the three services, only this one receives the storage dispatcher.
        this.privacyService = gp.b_2.c(new PrivacyServiceFactory(
                timerProvider,
                networkingService,
                sharedPreferencesStore,
                repositoryProvider,
                jsonParserProvider,
                storageDispatcher,
                contextProvider
        ));

        // Of the services, only this one is given complianceDir.
        this.syncService = gp.b_2.c(new SyncServiceFactory(
                timerProvider,
                jsonParserProvider,
                networkingService,
                sharedPreferencesStore,
                repositoryProvider,
                complianceDir,
                contextProvider
        ));

        this.preferencesAdapter = gp.b_2.c(new PreferencesAdapterFactory(
                sharedPreferencesStore
        ));
        this.apiDataProvider = gp.b_2.c(new ComplianceDataApiFactory(
                preferencesAdapter,
                repositoryProvider,
                eventTracker
        ));
    }

    /**
     * Builds a new snapshot on every call from the shared providers. The context is read straight
     * from appComponent.
     */
    public final ConsentSnapshot createConsentSnapshot() {
        return new ConsentSnapshot(
                (JsonParser) jsonParserProvider.get(),
                (SharedPreferencesDataProvider) sharedPreferencesStore.get(),
                (ReaderHandle) cookieHandleFactory.get(),
                (ConnectivityObserver) connectivityObserver.get(),
                ((ApplicationComponent) appComponent).context
        );
    }

    /**
     * Builds a new SyncManager outside the provider graph on every call, each with its own
     * NullTracker. Storage config is passed before network config.
     */
    public final SyncManager createSyncManager() {
        SharedPreferencesDataProvider sharedPreferences = (SharedPreferencesDataProvider) sharedPreferencesStore.get();
        ComplianceTimer timer = (ComplianceTimer) timerProvider.get();
        ComplianceRepository repository = (ComplianceRepository) repositoryProvider.get();
        NullTracker tracker = new NullTracker();
        JsonParser jsonParser = (JsonParser) jsonParserProvider.get();
        a0_2 scope = (a0_2) appScope.get();
        Context context = ((ApplicationComponent) appComponent).context;
        ComplianceSettings settings = this.settings;
        ComplianceConfig storage = this.storageConfig;
        ComplianceConfig network = this.networkConfig;

        return new SyncManager(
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
     * Casts on every get(). A component that is not an ApplicationComponent throws
     * ClassCastException here, not at construction.
     */
    public static final class ContextProvider implements gp.e_2<Context> {
        public final AppServices component;

        public ContextProvider(AppServices component) {
            this.component = component;
        }

        @Override
        public final Object get() {
            return ((ApplicationComponent) component).context;
        }
    }

    public static final class FelisNetworkingProvider implements gp.e_2<ExternalNetworkingService> {
        public final AppServices component;

        public FelisNetworkingProvider(AppServices component) {
            this.component = component;
        }

        @Override
        public final Object get() {
            ExternalNetworkingService externalNetworkingProvider =
                    (ExternalNetworkingService) ((ApplicationComponent) component).externalNetworkingProvider.get();
            return externalNetworkingProvider;
        }
    }
}
