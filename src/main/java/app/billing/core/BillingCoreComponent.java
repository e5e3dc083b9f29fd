/*
 * Builds the billing dependency graph from one AppServices instance. Small nested adapters each
 * read one dependency from AppServices, and the constructor chains them into factories, most
 * wrapped in DoubleCheck.provider so each such field hands out one instance for the component's
 * lifetime. Each factory takes providers built above it, so the constructor keeps that dependency
 * order. createConfig assembles a fresh LoadProductsTask per call from two of the cached
 * repositories plus values read straight from the parent component. Adapters that cast AppServices
 * to ApplicationComponent throw ClassCastException if it is another type.
 */
package app.billing.core;

import android.content.Context;
import android.content.SharedPreferences;

import dagger.internal.Preconditions;

import app.factory.LifecycleProvider;
import app.analytics3.AnalyticsTracker;
import app.bootstrap.ApplicationComponent;
import app.bootstrap.AppServices;
import app.billing.BillingListenerHub;
import app.billing.BillingManagerFactory;
import app.billing.BillingPreferences;
import app.billing.PurchaseNotifier2;
import app.billing.BillingRepositoryFactory;
import app.billing.CoroutineRepositoryFactory;
import app.billing.HistoryWorkerFactory;
import app.billing.LoadProductsTask;
import app.billing.ProductSessionFactory;
import app.billing.HistoryRepositoryFactory;
import app.billing.PurchaseStateFactory;
import app.billing.PurchaseGuard;
import app.billing.TaskRunner;
import app.billing3.ProductRepository;
import app.billing.PurchaseProcessor;
import app.billing3.PurchaseRepository;
import app.billing3.StoreFactory;
import app.billing3.VerificationRepositoryImpl;
import app.billing3.RequestBuilderFactory;
import app.billing3.StateMachineFactory;
import app.info.EnvironmentInfo;
import app.networking.JsonSerializer;

import com.ixtenix.felis.billing.core.database.BillingDatabase;
import com.ixtenix.felis.billing.core.repository.HistoryRepository;
import com.ixtenix.felis.core.config.Config;
import com.ixtenix.felis.core.networking.CommonQueryParamsProvider;
import com.ixtenix.felis.core.networking.connectivity.ConnectivityObserver;

import dagger.internal.DoubleCheck;
import dagger.internal.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

/**
 * The cached repositories that createConfig reads are the same instances the constructor handed to
 * other factories, so all consumers share their state.
 */
public final class BillingCoreComponent extends SettingsProvider {
    /**
     * Kept so createConfig can read getEventBus, getAdsService, getAccountStore and the
     * connectivity observer directly instead of through adapters.
     */
    public final AppServices parentComponent;
    public final JsonSerializerProvider coreModule;
    /**
     * Yields the CoroutineScope from getEventBus and feeds both PurchaseStateFactory and
     * BillingRepositoryFactory.
     */
    public final BillingDispatcherProvider networkModule;
    /**
     * Yields the AnalyticsTracker from getAccountStore.
     */
    public final ActivityProviderHolder dependenciesModule;
    /**
     * StoreFactory, StateMachineFactory, the app.billing3 HistoryRepositoryFactory and
     * HistoryWorkerFactory all receive this same provider, so they share one TaskRunner.
     */
    public final Provider<TaskRunner> billingRepositoryProvider;
    public final ContextProvider contextHolder;
    public final Provider<BillingDatabase> billingDatabaseProvider;
    /**
     * Left unwrapped, so each get() asks the single cached database for its DAO again.
     */
    public final BillingRepositoryProvider billingDatabaseHolder;
    public final Provider<SharedPreferences> corePreferencesProvider;
    /**
     * Yields getMainScope(), typed as a CoroutineDispatcher.
     */
    public final CoroutineScopeProvider coroutineScopeProvider;
    public final Provider<BillingPreferences> paidUserStoreProvider;
    /**
     * Yields getCoroutineContext(), typed as a CoroutineScope, passed on without a null check.
     */
    public final NetworkProviderHolder networkDependencies;
    public final Provider<PurchaseRepository> paidUserRepositoryProvider;
    /**
     * Yields getDispatchers(), a CoroutineDispatcher.
     */
    public final StoreProviderHolder storeModule;
    public final Provider<ProductRepository> purchaseProvider;
    public final Provider<SharedPreferences> cloudPreferencesProvider;
    public final Provider<HistoryRepository> historyRepositoryProvider;
    /**
     * Yields the Config from getConfig().
     */
    public final ConfigProviderHolder facadeProvider;
    public final Provider<PurchaseNotifier2> providerForBillingLoader;
    public final Provider<PurchaseProcessor> sessionProvider;
    /**
     * Yields the EnvironmentInfo from getNetworkService(), unchecked for null.
     */
    public final ConnectivityProviderHolder connectivityModule;
    public final Provider<BillingListenerHub> purchaseFlowProvider;
    public final Provider<PurchaseGuard> restoreProvider;
    public final Provider<VerificationRepositoryImpl> configProvider;

    /**
     * The statements follow dependency order, because each factory takes providers created above
     * it. Moving one above its inputs fails to compile, since those final fields and locals are
     * not yet assigned.
     */
    public BillingCoreComponent(AppServices appServices) {
        this.parentComponent = appServices;
        this.coreModule = new JsonSerializerProvider(appServices);
        this.networkModule = new BillingDispatcherProvider(appServices);
        this.dependenciesModule = new ActivityProviderHolder(appServices);
        // DoubleCheck memoizes the first get(), so PurchaseStateFactory produces at most one
        // TaskRunner per component.
        this.billingRepositoryProvider = DoubleCheck.provider(new PurchaseStateFactory(this.networkModule, this.dependenciesModule));
        this.contextHolder = new ContextProvider(appServices);
        // BillingDatabaseProvider builds a new Room database per call; the DoubleCheck wrapper
        // keeps a single database for the component.
        this.billingDatabaseProvider = DoubleCheck.provider(new BillingDatabaseProvider(this.contextHolder));
        this.billingDatabaseHolder = new BillingRepositoryProvider(this.billingDatabaseProvider);
        // The core preferences, with their one-time paid-user migration, are produced once and
        // shared by CoroutineRepositoryFactory, BillingManagerFactory and ProductSessionFactory.
        this.corePreferencesProvider = DoubleCheck.provider(new CorePreferencesProvider(this.contextHolder));
        this.coroutineScopeProvider = new CoroutineScopeProvider(appServices);
        // Built on the core preferences, so any preferences it receives have already passed
        // through the paid-user migration.
        this.paidUserStoreProvider = DoubleCheck.provider(new CoroutineRepositoryFactory(this.corePreferencesProvider, this.coroutineScopeProvider));
        this.networkDependencies = new NetworkProviderHolder(appServices);
        // Of its five inputs, the TaskRunner and paid-user store are cached, while the DAO
        // provider and the two AppServices adapters fetch fresh values on each get().
        this.paidUserRepositoryProvider = DoubleCheck.provider(new StoreFactory(this.billingRepositoryProvider, this.billingDatabaseHolder, this.paidUserStoreProvider, this.dependenciesModule, this.networkDependencies));
        this.storeModule = new StoreProviderHolder(appServices);
        this.purchaseProvider = DoubleCheck.provider(new StateMachineFactory(this.billingRepositoryProvider, this.paidUserRepositoryProvider, this.dependenciesModule, this.storeModule));
        this.cloudPreferencesProvider = DoubleCheck.provider(new CloudPreferencesProvider(this.contextHolder));
        // The package-qualified name is needed because the simple name HistoryRepositoryFactory is
        // imported from app.billing for the local factory below.
        this.historyRepositoryProvider = DoubleCheck.provider(new app.billing3.HistoryRepositoryFactory(this.coreModule, this.billingRepositoryProvider, this.cloudPreferencesProvider, this.coroutineScopeProvider));
        this.facadeProvider = new ConfigProviderHolder(appServices);
        // Uses only the event-bus scope; its single PurchaseNotifier2 is shared by
        // HistoryWorkerFactory, BillingManagerFactory and ProductSessionFactory.
        this.providerForBillingLoader = DoubleCheck.provider(new BillingRepositoryFactory(this.networkModule));
        this.sessionProvider = DoubleCheck.provider(new HistoryWorkerFactory(this.contextHolder, this.facadeProvider, this.purchaseProvider, this.paidUserRepositoryProvider, this.historyRepositoryProvider, this.providerForBillingLoader, this.coreModule, this.billingRepositoryProvider, this.networkDependencies));
        // A single alias lets the unwrapped factory and BillingManagerFactory read Config through
        // the same adapter object.
        ConfigProviderHolder configProviderHolder = this.facadeProvider;
        // Neither wrapped in DoubleCheck nor stored, so BillingManagerFactory gets the raw factory
        // and this component does not cache what it produces.
        HistoryRepositoryFactory purchaseNotifierFactory = new HistoryRepositoryFactory(this.contextHolder, configProviderHolder, this.coreModule, this.historyRepositoryProvider, this.paidUserStoreProvider, this.storeModule);
        this.connectivityModule = new ConnectivityProviderHolder(appServices);
        // Kept local because only BillingManagerFactory needs the IO dispatcher.
        IoScopeProvider ioScopeProvider = new IoScopeProvider(appServices);
        this.purchaseFlowProvider = DoubleCheck.provider(new BillingManagerFactory(this.providerForBillingLoader, configProviderHolder, this.paidUserRepositoryProvider, purchaseNotifierFactory, this.corePreferencesProvider, this.connectivityModule, this.networkDependencies, ioScopeProvider));
        // Shares the PurchaseNotifier2 and core preferences instances with the
        // BillingManagerFactory graph.
        this.restoreProvider = DoubleCheck.provider(new ProductSessionFactory(this.providerForBillingLoader, this.corePreferencesProvider));
        // The Retrofit, ReceiptVerifier and query-parameter providers stay local, and only
        // RequestBuilderFactory sees them. The DoubleCheck around that factory means the
        // VerificationRepositoryImpl is built at most once.
        RetrofitProvider retrofitProvider = new RetrofitProvider(appServices);
        BillingApiProvider billingApiProvider = new BillingApiProvider(retrofitProvider);
        QueryParamsProviderHolder queryParamsProviderHolder = new QueryParamsProviderHolder(appServices);
        this.configProvider = DoubleCheck.provider(new RequestBuilderFactory(this.coreModule, billingApiProvider, queryParamsProviderHolder, this.connectivityModule, this.networkDependencies));
    }

    /**
     * Not cached: each call returns a new LoadProductsTask, though the PurchaseRepository and
     * ProductRepository inside it are the component's shared instances.
     */
    @Override
    public final LoadProductsTask createConfig() {
        AppServices app = this.parentComponent;
        // The event-bus scope is taken without a null check, unlike the three values checked
        // below.
        kotlinx.coroutines.CoroutineScope clock = app.getEventBus();
        PurchaseRepository purchaseRepository = (PurchaseRepository) paidUserRepositoryProvider.get();
        ProductRepository purchaseStorage = (ProductRepository) purchaseProvider.get();
        // Reads the observer through the ApplicationComponent field, so a parent of another type
        // throws ClassCastException here. A null result throws NullPointerException on the next
        // line.
        ConnectivityObserver connectivity = (ConnectivityObserver) ((ApplicationComponent) app).connectivityObserverProvider.get();
        dagger.internal.Preconditions.checkNotNullFromComponent(connectivity);
        LifecycleProvider adsService = app.getAdsService();
        dagger.internal.Preconditions.checkNotNullFromComponent(adsService);
        AnalyticsTracker accountStore = app.getAccountStore();
        dagger.internal.Preconditions.checkNotNullFromComponent(accountStore);
        return new LoadProductsTask(clock, purchaseRepository, purchaseStorage, connectivity, adsService, accountStore);
    }

    /**
     * Like every adapter below, it rereads AppServices on each get() and caches nothing. Adapters
     * that call checkNotNullFromComponent throw NullPointerException on null, while the others
     * return null unchanged.
     */
    public static final class JsonSerializerProvider implements Provider<JsonSerializer> {
        public final AppServices component;

        public JsonSerializerProvider(AppServices appServices) {
            this.component = appServices;
        }

        @Override
        public final JsonSerializer get() {
            JsonSerializer storage = this.component.getStorage();
            dagger.internal.Preconditions.checkNotNullFromComponent(storage);
            return storage;
        }
    }

    public static final class BillingDispatcherProvider implements Provider<kotlinx.coroutines.CoroutineScope> {
        public final AppServices component;

        public BillingDispatcherProvider(AppServices appServices) {
            this.component = appServices;
        }

        @Override
        public final kotlinx.coroutines.CoroutineScope get() {
            return this.component.getEventBus();
        }
    }

    public static final class ActivityProviderHolder implements Provider<AnalyticsTracker> {
        public final AppServices component;

        public ActivityProviderHolder(AppServices appServices) {
            this.component = appServices;
        }

        @Override
        public final AnalyticsTracker get() {
            AnalyticsTracker accountStore = this.component.getAccountStore();
            dagger.internal.Preconditions.checkNotNullFromComponent(accountStore);
            return accountStore;
        }
    }

    public static final class ContextProvider implements Provider<Context> {
        public final AppServices component;

        public ContextProvider(AppServices appServices) {
            this.component = appServices;
        }

        @Override
        public final Context get() {
            // Reads the context field directly after the cast, with no null check; a parent that
            // is not an ApplicationComponent throws ClassCastException.
            return ((ApplicationComponent) this.component).context;
        }
    }

    public static final class CoroutineScopeProvider implements Provider<CoroutineDispatcher> {
        public final AppServices component;

        public CoroutineScopeProvider(AppServices appServices) {
            this.component = appServices;
        }

        @Override
        public final CoroutineDispatcher get() {
            CoroutineDispatcher dispatchers = this.component.getMainScope();
            dagger.internal.Preconditions.checkNotNullFromComponent(dispatchers);
            return dispatchers;
        }
    }

    public static final class NetworkProviderHolder implements Provider<kotlinx.coroutines.CoroutineScope> {
        public final AppServices component;

        public NetworkProviderHolder(AppServices appServices) {
            this.component = appServices;
        }

        @Override
        public final kotlinx.coroutines.CoroutineScope get() {
            return this.component.getCoroutineContext();
        }
    }

    public static final class StoreProviderHolder implements Provider<CoroutineDispatcher> {
        public final AppServices component;

        public StoreProviderHolder(AppServices appServices) {
            this.component = appServices;
        }

        @Override
        public final CoroutineDispatcher get() {
            CoroutineDispatcher dispatchers = this.component.getDispatchers();
            dagger.internal.Preconditions.checkNotNullFromComponent(dispatchers);
            return dispatchers;
        }
    }

    public static final class ConfigProviderHolder implements Provider<Config> {
        public final AppServices component;

        public ConfigProviderHolder(AppServices appServices) {
            this.component = appServices;
        }

        @Override
        public final Config get() {
            Config facade = this.component.getConfig();
            dagger.internal.Preconditions.checkNotNullFromComponent(facade);
            return facade;
        }
    }

    /**
     * Declared as Provider<EnvironmentInfo> and returns getNetworkService() unchanged, without d0_2.r.
     */
    public static final class ConnectivityProviderHolder implements Provider<EnvironmentInfo> {
        public final AppServices component;

        public ConnectivityProviderHolder(AppServices appServices) {
            this.component = appServices;
        }

        @Override
        public final EnvironmentInfo get() {
            return this.component.getNetworkService();
        }
    }

    public static final class IoScopeProvider implements Provider<CoroutineDispatcher> {
        public final AppServices component;

        public IoScopeProvider(AppServices appServices) {
            this.component = appServices;
        }

        @Override
        public final CoroutineDispatcher get() {
            // The IO dispatcher is null-checked before it reaches BillingManagerFactory.
            CoroutineDispatcher ioScope = this.component.getIoScope();
            dagger.internal.Preconditions.checkNotNullFromComponent(ioScope);
            return ioScope;
        }
    }

    public static final class RetrofitProvider implements Provider<retrofit2.Retrofit> {
        public final AppServices component;

        public RetrofitProvider(AppServices appServices) {
            this.component = appServices;
        }

        @Override
        public final retrofit2.Retrofit get() {
            // Casts to ApplicationComponent to reach its retrofitProvider field, then casts the
            // result to Retrofit; either cast can throw ClassCastException.
            retrofit2.Retrofit retrofit = (retrofit2.Retrofit) ((ApplicationComponent) this.component).retrofitProvider.get();
            dagger.internal.Preconditions.checkNotNullFromComponent(retrofit);
            return retrofit;
        }
    }

    public static final class QueryParamsProviderHolder implements Provider<CommonQueryParamsProvider> {
        public final AppServices component;

        public QueryParamsProviderHolder(AppServices appServices) {
            this.component = appServices;
        }

        @Override
        public final CommonQueryParamsProvider get() {
            // Follows the Retrofit adapter's pattern but reads the commonQueryParamsProvider
            // field.
            CommonQueryParamsProvider queryParamsProvider = (CommonQueryParamsProvider) ((ApplicationComponent) this.component).commonQueryParamsProvider.get();
            dagger.internal.Preconditions.checkNotNullFromComponent(queryParamsProvider);
            return queryParamsProvider;
        }
    }
}
