package app.billing.core;

import android.content.Context;
import android.content.SharedPreferences;

import logging.d0_2;

import app.ads.AdsService;
import app.analytics3.AnalyticsTracker;
import app.bootstrap.ApplicationComponent;
import app.bootstrap.AppServices;
import app.billing.BillingListenerHub;
import app.billing.BillingManagerFactory;
import app.billing.BillingPreferences;
import app.billing.BillingRepository;
import app.billing.BillingRepositoryFactory;
import app.billing.CoroutineRepositoryFactory;
import app.billing.HistoryWorker;
import app.billing.HistoryWorkerFactory;
import app.billing.LoadProductsTask;
import app.billing.ProductSessionFactory;
import app.billing.PurchaseNotifierFactory;
import app.billing.PurchaseStateFactory;
import app.billing.RestoreHandler;
import app.billing.TaskRunner;
import app.billing3.HistoryRepositoryFactory;
import app.billing3.ProductRepository;
import app.billing.PurchaseProcessor;
import app.billing3.PurchaseRepository;
import app.billing3.RequestBuilder;
import app.billing3.RequestBuilderFactory;
import app.billing3.StateMachineFactory;
import app.info.EnvironmentInfo;
import app.networking.JsonSerializer;

import com.ixtenix.felis.billing.core.database.BillingDatabase;
import com.ixtenix.felis.billing.core.repository.HistoryRepository;
import com.ixtenix.felis.core.config.Config;
import com.ixtenix.felis.core.networking.CommonQueryParamsProvider;
import com.ixtenix.felis.core.networking.connectivity.ConnectivityObserver;

import gp.b_2;
import gp.e_2;

import kotlinx.coroutines.d_2;

/**
 * Wires the billing graph from one AppServices. The nested holders below store nothing themselves
 * and read from that parent on each get().
 */
public final class BillingCoreComponent extends SettingsProvider {
    public final AppServices parentComponent;
    public final JsonSerializerProvider coreModule;
    public final BillingDispatcherProvider networkModule;
    public final ActivityProviderHolder dependenciesModule;
    public final e_2<TaskRunner> billingRepositoryProvider;
    public final ContextProvider contextHolder;
    public final e_2<BillingDatabase> billingDatabaseProvider;
    public final BillingRepositoryProvider billingDatabaseHolder;
    public final e_2<SharedPreferences> corePreferencesProvider;
    public final CoroutineScopeProvider coroutineScopeProvider;
    public final e_2<BillingPreferences> paidUserStoreProvider;
    public final NetworkProviderHolder networkDependencies;
    public final e_2<PurchaseRepository> paidUserRepositoryProvider;
    public final StoreProviderHolder storeModule;
    public final e_2<ProductRepository> purchaseProvider;
    public final e_2<SharedPreferences> cloudPreferencesProvider;
    public final e_2<HistoryRepository> historyRepositoryProvider;
    public final ConfigProviderHolder facadeProvider;
    public final e_2<BillingRepository> providerForBillingLoader;
    public final e_2<HistoryWorker> sessionProvider;
    public final ConnectivityProviderHolder connectivityModule;
    public final e_2<BillingListenerHub> purchaseFlowProvider;
    public final e_2<RestoreHandler> restoreProvider;
    public final e_2<RequestBuilder> configProvider;

    /**
     * Field order matters. A final field read before it is assigned in a constructor is still
     * null, so a factory built too early would capture null.
     */
    public BillingCoreComponent(AppServices appServices) {
        this.parentComponent = appServices;
        this.coreModule = new JsonSerializerProvider(appServices);
        this.networkModule = new BillingDispatcherProvider(appServices);
        this.dependenciesModule = new ActivityProviderHolder(appServices);
        // PurchaseProcessor, StateMachineFactory, HistoryRepositoryFactory and
        // HistoryWorkerFactory take this, so it must be assigned before them.
        this.billingRepositoryProvider = b_2.c(new PurchaseStateFactory(this.networkModule, this.dependenciesModule));
        this.contextHolder = new ContextProvider(appServices);
        this.billingDatabaseProvider = b_2.c(new BillingDatabaseProvider(this.contextHolder));
        this.billingDatabaseHolder = new BillingRepositoryProvider(this.billingDatabaseProvider);
        // CoroutineRepositoryFactory, BillingManagerFactory and ProductSessionFactory all take
        // this same provider.
        this.corePreferencesProvider = b_2.c(new CorePreferencesProvider(this.contextHolder));
        this.coroutineScopeProvider = new CoroutineScopeProvider(appServices);
        this.paidUserStoreProvider = b_2.c(new CoroutineRepositoryFactory(this.corePreferencesProvider, this.coroutineScopeProvider));
        this.networkDependencies = new NetworkProviderHolder(appServices);
        this.paidUserRepositoryProvider = b_2.c(new PurchaseProcessor(this.billingRepositoryProvider, this.billingDatabaseHolder, this.paidUserStoreProvider, this.dependenciesModule, this.networkDependencies));
        this.storeModule = new StoreProviderHolder(appServices);
        this.purchaseProvider = b_2.c(new StateMachineFactory(this.billingRepositoryProvider, this.paidUserRepositoryProvider, this.dependenciesModule, this.storeModule));
        this.cloudPreferencesProvider = b_2.c(new CloudPreferencesProvider(this.contextHolder));
        // Needs cloudPreferencesProvider and coroutineScopeProvider, so both are assigned above.
        this.historyRepositoryProvider = b_2.c(new HistoryRepositoryFactory(this.coreModule, this.billingRepositoryProvider, this.cloudPreferencesProvider, this.coroutineScopeProvider));
        this.facadeProvider = new ConfigProviderHolder(appServices);
        this.providerForBillingLoader = b_2.c(new BillingRepositoryFactory(this.networkModule));
        this.sessionProvider = b_2.c(new HistoryWorkerFactory(this.contextHolder, this.facadeProvider, this.purchaseProvider, this.paidUserRepositoryProvider, this.historyRepositoryProvider, this.providerForBillingLoader, this.coreModule, this.billingRepositoryProvider, this.networkDependencies));
        ConfigProviderHolder configProviderHolder = this.facadeProvider;
        // Kept local and not wrapped with b_2.c, so BillingManagerFactory receives the factory
        // itself.
        PurchaseNotifierFactory purchaseNotifierFactory = new PurchaseNotifierFactory(this.contextHolder, configProviderHolder, this.coreModule, this.historyRepositoryProvider, this.paidUserStoreProvider, this.storeModule);
        this.connectivityModule = new ConnectivityProviderHolder(appServices);
        // Kept local, not as a field. Only BillingManagerFactory uses it.
        IoScopeProvider ioScopeProvider = new IoScopeProvider(appServices);
        this.purchaseFlowProvider = b_2.c(new BillingManagerFactory(this.providerForBillingLoader, configProviderHolder, this.paidUserRepositoryProvider, purchaseNotifierFactory, this.corePreferencesProvider, this.connectivityModule, this.networkDependencies, ioScopeProvider));
        this.restoreProvider = b_2.c(new ProductSessionFactory(this.providerForBillingLoader, this.corePreferencesProvider));
        // These three stay local and only feed RequestBuilderFactory.
        RetrofitProvider retrofitProvider = new RetrofitProvider(appServices);
        BillingApiProvider billingApiProvider = new BillingApiProvider(retrofitProvider);
        QueryParamsProviderHolder queryParamsProviderHolder = new QueryParamsProviderHolder(appServices);
        this.configProvider = b_2.c(new RequestBuilderFactory(this.coreModule, billingApiProvider, queryParamsProviderHolder, this.connectivityModule, this.networkDependencies));
    }

    /**
     * Builds a new LoadProductsTask per call. The clock comes from getEventBus(). Connectivity is
     * read through a cast to ApplicationComponent, which throws ClassCastException for any other
     * AppServices implementation.
     */
    @Override
    public final LoadProductsTask createConfig() {
        AppServices app = this.parentComponent;
        mq.c_2 clock = app.getEventBus();
        PurchaseRepository purchaseRepository = (PurchaseRepository) paidUserRepositoryProvider.get();
        ProductRepository purchaseStorage = (ProductRepository) purchaseProvider.get();
        ConnectivityObserver connectivity = (ConnectivityObserver) ((ApplicationComponent) app).connectivityProvider.get();
        d0_2.r(connectivity);
        AdsService adsService = app.getAdsService();
        d0_2.r(adsService);
        AnalyticsTracker accountStore = app.getAccountStore();
        d0_2.r(accountStore);
        return new LoadProductsTask(clock, purchaseRepository, purchaseStorage, connectivity, adsService, accountStore);
    }

    /**
     * Reads getStorage() from the parent on each get(). Nothing is cached in the holder.
     */
    public static final class JsonSerializerProvider implements e_2<JsonSerializer> {
        public final AppServices component;

        public JsonSerializerProvider(AppServices appServices) {
            this.component = appServices;
        }

        @Override
        public final Object get() {
            JsonSerializer storage = this.component.getStorage();
            d0_2.r(storage);
            return storage;
        }
    }

    /**
     * Returns getEventBus() unchanged, without the d0_2.r call that most other holders make.
     */
    public static final class BillingDispatcherProvider implements e_2<hq.a0_2> {
        public final AppServices component;

        public BillingDispatcherProvider(AppServices appServices) {
            this.component = appServices;
        }

        @Override
        public final Object get() {
            return this.component.getEventBus();
        }
    }

    public static final class ActivityProviderHolder implements e_2<AnalyticsTracker> {
        public final AppServices component;

        public ActivityProviderHolder(AppServices appServices) {
            this.component = appServices;
        }

        @Override
        public final Object get() {
            AnalyticsTracker accountStore = this.component.getAccountStore();
            d0_2.r(accountStore);
            return accountStore;
        }
    }

    /**
     * Casts to ApplicationComponent and returns its context field as is, without d0_2.r. Any other
     * AppServices implementation fails with ClassCastException.
     */
    public static final class ContextProvider implements e_2<Context> {
        public final AppServices component;

        public ContextProvider(AppServices appServices) {
            this.component = appServices;
        }

        @Override
        public final Object get() {
            return ((ApplicationComponent) this.component).context;
        }
    }

    public static final class CoroutineScopeProvider implements e_2<d_2> {
        public final AppServices component;

        public CoroutineScopeProvider(AppServices appServices) {
            this.component = appServices;
        }

        @Override
        public final Object get() {
            d_2 dispatchers = this.component.getMainScope();
            d0_2.r(dispatchers);
            return dispatchers;
        }
    }

    /**
     * Returns getCoroutineContext() unchanged, without d0_2.r.
     */
    public static final class NetworkProviderHolder implements e_2<hq.a0_2> {
        public final AppServices component;

        public NetworkProviderHolder(AppServices appServices) {
            this.component = appServices;
        }

        @Override
        public final Object get() {
            return this.component.getCoroutineContext();
        }
    }

    public static final class StoreProviderHolder implements e_2<d_2> {
        public final AppServices component;

        public StoreProviderHolder(AppServices appServices) {
            this.component = appServices;
        }

        @Override
        public final Object get() {
            d_2 dispatchers = this.component.getDispatchers();
            d0_2.r(dispatchers);
            return dispatchers;
        }
    }

    public static final class ConfigProviderHolder implements e_2<Config> {
        public final AppServices component;

        public ConfigProviderHolder(AppServices appServices) {
            this.component = appServices;
        }

        @Override
        public final Object get() {
            Config facade = this.component.getConfig();
            d0_2.r(facade);
            return facade;
        }
    }

    /**
     * Declared as e_2<EnvironmentInfo> and returns getNetworkService() unchanged, without d0_2.r.
     */
    public static final class ConnectivityProviderHolder implements e_2<EnvironmentInfo> {
        public final AppServices component;

        public ConnectivityProviderHolder(AppServices appServices) {
            this.component = appServices;
        }

        @Override
        public final Object get() {
            return this.component.getNetworkService();
        }
    }

    public static final class IoScopeProvider implements e_2<d_2> {
        public final AppServices component;

        public IoScopeProvider(AppServices appServices) {
            this.component = appServices;
        }

        @Override
        public final Object get() {
            d_2 ioScope = this.component.getIoScope();
            d0_2.r(ioScope);
            return ioScope;
        }
    }

    /**
     * Reads retrofitProvider through a cast to ApplicationComponent, so it requires that
     * implementation.
     */
    public static final class RetrofitProvider implements e_2<or.a0_2> {
        public final AppServices component;

        public RetrofitProvider(AppServices appServices) {
            this.component = appServices;
        }

        @Override
        public final Object get() {
            or.a0_2 retrofit = (or.a0_2) ((ApplicationComponent) this.component).retrofitProvider.get();
            d0_2.r(retrofit);
            return retrofit;
        }
    }

    /**
     * Like RetrofitProvider, this depends on the parent being an ApplicationComponent.
     */
    public static final class QueryParamsProviderHolder implements e_2<CommonQueryParamsProvider> {
        public final AppServices component;

        public QueryParamsProviderHolder(AppServices appServices) {
            this.component = appServices;
        }

        @Override
        public final Object get() {
            CommonQueryParamsProvider queryParamsProvider = (CommonQueryParamsProvider) ((ApplicationComponent) this.component).queryParamsProvider.get();
            d0_2.r(queryParamsProvider);
            return queryParamsProvider;
        }
    }
}
