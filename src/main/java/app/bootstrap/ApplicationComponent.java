/*
 * Builds the application-wide object graph in one constructor and hands pieces of it out through
 * the overridden getters. Most bindings are wrapped in DoubleCheck, so each value is created on
 * its first get() and the same object is returned after that; the plain factory fields are not
 * cached here. Four DelegateFactory placeholders (analytics tracker, preferences, config,
 * controller) are passed to consumers before their real provider exists and are bound later with
 * setDelegate, which closes the dependency cycles. The constructor calls no get() itself, so real
 * instances appear only when a getter, or a provider reached from one, asks for them.
 */
package app.bootstrap;

import android.app.Application;
import android.content.Context;

import app.analytics3.Analytics;
import analytics.AnalyticsMigrationFactory;
import app.analytics3.AnalyticsTracker;
import analytics.EventSerializerFactory;
import app.analytics3.FeatureProvider;

import analytics.AnalyticsSetup;
import analytics.VideoCounter;
import analyticssetup.AnalyticsSetupFactory;

import audio.AudioFactory;


import com.ixtenix.compliance.api.Compliance;
import com.ixtenix.felis.core.config.Config;
import com.ixtenix.felis.core.config.RemoteConfigRepository;
import com.ixtenix.felis.core.info.systemfeature.SystemFeature;
import com.ixtenix.felis.core.networking.CommonQueryParamsProvider;
import com.ixtenix.felis.core.networking.ExternalNetworkingService;
import com.ixtenix.felis.core.networking.cache.StorageCache;
import com.ixtenix.felis.core.networking.client.FelisHttpClient;
import com.ixtenix.felis.core.networking.connectivity.ConnectivityObserver;
import com.ixtenix.felis.core.session.Session;

import configcontrol.ConfigMigrationFactory;
import app.provider.ControllerFactory;
import app.provider.SessionProvider;

import app.config.ComplianceConfigFactory;
import app.config.ConfigFactory;
import app.config.ContextProviderFactory;
import app.config.InstalledAppsFactory;
import app.config.ManagerFactory;
import app.config.QueryParamsFactory;
import app.config.RemoteConfigRepositoryFactory;
import app.config.StorageCacheFactory;

import app.service.factory.AppStateMetadataTracker;
import app.service.factory.FrameRateTracker;
import app.service.factory.ServiceFactory;
import app.service.factory.AppStateReporter;
import app.service.factory.ConfigServiceFactory;

import connectivity.ConnectivityObserverFactory;

import contextsource.ContextSource;

import app.providers.AnalyticsSetupListProvider;
import coremodule.AnalyticsTrackerProvider;
import app.providers.ApiServiceProvider;
import app.providers.AppPluginProvider;
import app.providers.ApplicationScopeProvider;
import app.providers.ContextSourceProvider;
import app.providers.CoroutineScopeProvider;
import app.providers.DefaultScopeProvider;
import app.providers.EnvironmentInfoProvider;
import app.providers.NetworkApiProvider;
import app.providers.InterceptorListProvider;
import app.providers.IoDispatcherProvider;
import app.providers.IoScopeProvider;
import app.providers.LimitedDispatcherProvider;
import app.providers.LimitedIoDispatcherProvider;
import app.providers.MainDispatcherProvider;
import app.providers.MainImmediateDispatcherProvider;
import app.providers.MainScopeProvider;
import app.providers.MoshiProvider;
import app.providers.OkHttpClientProvider;
import app.providers.RemoteConfigApiProvider;
import app.providers.RequestHandlersProvider;
import app.providers.RetrofitProvider;
import app.providers.ServiceDiscoveryProvider;
import app.providers.SingleServiceProvider;
import app.providers.SingleThreadDispatcherProvider;
import app.providers.StorageCacheProvider;
import app.providers.StorageCacheProvider2;
import app.providers.StorageScopeProvider;
import app.providers.SystemFeatureListProvider;
import app.providers.VersionedPreferencesProvider;

import app.billing.session.DeviceTimeListener;
import app.billing.session.SessionFactory;
import app.billing.session.DeviceTimeRepository;
import app.billing.session.SessionScopeProvider;

import app.analytics.tracker.ServiceDiscoveryStore;
import app.analytics.tracker.TrackerProvider;

import app.info.ComplianceProvider;
import app.info.ConfigHolderProvider;
import app.info.FelisCoreProvider;
import app.info.ExtendedEnvironmentInfo;
import app.info.ListProvider;
import app.info.SessionInfoProvider;


import httpclient.HttpClientFactory;

import app.injection.ComponentFactory;
import app.injection.UidRetriever;

import java.io.File;
import java.util.List;

import app.networking.JsonSerializer;


import app.factory.ApplicationFactory;
import app.factory.LifecycleProvider;

import migration.AnalyticsMigration;

import logging.MiscUtils;

import app.felis.di.NetworkingDependencies;
import netdeps.NetworkingDependenciesFactory;

import networking.CommonQueryParamsFactory;
import networking.ExternalApi;
import networking.ExternalNetworkingServiceFactory;
import networking.RequestInfo;
import networking.RequestInfoFactory;

import notifications.NotificationHelperFactory;
import app.notifications.NotificationObserver;
import notifications.NotificationObserverFactory;
import app.notifications.NotificationRepository;


import app.plugin.AppPlugin;


import app.heartbeat.ApiClientFactory;
import app.heartbeat.CoroutineScopeFactory;
import app.heartbeat.SessionDataFactory;
import app.heartbeat.HeartbeatTrigger;

import app.session.HolderFactory;
import app.session.SessionFactoryProvider;
import app.session.SessionManagerFactory;

import app.context4.ContextFactory;
import app.context4.Signer;

import injection.StorageCache2;
import injection.SimpleFactory;

import app.ads.tracking.BlockTrackerProvider;
import app.ads.tracking.ThreadStatisticsCollector;

import uid.provider.ActivityResultWaiter;
import uid.provider.ContextServiceFactory;
import uid.provider.ModuleFactory;
import uid.provider.TrackerFactory;

final public class ApplicationComponent extends AppServices
{

	/**
	 * Raw constructor arguments; most wiring below goes through contextHolder instead of this
	 * field.
	 */
	public final Context context;
	public final Application application;

	/**
	 * All six dispatcher providers are DoubleCheck-wrapped, so each dispatcher is created once and
	 * shared by every factory and getter that asks for it.
	 */
	public final dagger.internal.Provider<kotlinx.coroutines.CoroutineDispatcher> limitedDispatcherProvider;
	public final dagger.internal.Provider<kotlinx.coroutines.CoroutineDispatcher> mainDispatcherProvider;
	public final dagger.internal.Provider<kotlinx.coroutines.CoroutineDispatcher> mainImmediateDispatcherProvider;
	public final dagger.internal.Provider<kotlinx.coroutines.CoroutineDispatcher> limitedIoDispatcherProvider;
	public final dagger.internal.Provider<kotlinx.coroutines.CoroutineDispatcher> ioDispatcherProvider;
	public final dagger.internal.Provider<kotlinx.coroutines.CoroutineDispatcher> singleThreadDispatcherProvider;
	public final dagger.internal.Provider<com.squareup.moshi.Moshi> moshiProvider;
	public final dagger.internal.Provider<JsonSerializer> jsonSerializerProvider;
	public final EventSerializerFactory eventSerializerFactory;
	public final ApplicationScopeProvider applicationScopeProvider;
	/**
	 * Provider view of the constructor's Context, returning that same object on each get(). Most
	 * context-aware factories take this holder; only the FrameRateTracker lambda uses the raw
	 * context.
	 */
	public final dagger.internal.InstanceFactory contextHolder;
	public final dagger.internal.Provider<LifecycleProvider> applicationProvider;
	public final dagger.internal.Provider<Compliance> complianceProvider;
	public final ComplianceProvider complianceInfoProvider;
	public final dagger.internal.Provider<ActivityResultWaiter> activityResultWaiterProvider;
	/**
	 * Placeholder bound to AnalyticsTrackerProvider once analytics exists; getAccountStore reads
	 * it.
	 */
	public final dagger.internal.DelegateFactory analyticsTrackerFactory;
	public final RequestHandlersProvider requestHandlersProvider;
	/**
	 * Placeholder bound to VersionedPreferencesProvider right after migrationSet is built; shared
	 * by the storage, session, uid and notification factories.
	 */
	public final dagger.internal.DelegateFactory preferencesFactory;
	public final CoroutineScopeProvider coroutineScopeProvider;
	public final dagger.internal.Provider<UidRetriever> uidRetrieverProvider;
	public final SessionInfoProvider sessionInfoProvider;
	public final dagger.internal.Provider<List<SystemFeature>> systemFeaturesProvider;
	public final dagger.internal.Provider<ExtendedEnvironmentInfo> extendedEnvironmentInfoProvider;
	public final EnvironmentInfoProvider environmentInfoProvider;
	public final dagger.internal.Provider<AnalyticsMigration> analyticsMigrationProvider;
	public final NotificationHelperFactory notificationHelperFactory;
	public final dagger.internal.Provider<VideoCounter> analyticsSetupProvider;
	public final dagger.internal.Provider<Analytics> analyticsProvider;
	public final dagger.internal.Provider<ServiceDiscoveryStore> serviceDiscoveryStoreProvider;
	public final ServiceDiscoveryProvider serviceDiscoveryProvider;
	/**
	 * Placeholder bound to the cached RemoteConfigRepositoryFactory; getConfig casts its value to
	 * Config. The separate configFactoryImpl field is the ConfigFactory that feeds it.
	 */
	public final dagger.internal.DelegateFactory configFactory;
	public final ContextFactory contextFactory;
	public final dagger.internal.Provider<Signer> signerProvider;
	public final CommonQueryParamsFactory commonQueryParamsFactory;
	public final dagger.internal.Provider<CommonQueryParamsProvider> commonQueryParamsProvider;
	public final InterceptorListProvider interceptorListProvider;
	public final dagger.internal.Provider<okhttp3.OkHttpClient> okHttpClientProvider;
	public final dagger.internal.Provider<retrofit2.Retrofit> retrofitProvider;
	public final RemoteConfigApiProvider remoteConfigApiProvider;
	public final DefaultScopeProvider defaultScopeProvider;
	public final ConnectivityObserverFactory connectivityObserverFactory;
	public final dagger.internal.Provider<ConnectivityObserver> connectivityObserverProvider;
	public final QueryParamsFactory queryParamsFactory;
	/**
	 * Placeholder bound to the cached ControllerFactory; only ComplianceConfigFactory reads it
	 * before binding.
	 */
	public final dagger.internal.DelegateFactory controllerFactory;
	public final InstalledAppsFactory installedAppsFactory;
	public final ComplianceConfigFactory complianceConfigFactory;
	public final ManagerFactory managerFactory;
	public final ContextProviderFactory contextProviderFactory;
	public final dagger.internal.Provider<File> storageDirProvider;
	public final injection.SessionFactory cacheStoreFactory;
	public final StorageScopeProvider storageScopeProvider;
	public final dagger.internal.Provider<StorageCache> storageCacheProvider;
	public final StorageCacheFactory storageCacheFactory;
	/**
	 * Feeds remoteConfigRepositoryProvider; not to be confused with the configFactory delegate.
	 */
	public final ConfigFactory configFactoryImpl;
	public final dagger.internal.Provider<RemoteConfigRepository> remoteConfigRepositoryProvider;
	public final IoScopeProvider ioScopeProvider;
	public final RemoteConfigRepositoryFactory remoteConfigRepositoryFactory;
	public final SessionProvider sessionProvider;
	public final ControllerFactory controllerFactoryImpl;
	public final dagger.internal.Provider<StorageCache2> responseCacheProvider;
	public final HttpClientFactory httpClientFactory;
	public final dagger.internal.Provider<FelisHttpClient> httpClientProvider;
	public final dagger.internal.Provider<ExternalApi> externalApiProvider;
	public final dagger.internal.Provider<ExternalNetworkingService> externalNetworkingServiceProvider;
	public final dagger.internal.Provider<com.ixtenix.felis.core.session.SessionProvider> sessionStoreProvider;
	public final SessionFactoryProvider sessionFactoryProvider;
	public final SessionManagerFactory sessionManagerFactory;
	public final dagger.internal.Provider<Session> sessionSourceProvider;
	public final ApiServiceProvider apiServiceProvider;
	public final ApiClientFactory apiClientFactory;
	public final CoroutineScopeFactory coroutineScopeFactory;
	public final SessionDataFactory sessionDataFactory;
	public final dagger.internal.Provider<HeartbeatTrigger> sessionDataProvider;
	public final RequestInfoFactory requestInfoFactory;
	public final dagger.internal.Provider<RequestInfo> requestInfoProvider;
	public final NetworkingDependenciesFactory networkingDependenciesFactory;
	public final dagger.internal.Provider<NetworkingDependencies> networkingDependenciesProvider;
	public final BlockTrackerProvider blockTrackerProvider;
	public final dagger.internal.Provider<ThreadStatisticsCollector> threadStatisticsCollectorProvider;
	public final AudioFactory audioFactory;
	public final ConfigServiceFactory configServiceFactory;
	public final dagger.internal.Provider<AppStateReporter> appStateReporterProvider;
	public final dagger.internal.Provider<AppPlugin> appPluginProvider;
	public final dagger.internal.Provider<List<AnalyticsSetup>> analyticsPluginsProvider;
	public final MainScopeProvider mainScopeProvider;
	public final dagger.internal.Provider<DeviceTimeRepository> deviceTimeRepositoryProvider;
	public final dagger.internal.Provider<DeviceTimeListener> deviceTimeListenerProvider;
	public final dagger.internal.Provider<AppStateMetadataTracker> appServiceProvider;
	public final dagger.internal.Provider<ContextSource> contextSourceProvider;
	public final dagger.internal.Provider<NotificationObserver> notificationObserverProvider;
	public final dagger.internal.Provider<FrameRateTracker> frameRateTrackerProvider;

	/**
	 * Statement order matters. Each field read by simple name must already be assigned, since
	 * javac rejects reading a blank final before assignment. The four dagger.internal.DelegateFactory fields let consumers
	 * be built before the object they point at. miscUtils is used only by ContextSourceProvider.
	 */
	public ApplicationComponent(MiscUtils miscUtils, Context context, Application application)
	{
		// Stored before anything else because contextHolder and the FrameRateTracker lambda both
		// read these.
		this.context = context;
		this.application = application;

		// DoubleCheck.provider makes the first get() build the value and every later get() return
		// that same object. InstanceHolder.INSTANCE factories are shared stateless singletons.
		this.limitedDispatcherProvider = dagger.internal.DoubleCheck.provider(LimitedDispatcherProvider.InstanceHolder.INSTANCE);
		this.mainDispatcherProvider = dagger.internal.DoubleCheck.provider(MainDispatcherProvider.InstanceHolder.INSTANCE);
		this.mainImmediateDispatcherProvider = dagger.internal.DoubleCheck.provider(MainImmediateDispatcherProvider.InstanceHolder.INSTANCE);
		this.limitedIoDispatcherProvider = dagger.internal.DoubleCheck.provider(LimitedIoDispatcherProvider.InstanceHolder.INSTANCE);
		this.ioDispatcherProvider = dagger.internal.DoubleCheck.provider(IoDispatcherProvider.InstanceHolder.INSTANCE);
		// Reads ioDispatcherProvider, so the IO dispatcher must be assigned on the line above.
		this.singleThreadDispatcherProvider = dagger.internal.DoubleCheck.provider(new SingleThreadDispatcherProvider(ioDispatcherProvider));
		this.moshiProvider = dagger.internal.DoubleCheck.provider(MoshiProvider.InstanceHolder.INSTANCE);
		// Fully qualified because the imported ServiceFactory is the app.service.factory one used
		// for appServiceProvider. The raw Provider cast lets the factory be passed where a typed
		// provider is expected.
		this.jsonSerializerProvider = dagger.internal.DoubleCheck.provider((dagger.internal.Provider) new app.networking.ServiceFactory(moshiProvider));
		this.eventSerializerFactory = new EventSerializerFactory(jsonSerializerProvider);
		this.applicationScopeProvider = new ApplicationScopeProvider(singleThreadDispatcherProvider);
		// InstanceFactory.create turns an existing object into a provider that always returns it,
		// so the context can join the graph like any other dependency.
		this.contextHolder = (dagger.internal.InstanceFactory) dagger.internal.InstanceFactory.create(context);
		// Local holder used only by ApplicationFactory; the Application itself is never handed out
		// directly.
		dagger.internal.InstanceFactory applicationHolder = (dagger.internal.InstanceFactory) dagger.internal.InstanceFactory.create(application);
		this.applicationProvider = dagger.internal.DoubleCheck.provider((dagger.internal.Provider) new ApplicationFactory(applicationHolder));
		// The fully qualified app.providers.ComplianceProvider builds the Compliance object; the
		// imported app.info.ComplianceProvider on the next line is a different class that wraps
		// it.
		this.complianceProvider = dagger.internal.DoubleCheck.provider(new app.providers.ComplianceProvider(contextHolder));
		this.complianceInfoProvider = new ComplianceProvider(contextHolder,
				complianceProvider, ioDispatcherProvider, mainDispatcherProvider);
		this.activityResultWaiterProvider = dagger.internal.DoubleCheck.provider(ModuleFactory.InstanceHolder.INSTANCE);
		// Created empty here because RequestHandlersProvider, ContextServiceFactory and
		// ComponentFactory need it before it can be bound. The cycle runs AnalyticsTrackerProvider
		// to analytics, then setup, preferences, environment info, uid retriever, request handlers
		// and back to the tracker. get() on an unbound DelegateFactory throws
		// IllegalStateException, so nothing may read it until setDelegate runs.
		this.analyticsTrackerFactory = new dagger.internal.DelegateFactory<>();
		this.requestHandlersProvider = new RequestHandlersProvider(applicationProvider,
				contextHolder,
				complianceInfoProvider,
				activityResultWaiterProvider,
				analyticsTrackerFactory,
				ioDispatcherProvider,
				mainDispatcherProvider,
				limitedDispatcherProvider);
		// Created empty because FelisCoreProvider and TrackerFactory need preferences while
		// VersionedPreferencesProvider in turn needs environment info, which comes from
		// FelisCoreProvider.
		this.preferencesFactory = new dagger.internal.DelegateFactory<>();
		// Local factories consumed only by ComponentFactory below.
		TrackerFactory trackerFactory = new TrackerFactory(preferencesFactory);
		ContextServiceFactory contextServiceFactory = new ContextServiceFactory(analyticsTrackerFactory, contextHolder,
				limitedDispatcherProvider);
		this.coroutineScopeProvider = new CoroutineScopeProvider(ioDispatcherProvider);
		// Depends on both still-unbound delegates; this is safe only because the provider is not
		// called until construction ends.
		this.uidRetrieverProvider = dagger.internal.DoubleCheck.provider((dagger.internal.Provider) new ComponentFactory(requestHandlersProvider, trackerFactory, contextServiceFactory,
				analyticsTrackerFactory, coroutineScopeProvider, mainDispatcherProvider));
		// Local, used only by SessionInfoProvider.
		SingleServiceProvider singleServiceProvider = new SingleServiceProvider(contextHolder);
		this.sessionInfoProvider = new SessionInfoProvider(contextHolder, mainDispatcherProvider,
				coroutineScopeProvider, singleServiceProvider);
		this.systemFeaturesProvider = dagger.internal.DoubleCheck.provider(new SystemFeatureListProvider(contextHolder));
		// Local, used only by FelisCoreProvider.
		ListProvider listProvider = new ListProvider(contextHolder, systemFeaturesProvider);
		// Cached ExtendedEnvironmentInfo built from uid, session info, preferences and system
		// features. environmentInfoProvider on the next line wraps this same cached value, and a
		// dozen factories below take it.
		this.extendedEnvironmentInfoProvider = dagger.internal.DoubleCheck.provider(new FelisCoreProvider(applicationProvider,
				contextHolder, uidRetrieverProvider, sessionInfoProvider, preferencesFactory,
				listProvider, limitedDispatcherProvider));
		this.environmentInfoProvider = new EnvironmentInfoProvider(extendedEnvironmentInfoProvider);
		// First of the five migration providers gathered into migrationSet just below.
		this.analyticsMigrationProvider = dagger.internal.DoubleCheck.provider(AnalyticsMigrationFactory.InstanceHolder.INSTANCE);
		// Added to migrationSet unwrapped, so it is not cached by DoubleCheck here.
		this.notificationHelperFactory = new NotificationHelperFactory(jsonSerializerProvider);

		// Five providers go into migrationSet in this order, with no collection providers. The
		// capacity of 5 matches the adds below. A new entry must be added here, before
		// migrationSet is built.
		dagger.internal.SetFactory migrationSet = dagger.internal.SetFactory.builder(5, 0)
				.addProvider(analyticsMigrationProvider)
				.addProvider(ConfigMigrationFactory.InstanceHolder.INSTANCE)
				.addProvider(ConfigHolderProvider.InstanceHolder.INSTANCE)
				.addProvider(notificationHelperFactory)
				.addProvider(HolderFactory.InstanceHolder.INSTANCE)
				.build();

		// Delegates are bound once their providers exist, which breaks the dependency cycles.
		dagger.internal.DelegateFactory.setDelegate(preferencesFactory, dagger.internal.DoubleCheck.provider(new VersionedPreferencesProvider(contextHolder, environmentInfoProvider, migrationSet)));
		// Reads preferencesFactory, which is bound by this point.
		this.analyticsSetupProvider = dagger.internal.DoubleCheck.provider(new AnalyticsSetupFactory(preferencesFactory));
		// Analytics is built from the event serializer, the single-thread application scope and
		// the setup provider; the tracker delegate is bound to it next.
		this.analyticsProvider = dagger.internal.DoubleCheck.provider((dagger.internal.Provider) new FeatureProvider(eventSerializerFactory, applicationScopeProvider, analyticsSetupProvider));
		// From here getAccountStore and the three earlier consumers reach the same cached
		// AnalyticsTracker through the delegate.
		dagger.internal.DelegateFactory.setDelegate(analyticsTrackerFactory, dagger.internal.DoubleCheck.provider(new AnalyticsTrackerProvider(analyticsProvider)));
		// Cached store built from preferences, context and the lifecycle provider; managerFactory,
		// storageCacheFactory and configFactoryImpl read it directly, the OkHttp chain through
		// serviceDiscoveryProvider.
		this.serviceDiscoveryStoreProvider = dagger.internal.DoubleCheck.provider((dagger.internal.Provider) new TrackerProvider(preferencesFactory, contextHolder, applicationProvider));
		this.serviceDiscoveryProvider = new ServiceDiscoveryProvider(serviceDiscoveryStoreProvider);
		// Created empty because commonQueryParamsFactory and ComplianceConfigFactory need config
		// before it exists. The cycle runs config to RemoteConfigRepositoryFactory, then the
		// repository, ConfigFactory, ManagerFactory, query params, common query params and back to
		// config.
		this.configFactory = new dagger.internal.DelegateFactory<>();
		this.contextFactory = new ContextFactory(contextHolder);
		// contextFactory is passed as its own provider and cached, giving one Signer for query
		// params and networking dependencies.
		this.signerProvider = dagger.internal.DoubleCheck.provider((dagger.internal.Provider) contextFactory);
		this.commonQueryParamsFactory = new CommonQueryParamsFactory(contextHolder, configFactory,
				complianceProvider,
				environmentInfoProvider,
				signerProvider);
		// One cached CommonQueryParamsProvider shared by OkHttp, QueryParamsFactory, the HTTP
		// client, external networking, the API client and the networking dependencies.
		this.commonQueryParamsProvider = dagger.internal.DoubleCheck.provider(commonQueryParamsFactory);
		this.interceptorListProvider = new InterceptorListProvider(contextHolder);
		// Cached OkHttpClient; retrofitProvider wraps it, so RemoteConfigApi, NetworkApi and
		// ApiService share one client and one Moshi.
		this.okHttpClientProvider = dagger.internal.DoubleCheck.provider(new OkHttpClientProvider(limitedIoDispatcherProvider,
				environmentInfoProvider, serviceDiscoveryProvider, commonQueryParamsProvider, interceptorListProvider));
		this.retrofitProvider = dagger.internal.DoubleCheck.provider(new RetrofitProvider(okHttpClientProvider, moshiProvider));
		this.remoteConfigApiProvider = new RemoteConfigApiProvider(retrofitProvider);
		this.defaultScopeProvider = new DefaultScopeProvider(mainDispatcherProvider);
		this.connectivityObserverFactory = new ConnectivityObserverFactory(contextHolder,
				applicationProvider,
				defaultScopeProvider,
				ioDispatcherProvider);
		// Cached observer shared by ManagerFactory, ConfigFactory, the HTTP client and the
		// networking dependencies.
		this.connectivityObserverProvider = dagger.internal.DoubleCheck.provider(connectivityObserverFactory);
		this.queryParamsFactory = new QueryParamsFactory(complianceProvider, environmentInfoProvider,
				commonQueryParamsProvider, ioDispatcherProvider);
		// Created empty because ComplianceConfigFactory needs it, while ControllerFactory needs
		// config, which leads through ManagerFactory back to ComplianceConfigFactory.
		this.controllerFactory = new dagger.internal.DelegateFactory<>();
		this.installedAppsFactory = new InstalledAppsFactory(complianceInfoProvider, ioDispatcherProvider);
		this.complianceConfigFactory = new ComplianceConfigFactory(contextHolder,
				environmentInfoProvider,
				configFactory,
				controllerFactory,
				installedAppsFactory,
				analyticsTrackerFactory,
				complianceProvider,
				ioDispatcherProvider);
		// Combines remote config API, service discovery, connectivity, query params and compliance
		// config; ConfigFactory is its only consumer here.
		this.managerFactory = new ManagerFactory(remoteConfigApiProvider, serviceDiscoveryStoreProvider,
				connectivityObserverProvider, queryParamsFactory, complianceConfigFactory,
				analyticsTrackerFactory,
				environmentInfoProvider,
				limitedIoDispatcherProvider
		);
		this.contextProviderFactory = new ContextProviderFactory(contextHolder, jsonSerializerProvider);
		// Cached storage directory derived from environment info; both the cache store factory and
		// StorageCacheProvider take this same File provider.
		this.storageDirProvider = dagger.internal.DoubleCheck.provider(new StorageCacheProvider2(environmentInfoProvider));
		this.cacheStoreFactory = new injection.SessionFactory(storageDirProvider, limitedDispatcherProvider);
		this.storageScopeProvider = new StorageScopeProvider(limitedDispatcherProvider);
		this.storageCacheProvider = dagger.internal.DoubleCheck.provider(new StorageCacheProvider(storageDirProvider, cacheStoreFactory,
				storageScopeProvider));
		this.storageCacheFactory = new StorageCacheFactory(storageCacheProvider,
				contextProviderFactory, environmentInfoProvider, serviceDiscoveryStoreProvider);
		// Thirteen dependencies; apart from the delegates, all of them are assigned above this
		// line, which is why it comes this late.
		this.configFactoryImpl = new ConfigFactory(applicationProvider,
				managerFactory,
				contextProviderFactory,
				jsonSerializerProvider,
				connectivityObserverProvider,
				storageCacheFactory,
				uidRetrieverProvider,
				environmentInfoProvider,
				serviceDiscoveryStoreProvider,
				analyticsTrackerFactory,
				coroutineScopeProvider,
				mainDispatcherProvider,
				ioDispatcherProvider);
		// ConfigFactory is itself the provider here, cached so the repository is built once.
		this.remoteConfigRepositoryProvider = dagger.internal.DoubleCheck.provider(configFactoryImpl);
		this.ioScopeProvider = new IoScopeProvider(mainImmediateDispatcherProvider);
		this.remoteConfigRepositoryFactory = new RemoteConfigRepositoryFactory(
				remoteConfigRepositoryProvider, ioScopeProvider);
		// Binds the config delegate; from now on getConfig and every earlier consumer see the same
		// cached result.
		dagger.internal.DelegateFactory.setDelegate(configFactory, dagger.internal.DoubleCheck.provider(remoteConfigRepositoryFactory));
		this.sessionProvider = new SessionProvider(preferencesFactory, limitedDispatcherProvider);
		this.controllerFactoryImpl = new ControllerFactory(analyticsTrackerFactory,
				configFactory,
				sessionProvider);
		// Binds the controller delegate, closing the last cycle.
		dagger.internal.DelegateFactory.setDelegate(controllerFactory, dagger.internal.DoubleCheck.provider(controllerFactoryImpl));
		this.responseCacheProvider = dagger.internal.DoubleCheck.provider((dagger.internal.Provider) SimpleFactory.InstanceHolder.INSTANCE);
		this.httpClientFactory = new HttpClientFactory(jsonSerializerProvider,
				responseCacheProvider,
				storageCacheProvider,
				applicationProvider,
				connectivityObserverProvider,
				commonQueryParamsProvider, limitedIoDispatcherProvider);
		// Cached HTTP client; apiClientFactory is its only consumer here.
		this.httpClientProvider = dagger.internal.DoubleCheck.provider(httpClientFactory);
		this.externalApiProvider = dagger.internal.DoubleCheck.provider(new NetworkApiProvider(retrofitProvider));
		this.externalNetworkingServiceProvider = dagger.internal.DoubleCheck.provider(new ExternalNetworkingServiceFactory(externalApiProvider,
				commonQueryParamsProvider, ioDispatcherProvider));
		// Fully qualified because the imported SessionFactory is the app.billing.session one used
		// for deviceTimeListenerProvider.
		this.sessionStoreProvider = dagger.internal.DoubleCheck.provider(app.session.SessionFactory.InstanceHolder.INSTANCE);
		this.sessionFactoryProvider = new SessionFactoryProvider(preferencesFactory,
				sessionStoreProvider);
		this.sessionManagerFactory = new SessionManagerFactory(preferencesFactory,
				sessionFactoryProvider, coroutineScopeProvider,
				jsonSerializerProvider, analyticsTrackerFactory,
				extendedEnvironmentInfoProvider);
		// Cached Session returned by getSession and fed to SessionDataFactory.
		this.sessionSourceProvider = dagger.internal.DoubleCheck.provider((dagger.internal.Provider) sessionManagerFactory);
		this.apiServiceProvider = new ApiServiceProvider(retrofitProvider);
		this.apiClientFactory = new ApiClientFactory(apiServiceProvider, configFactory,
				complianceProvider, commonQueryParamsProvider, environmentInfoProvider,
				httpClientProvider);
		this.coroutineScopeFactory = new CoroutineScopeFactory(preferencesFactory, limitedDispatcherProvider);
		this.sessionDataFactory = new SessionDataFactory(sessionSourceProvider,
				uidRetrieverProvider, apiClientFactory, coroutineScopeFactory, coroutineScopeProvider);
		// Cached HeartbeatTrigger built from session, uid, API client and the two scope factories.
		this.sessionDataProvider = dagger.internal.DoubleCheck.provider(sessionDataFactory);
		this.requestInfoFactory = new RequestInfoFactory(complianceProvider,
				environmentInfoProvider);
		this.requestInfoProvider = dagger.internal.DoubleCheck.provider(requestInfoFactory);
		this.networkingDependenciesFactory = new NetworkingDependenciesFactory(signerProvider,
				serviceDiscoveryProvider,
				commonQueryParamsProvider,
				requestInfoProvider,
				connectivityObserverProvider,
				externalNetworkingServiceProvider);
		// Cached bundle of signer, service discovery, query params, request info, connectivity and
		// external networking.
		this.networkingDependenciesProvider = dagger.internal.DoubleCheck.provider(networkingDependenciesFactory);
		this.blockTrackerProvider = new BlockTrackerProvider(ioDispatcherProvider);
		// BlockTrackerProvider serves directly as the provider of ThreadStatisticsCollector.
		this.threadStatisticsCollectorProvider = dagger.internal.DoubleCheck.provider((dagger.internal.Provider) blockTrackerProvider);
		this.audioFactory = new AudioFactory(contextHolder, ioDispatcherProvider, coroutineScopeProvider);
		this.configServiceFactory = new ConfigServiceFactory(analyticsTrackerFactory,
				configFactory,
				environmentInfoProvider,
				jsonSerializerProvider,
				coroutineScopeProvider);
		this.appStateReporterProvider = dagger.internal.DoubleCheck.provider((dagger.internal.Provider) configServiceFactory);
		this.appPluginProvider = dagger.internal.DoubleCheck.provider(new AppPluginProvider(contextHolder));
		this.analyticsPluginsProvider = dagger.internal.DoubleCheck.provider(new AnalyticsSetupListProvider(contextHolder));
		this.mainScopeProvider = new MainScopeProvider(limitedIoDispatcherProvider);
		// Raw cast; the cached DeviceTimeRepository reads preferences on the limited dispatcher.
		this.deviceTimeRepositoryProvider = dagger.internal.DoubleCheck.provider((dagger.internal.Provider) new SessionScopeProvider(preferencesFactory, limitedDispatcherProvider));
		// app.billing.session.SessionFactory, not the session factory used for
		// sessionStoreProvider.
		this.deviceTimeListenerProvider = dagger.internal.DoubleCheck.provider((dagger.internal.Provider) new SessionFactory(deviceTimeRepositoryProvider,
				analyticsTrackerFactory,
				configFactory,
				applicationScopeProvider,
				singleThreadDispatcherProvider,
				contextHolder));
		// The imported app.service.factory.ServiceFactory, distinct from the qualified
		// app.networking one.
		this.appServiceProvider = dagger.internal.DoubleCheck.provider((dagger.internal.Provider) new ServiceFactory(environmentInfoProvider, coroutineScopeProvider));
		this.contextSourceProvider = dagger.internal.DoubleCheck.provider(new ContextSourceProvider(miscUtils,
				contextHolder));
		this.notificationObserverProvider = dagger.internal.DoubleCheck.provider(new NotificationObserverFactory(analyticsTrackerFactory,
				contextHolder, applicationProvider));
		// The lambda captures the raw context; DoubleCheck ensures only one FrameRateTracker is
		// built.
		this.frameRateTrackerProvider = dagger.internal.DoubleCheck.provider((dagger.internal.Provider<FrameRateTracker>) () -> new FrameRateTracker(context));
	}

	@Override
	public final AnalyticsTracker getAccountStore()
	{
		// Returns whatever was bound at the AnalyticsTrackerProvider line. The cast is needed
		// because the field type is a raw dagger.internal.DelegateFactory.
		return (AnalyticsTracker) this.analyticsTrackerFactory.get();
	}

	/**
	 * Returns the one cached LifecycleProvider built from the Application on first call.
	 */
	@Override
	public final LifecycleProvider getAdsService()
	{
		return (LifecycleProvider) this.applicationProvider.get();
	}

	/**
	 * The first call triggers the whole config chain: repository, managers, OkHttp, Retrofit and
	 * storage cache. Later calls return the cached object.
	 */
	@Override
	public final Config getConfig()
	{
		return (Config) this.configFactory.get();
	}

	/**
	 * Each call builds a new scope with its own SupervisorJob on the shared IO dispatcher, so a
	 * failing child does not cancel its siblings and callers must cancel the scope themselves.
	 */
	@Override
	public final kotlinx.coroutines.CoroutineScope getCoroutineContext()
	{
		kotlinx.coroutines.CoroutineDispatcher dispatcher = (kotlinx.coroutines.CoroutineDispatcher) this.ioDispatcherProvider.get();
		return kotlinx.coroutines.CoroutineScopeKt.CoroutineScope(kotlinx.coroutines.SupervisorKt.SupervisorJob(null).plus(dispatcher));
	}

	/**
	 * Returns the cached IO dispatcher, the same one getCoroutineContext uses.
	 */
	@Override
	public final kotlinx.coroutines.CoroutineDispatcher getIoScope()
	{
		return (kotlinx.coroutines.CoroutineDispatcher) this.ioDispatcherProvider.get();
	}

	/**
	 * Returns the cached environment info; reaching it needs the preferences delegate, which is
	 * bound by the time any getter can run.
	 */
	@Override
	public final ExtendedEnvironmentInfo getNetworkService()
	{
		ExtendedEnvironmentInfo environmentInfo = (ExtendedEnvironmentInfo) this.extendedEnvironmentInfoProvider.get();
		return environmentInfo;
	}

	/**
	 * Returns the single cached JsonSerializer, the same one passed to the event, notification and
	 * config factories.
	 */
	@Override
	public final JsonSerializer getStorage()
	{
		return (JsonSerializer) this.jsonSerializerProvider.get();
	}

	@Override
	public final kotlinx.coroutines.CoroutineScope getEventBus()
	{
		kotlinx.coroutines.CoroutineDispatcher dispatcher = (kotlinx.coroutines.CoroutineDispatcher) this.mainDispatcherProvider.get();
		// Same as getCoroutineContext, but with the main dispatcher, and nothing is kept between calls.
		return kotlinx.coroutines.CoroutineScopeKt.CoroutineScope(kotlinx.coroutines.SupervisorKt.SupervisorJob(null).plus(dispatcher));
	}

	@Override
	public final kotlinx.coroutines.CoroutineDispatcher getMainScope()
	{
		return (kotlinx.coroutines.CoroutineDispatcher) this.mainDispatcherProvider.get();
	}

	/**
	 * Typed provider, so no cast is needed; returns the one cached listener.
	 */
	@Override
	public final DeviceTimeListener getDeviceTimeListener()
	{
		return this.deviceTimeListenerProvider.get();
	}

	/**
	 * Builds a new repository on every call. DoubleCheck.lazy defers reading preferences until the
	 * repository first uses them, while the dispatcher and serializer are resolved now.
	 */
	@Override
	public final NotificationRepository getSettings()
	{
		return new NotificationRepository(dagger.internal.DoubleCheck.lazy(this.preferencesFactory),
				(kotlinx.coroutines.CoroutineDispatcher) this.limitedDispatcherProvider.get(),
				(JsonSerializer) this.jsonSerializerProvider.get());
	}

	/**
	 * Returns the single cached Session from SessionManagerFactory.
	 */
	@Override
	public final Session getSession()
	{
		return (Session) this.sessionSourceProvider.get();
	}

	/**
	 * Returns the cached limited dispatcher, the one used by the storage, session and device-time
	 * factories.
	 */
	@Override
	public final kotlinx.coroutines.CoroutineDispatcher getDispatchers()
	{
		return (kotlinx.coroutines.CoroutineDispatcher) this.limitedDispatcherProvider.get();
	}
}
