package app.bootstrap;

import android.app.Application;
import android.content.Context;

import app.analytics3.Analytics;
import analytics.AnalyticsMigrationFactory;
import app.analytics3.AnalyticsTracker;
import analytics.EventSerializerFactory;
import app.analytics3.FeatureProvider;

import analyticssetup.AnalyticsPlugin;
import analytics.AnalyticsSetup;
import analyticssetup.AnalyticsSetupFactory;

import audio.AudioFactory;

import app.util.g0_2;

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
import com.ixtenix.felis.core.session.SessionStore;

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

import configservice.AppService;
import configservice.AppServiceFactory;
import app.service.factory.AppStateReporter;
import app.service.factory.ConfigServiceFactory;

import connectivity.ConnectivityObserverFactory;

import contextsource.ContextSource;

import coremodule.AnalyticsPluginListProvider;
import coremodule.AnalyticsTrackerProvider;
import app.providers.ApiServiceProvider;
import coremodule.AppPluginProvider;
import app.providers.ApplicationScopeProvider;
import coremodule.ComplianceFactory;
import coremodule.ContextSourceProvider;
import app.providers.CoroutineScopeProvider;
import app.providers.DefaultScopeProvider;
import app.providers.EnvironmentInfoProvider;
import coremodule.ExternalApiProvider;
import coremodule.InterceptorListProvider;
import app.providers.IoDispatcherProvider;
import app.providers.IoScopeProvider;
import app.providers.LimitedDispatcherProvider;
import app.providers.LimitedIoDispatcherProvider;
import app.providers.MainDispatcherProvider;
import app.providers.MainImmediateDispatcherProvider;
import app.providers.MainScopeProvider;
import app.providers.MoshiProvider;
import app.providers.OkHttpClientProvider;
import coremodule.RemoteConfigApiProvider;
import app.providers.RequestHandlersProvider;
import app.providers.RetrofitProvider;
import app.providers.ServiceDiscoveryProvider;
import app.providers.SingleServiceProvider;
import app.providers.SingleThreadDispatcherProvider;
import app.providers.StorageCacheProvider;
import coremodule.StorageDirProvider;
import app.providers.StorageScopeProvider;
import app.providers.SystemFeatureListProvider;
import app.providers.VersionedPreferencesProvider;

import app.billing.session.DeviceTimeListener;
import devicetime.DeviceTimeListenerFactory;
import app.billing.session.DeviceTimeRepository;
import devicetime.DeviceTimeRepositoryFactory;

import app.analytics.tracker.ServiceDiscoveryStore;
import app.analytics.tracker.TrackerProvider;

import environment.ComplianceProvider;
import app.info.ConfigHolderProvider;
import environment.EnvironmentInfoFactory;
import app.info.ExtendedEnvironmentInfo;
import app.info.ListProvider;
import app.info.SessionInfoProvider;

import gp.e_2;

import httpclient.HttpClientFactory;

import app.injection.ComponentFactory;
import app.injection.UidRetriever;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.networking.JsonSerializer;
import json.JsonSerializerFactory;

import kotlinx.coroutines.d_2;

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

import or.a0_2;

import app.plugin.AppPlugin;

import rq.v_2;

import app.heartbeat.ApiClientFactory;
import app.heartbeat.CoroutineScopeFactory;
import app.heartbeat.SessionDataFactory;
import sessiondata.SessionDataManager;

import app.session.HolderFactory;
import app.session.SessionFactoryProvider;
import app.session.SessionManagerFactory;
import sessionmodule.SessionStoreFactory;

import app.context4.ContextFactory;
import app.context4.Signer;

import storage.CacheStoreFactory;
import storage.ResponseCache;
import storage.ResponseCacheFactory;

import app.ads.tracking.BlockTrackerProvider;
import app.ads.tracking.ThreadStatisticsCollector;

import uid.provider.ActivityResultWaiter;
import uid.provider.ContextServiceFactory;
import uid.provider.ModuleFactory;
import uid.provider.TrackerFactory;

/**
 * Builds the whole application-level graph once, in the constructor. The AppServices overrides
 * below only read from the fields set here, and all fields are final, so the graph cannot be
 * rewired later.
 */
final public class ApplicationComponent extends AppServices
{

	public final Context context;
	public final Application application;

	public final e_2<d_2> limitedDispatcherProvider;
	public final e_2<d_2> mainDispatcherProvider;
	public final e_2<d_2> mainImmediateDispatcherProvider;
	public final e_2<d_2> limitedIoDispatcherProvider;
	public final e_2<d_2> ioDispatcherProvider;
	public final e_2<d_2> singleThreadDispatcherProvider;
	public final e_2<g0_2> moshiProvider;
	public final e_2<JsonSerializer> jsonSerializerProvider;
	public final EventSerializerFactory eventSerializerFactory;
	public final ApplicationScopeProvider applicationScopeProvider;
	public final gp.d_2 contextHolder;
	public final e_2<LifecycleProvider> applicationProvider;
	public final e_2<Compliance> complianceProvider;
	public final ComplianceProvider complianceInfoProvider;
	public final e_2<ActivityResultWaiter> activityResultWaiterProvider;
	public final gp.a_2 analyticsTrackerFactory;
	public final RequestHandlersProvider requestHandlersProvider;
	public final gp.a_2 preferencesFactory;
	public final CoroutineScopeProvider coroutineScopeProvider;
	public final e_2<UidRetriever> uidRetrieverProvider;
	public final SessionInfoProvider sessionInfoProvider;
	public final e_2<List<SystemFeature>> systemFeaturesProvider;
	public final e_2<ExtendedEnvironmentInfo> extendedEnvironmentInfoProvider;
	public final EnvironmentInfoProvider environmentInfoProvider;
	public final e_2<AnalyticsMigration> analyticsMigrationProvider;
	public final NotificationHelperFactory notificationHelperFactory;
	public final e_2<AnalyticsSetup> analyticsSetupProvider;
	public final e_2<Analytics> analyticsProvider;
	public final e_2<ServiceDiscoveryStore> serviceDiscoveryStoreProvider;
	public final ServiceDiscoveryProvider serviceDiscoveryProvider;
	public final gp.a_2 configFactory;
	public final ContextFactory contextFactory;
	public final e_2<Signer> signerProvider;
	public final CommonQueryParamsFactory commonQueryParamsFactory;
	public final e_2<CommonQueryParamsProvider> commonQueryParamsProvider;
	public final InterceptorListProvider interceptorListProvider;
	public final e_2<v_2> okHttpClientProvider;
	public final e_2<a0_2> retrofitProvider;
	public final RemoteConfigApiProvider remoteConfigApiProvider;
	public final DefaultScopeProvider defaultScopeProvider;
	public final ConnectivityObserverFactory connectivityObserverFactory;
	public final e_2<ConnectivityObserver> connectivityObserverProvider;
	public final QueryParamsFactory queryParamsFactory;
	public final gp.a_2 controllerFactory;
	public final InstalledAppsFactory installedAppsFactory;
	public final ComplianceConfigFactory complianceConfigFactory;
	public final ManagerFactory managerFactory;
	public final ContextProviderFactory contextProviderFactory;
	public final e_2<File> storageDirProvider;
	public final CacheStoreFactory cacheStoreFactory;
	public final StorageScopeProvider storageScopeProvider;
	public final e_2<StorageCache> storageCacheProvider;
	public final StorageCacheFactory storageCacheFactory;
	public final ConfigFactory configFactoryImpl;
	public final e_2<RemoteConfigRepository> remoteConfigRepositoryProvider;
	public final IoScopeProvider ioScopeProvider;
	public final RemoteConfigRepositoryFactory remoteConfigRepositoryFactory;
	public final SessionProvider sessionProvider;
	public final ControllerFactory controllerFactoryImpl;
	public final e_2<ResponseCache> responseCacheProvider;
	public final HttpClientFactory httpClientFactory;
	public final e_2<FelisHttpClient> httpClientProvider;
	public final e_2<ExternalApi> externalApiProvider;
	public final e_2<ExternalNetworkingService> externalNetworkingServiceProvider;
	public final e_2<SessionStore> sessionStoreProvider;
	public final SessionFactoryProvider sessionFactoryProvider;
	public final SessionManagerFactory sessionManagerFactory;
	public final e_2<Session> sessionSourceProvider;
	public final ApiServiceProvider apiServiceProvider;
	public final ApiClientFactory apiClientFactory;
	public final CoroutineScopeFactory coroutineScopeFactory;
	public final SessionDataFactory sessionDataFactory;
	public final e_2<SessionDataManager> sessionDataProvider;
	public final RequestInfoFactory requestInfoFactory;
	public final e_2<RequestInfo> requestInfoProvider;
	public final NetworkingDependenciesFactory networkingDependenciesFactory;
	public final e_2<NetworkingDependencies> networkingDependenciesProvider;
	public final BlockTrackerProvider blockTrackerProvider;
	public final e_2<ThreadStatisticsCollector> threadStatisticsCollectorProvider;
	public final AudioFactory audioFactory;
	public final ConfigServiceFactory configServiceFactory;
	public final e_2<AppStateReporter> appStateReporterProvider;
	public final e_2<AppPlugin> appPluginProvider;
	public final e_2<List<AnalyticsPlugin>> analyticsPluginsProvider;
	public final MainScopeProvider mainScopeProvider;
	public final e_2<DeviceTimeRepository> deviceTimeRepositoryProvider;
	public final e_2<DeviceTimeListener> deviceTimeListenerProvider;
	public final e_2<AppService> appServiceProvider;
	public final e_2<ContextSource> contextSourceProvider;
	public final e_2<NotificationObserver> notificationObserverProvider;

	/**
	 * Statement order matters. Each field read by simple name must already be assigned, since
	 * javac rejects reading a blank final before assignment. The four gp.a_2 fields let consumers
	 * be built before the object they point at. miscUtils is used only by ContextSourceProvider.
	 */
	public ApplicationComponent(MiscUtils miscUtils, Context context, Application application)
	{
		this.context = context;
		this.application = application;

		// The dispatcher fields come first because most later providers take one or more of them.
		this.limitedDispatcherProvider = gp.b_2.c(LimitedDispatcherProvider.InstanceHolder.INSTANCE);
		this.mainDispatcherProvider = gp.b_2.c(MainDispatcherProvider.InstanceHolder.INSTANCE);
		this.mainImmediateDispatcherProvider = gp.b_2.c(MainImmediateDispatcherProvider.InstanceHolder.INSTANCE);
		this.limitedIoDispatcherProvider = gp.b_2.c(LimitedIoDispatcherProvider.InstanceHolder.INSTANCE);
		this.ioDispatcherProvider = gp.b_2.c(IoDispatcherProvider.InstanceHolder.INSTANCE);
		// Built from ioDispatcherProvider, so it must follow it. applicationScopeProvider and
		// deviceTimeListenerProvider both take this field.
		this.singleThreadDispatcherProvider = gp.b_2.c(new SingleThreadDispatcherProvider(ioDispatcherProvider));
		this.moshiProvider = gp.b_2.c(MoshiProvider.InstanceHolder.INSTANCE);
		this.jsonSerializerProvider = gp.b_2.c(new JsonSerializerFactory(moshiProvider));
		this.eventSerializerFactory = new EventSerializerFactory(jsonSerializerProvider);
		this.applicationScopeProvider = new ApplicationScopeProvider(singleThreadDispatcherProvider);
		// Every later consumer of the Context receives this same contextHolder; context is not
		// wrapped a second time.
		this.contextHolder = gp.d_2.a(context);
		// This holder is local and read only by ApplicationFactory. Other consumers reach the
		// application through applicationProvider.
		gp.d_2 applicationHolder = gp.d_2.a(application);
		this.applicationProvider = gp.b_2.c(new ApplicationFactory(applicationHolder));
		this.complianceProvider = gp.b_2.c(new ComplianceFactory(contextHolder));
		this.complianceInfoProvider = new ComplianceProvider(contextHolder,
				complianceProvider, ioDispatcherProvider, mainDispatcherProvider);
		this.activityResultWaiterProvider = gp.b_2.c(ModuleFactory.InstanceHolder.INSTANCE);
		// Created unbound and handed to requestHandlersProvider, contextServiceFactory,
		// ComponentFactory and others before its target exists. The cycle is: tracker,
		// analyticsProvider, analyticsSetupProvider, preferencesFactory,
		// extendedEnvironmentInfoProvider, uidRetrieverProvider, requestHandlersProvider, and back
		// to the tracker.
		this.analyticsTrackerFactory = new gp.a_2<>();
		this.requestHandlersProvider = new RequestHandlersProvider(applicationProvider,
				contextHolder,
				complianceInfoProvider,
				activityResultWaiterProvider,
				analyticsTrackerFactory,
				ioDispatcherProvider,
				mainDispatcherProvider,
				limitedDispatcherProvider);
		// Created unbound so that TrackerFactory and EnvironmentInfoFactory can take it. It can be
		// bound only after environmentInfoProvider exists, because VersionedPreferencesProvider
		// needs that provider, which in turn depends on preferencesFactory.
		this.preferencesFactory = new gp.a_2<>();
		TrackerFactory trackerFactory = new TrackerFactory(preferencesFactory);
		ContextServiceFactory contextServiceFactory = new ContextServiceFactory(analyticsTrackerFactory, contextHolder,
				limitedDispatcherProvider);
		this.coroutineScopeProvider = new CoroutineScopeProvider(ioDispatcherProvider);
		this.uidRetrieverProvider = gp.b_2.c(new ComponentFactory(requestHandlersProvider, trackerFactory, contextServiceFactory,
				analyticsTrackerFactory, coroutineScopeProvider, mainDispatcherProvider));
		SingleServiceProvider singleServiceProvider = new SingleServiceProvider(contextHolder);
		this.sessionInfoProvider = new SessionInfoProvider(contextHolder, mainDispatcherProvider,
				coroutineScopeProvider, singleServiceProvider);
		this.systemFeaturesProvider = gp.b_2.c(new SystemFeatureListProvider(contextHolder));
		ListProvider listProvider = new ListProvider(contextHolder, systemFeaturesProvider);
		this.extendedEnvironmentInfoProvider = gp.b_2.c(new EnvironmentInfoFactory(applicationProvider,
				contextHolder, uidRetrieverProvider, sessionInfoProvider, preferencesFactory,
				listProvider, limitedDispatcherProvider));
		this.environmentInfoProvider = new EnvironmentInfoProvider(extendedEnvironmentInfoProvider);
		this.analyticsMigrationProvider = gp.b_2.c(AnalyticsMigrationFactory.InstanceHolder.INSTANCE);
		this.notificationHelperFactory = new NotificationHelperFactory(jsonSerializerProvider);

		gp.d_2 emptySetFactory = gp.g_2.c;
		// Five providers go into migrationSet in this order, with an empty collection list. The
		// capacity of 5 matches the adds below. A new entry must be added here, before
		// migrationSet is built.
		List providers = new ArrayList<>(5);
		List collectionProviders = Collections.emptyList();
		providers.add(analyticsMigrationProvider);
		providers.add(ConfigMigrationFactory.InstanceHolder.INSTANCE);
		providers.add(ConfigHolderProvider.InstanceHolder.INSTANCE);
		providers.add(notificationHelperFactory);
		providers.add(HolderFactory.InstanceHolder.INSTANCE);
		gp.g_2 migrationSet = new gp.g_2<>(providers, collectionProviders);

		// Delegates are bound once their providers exist, which breaks the dependency cycles.
		gp.a_2.a(preferencesFactory, gp.b_2.c(new VersionedPreferencesProvider(contextHolder, environmentInfoProvider, migrationSet)));
		this.analyticsSetupProvider = gp.b_2.c(new AnalyticsSetupFactory(preferencesFactory));
		this.analyticsProvider = gp.b_2.c(new FeatureProvider(eventSerializerFactory, applicationScopeProvider, analyticsSetupProvider));
		// Bound after analyticsProvider, which it takes. This closes the tracker cycle opened
		// where analyticsTrackerFactory is created.
		gp.a_2.a(analyticsTrackerFactory, gp.b_2.c(new AnalyticsTrackerProvider(analyticsProvider)));
		this.serviceDiscoveryStoreProvider = gp.b_2.c(new TrackerProvider(preferencesFactory, contextHolder, applicationProvider));
		this.serviceDiscoveryProvider = new ServiceDiscoveryProvider(serviceDiscoveryStoreProvider);
		// commonQueryParamsFactory needs config long before remote config exists. The chain runs
		// commonQueryParamsProvider, okHttpClientProvider, retrofitProvider,
		// remoteConfigApiProvider, managerFactory, configFactoryImpl,
		// remoteConfigRepositoryFactory, and that last one is bound back into configFactory.
		this.configFactory = new gp.a_2<>();
		this.contextFactory = new ContextFactory(contextHolder);
		// contextFactory and signerProvider are both built from the same ContextFactory instance.
		this.signerProvider = gp.b_2.c(contextFactory);
		this.commonQueryParamsFactory = new CommonQueryParamsFactory(contextHolder, configFactory,
				complianceProvider,
				environmentInfoProvider,
				signerProvider);
		// This single field is shared by okHttpClientProvider, queryParamsFactory,
		// httpClientFactory, the external networking service, apiClientFactory and
		// networkingDependenciesFactory.
		this.commonQueryParamsProvider = gp.b_2.c(commonQueryParamsFactory);
		this.interceptorListProvider = new InterceptorListProvider(contextHolder);
		// Needs serviceDiscoveryProvider and commonQueryParamsProvider from above.
		// retrofitProvider and every provider that takes it must follow.
		this.okHttpClientProvider = gp.b_2.c(new OkHttpClientProvider(limitedIoDispatcherProvider,
				environmentInfoProvider, serviceDiscoveryProvider, commonQueryParamsProvider, interceptorListProvider));
		this.retrofitProvider = gp.b_2.c(new RetrofitProvider(okHttpClientProvider, moshiProvider));
		this.remoteConfigApiProvider = new RemoteConfigApiProvider(retrofitProvider);
		this.defaultScopeProvider = new DefaultScopeProvider(mainDispatcherProvider);
		this.connectivityObserverFactory = new ConnectivityObserverFactory(contextHolder,
				applicationProvider,
				defaultScopeProvider,
				ioDispatcherProvider);
		this.connectivityObserverProvider = gp.b_2.c(connectivityObserverFactory);
		this.queryParamsFactory = new QueryParamsFactory(complianceProvider, environmentInfoProvider,
				commonQueryParamsProvider, ioDispatcherProvider);
		// Follows the same pattern as configFactory. complianceConfigFactory takes it now, and it
		// is bound to ControllerFactory only after configFactory, which ControllerFactory also
		// takes.
		this.controllerFactory = new gp.a_2<>();
		this.installedAppsFactory = new InstalledAppsFactory(complianceInfoProvider, ioDispatcherProvider);
		this.complianceConfigFactory = new ComplianceConfigFactory(contextHolder,
				environmentInfoProvider,
				configFactory,
				controllerFactory,
				installedAppsFactory,
				analyticsTrackerFactory,
				complianceProvider,
				ioDispatcherProvider);
		// Combines the remote config API, service discovery, connectivity and compliance config,
		// so it must follow all of them and precede configFactoryImpl.
		this.managerFactory = new ManagerFactory(remoteConfigApiProvider, serviceDiscoveryStoreProvider,
				connectivityObserverProvider, queryParamsFactory, complianceConfigFactory,
				analyticsTrackerFactory,
				environmentInfoProvider,
				limitedIoDispatcherProvider
		);
		this.contextProviderFactory = new ContextProviderFactory(contextHolder, jsonSerializerProvider);
		// The storage directory depends on environmentInfoProvider. cacheStoreFactory,
		// storageCacheProvider and storageCacheFactory are derived from it, in this order.
		this.storageDirProvider = gp.b_2.c(new StorageDirProvider(environmentInfoProvider));
		this.cacheStoreFactory = new CacheStoreFactory(storageDirProvider, limitedDispatcherProvider);
		this.storageScopeProvider = new StorageScopeProvider(limitedDispatcherProvider);
		this.storageCacheProvider = gp.b_2.c(new StorageCacheProvider(storageDirProvider, cacheStoreFactory,
				storageScopeProvider));
		this.storageCacheFactory = new StorageCacheFactory(storageCacheProvider,
				contextProviderFactory, environmentInfoProvider, serviceDiscoveryStoreProvider);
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
		// configFactoryImpl is kept both raw and wrapped. remoteConfigRepositoryFactory takes the
		// wrapped form together with ioScopeProvider.
		this.remoteConfigRepositoryProvider = gp.b_2.c(configFactoryImpl);
		// Built from mainImmediateDispatcherProvider.
		this.ioScopeProvider = new IoScopeProvider(mainImmediateDispatcherProvider);
		this.remoteConfigRepositoryFactory = new RemoteConfigRepositoryFactory(
				remoteConfigRepositoryProvider, ioScopeProvider);
		gp.a_2.a(configFactory, gp.b_2.c(remoteConfigRepositoryFactory));
		this.sessionProvider = new SessionProvider(preferencesFactory, limitedDispatcherProvider);
		this.controllerFactoryImpl = new ControllerFactory(analyticsTrackerFactory,
				configFactory,
				sessionProvider);
		gp.a_2.a(controllerFactory, gp.b_2.c(controllerFactoryImpl));
		this.responseCacheProvider = gp.b_2.c(ResponseCacheFactory.InstanceHolder.INSTANCE);
		this.httpClientFactory = new HttpClientFactory(jsonSerializerProvider,
				responseCacheProvider,
				storageCacheProvider,
				applicationProvider,
				connectivityObserverProvider,
				commonQueryParamsProvider, limitedIoDispatcherProvider);
		this.httpClientProvider = gp.b_2.c(httpClientFactory);
		this.externalApiProvider = gp.b_2.c(new ExternalApiProvider(retrofitProvider));
		this.externalNetworkingServiceProvider = gp.b_2.c(new ExternalNetworkingServiceFactory(externalApiProvider,
				commonQueryParamsProvider, ioDispatcherProvider));
		// Session chain: sessionStoreProvider, then sessionFactoryProvider, then
		// sessionManagerFactory, then sessionSourceProvider, which getSession reads.
		this.sessionStoreProvider = gp.b_2.c(SessionStoreFactory.InstanceHolder.INSTANCE);
		this.sessionFactoryProvider = new SessionFactoryProvider(preferencesFactory,
				sessionStoreProvider);
		this.sessionManagerFactory = new SessionManagerFactory(preferencesFactory,
				sessionFactoryProvider, coroutineScopeProvider,
				jsonSerializerProvider, analyticsTrackerFactory,
				extendedEnvironmentInfoProvider);
		this.sessionSourceProvider = gp.b_2.c(sessionManagerFactory);
		this.apiServiceProvider = new ApiServiceProvider(retrofitProvider);
		this.apiClientFactory = new ApiClientFactory(apiServiceProvider, configFactory,
				complianceProvider, commonQueryParamsProvider, environmentInfoProvider,
				httpClientProvider);
		this.coroutineScopeFactory = new CoroutineScopeFactory(preferencesFactory, limitedDispatcherProvider);
		// Takes sessionSourceProvider and apiClientFactory, so both the session chain and the API
		// client chain must be complete above.
		this.sessionDataFactory = new SessionDataFactory(sessionSourceProvider,
				uidRetrieverProvider, apiClientFactory, coroutineScopeFactory, coroutineScopeProvider);
		this.sessionDataProvider = gp.b_2.c(sessionDataFactory);
		this.requestInfoFactory = new RequestInfoFactory(complianceProvider,
				environmentInfoProvider);
		this.requestInfoProvider = gp.b_2.c(requestInfoFactory);
		this.networkingDependenciesFactory = new NetworkingDependenciesFactory(signerProvider,
				serviceDiscoveryProvider,
				commonQueryParamsProvider,
				requestInfoProvider,
				connectivityObserverProvider,
				externalNetworkingServiceProvider);
		this.networkingDependenciesProvider = gp.b_2.c(networkingDependenciesFactory);
		this.blockTrackerProvider = new BlockTrackerProvider(ioDispatcherProvider);
		this.threadStatisticsCollectorProvider = gp.b_2.c(blockTrackerProvider);
		this.audioFactory = new AudioFactory(contextHolder, ioDispatcherProvider, coroutineScopeProvider);
		this.configServiceFactory = new ConfigServiceFactory(analyticsTrackerFactory,
				configFactory,
				environmentInfoProvider,
				jsonSerializerProvider,
				coroutineScopeProvider);
		this.appStateReporterProvider = gp.b_2.c(configServiceFactory);
		this.appPluginProvider = gp.b_2.c(new AppPluginProvider(contextHolder));
		this.analyticsPluginsProvider = gp.b_2.c(new AnalyticsPluginListProvider(contextHolder));
		// Built from limitedIoDispatcherProvider.
		this.mainScopeProvider = new MainScopeProvider(limitedIoDispatcherProvider);
		this.deviceTimeRepositoryProvider = gp.b_2.c(new DeviceTimeRepositoryFactory(preferencesFactory, limitedDispatcherProvider));
		this.deviceTimeListenerProvider = gp.b_2.c(new DeviceTimeListenerFactory(deviceTimeRepositoryProvider,
				analyticsTrackerFactory,
				configFactory,
				applicationScopeProvider,
				singleThreadDispatcherProvider,
				contextHolder));
		this.appServiceProvider = gp.b_2.c(new AppServiceFactory(environmentInfoProvider, coroutineScopeProvider));
		this.contextSourceProvider = gp.b_2.c(new ContextSourceProvider(miscUtils,
				contextHolder));
		this.notificationObserverProvider = gp.b_2.c(new NotificationObserverFactory(analyticsTrackerFactory,
				contextHolder, applicationProvider));
	}

	@Override
	public final AnalyticsTracker getAnalyticsTracker()
	{
		// Returns whatever was bound at the AnalyticsTrackerProvider line. The cast is needed
		// because the field type is a raw gp.a_2.
		return (AnalyticsTracker) this.analyticsTrackerFactory.get();
	}

	@Override
	public final LifecycleProvider getLifecycleProvider()
	{
		return (LifecycleProvider) this.applicationProvider.get();
	}

	@Override
	public final Config getConfig()
	{
		// configFactory is bound from remoteConfigRepositoryFactory, so that value must be usable
		// as Config, or this cast throws ClassCastException.
		return (Config) this.configFactory.get();
	}

	@Override
	public final mq.c_2 getIoScope()
	{
		d_2 dispatcher = (d_2) this.ioDispatcherProvider.get();
		// Nothing is kept in a field: each call passes the current IO dispatcher to
		// androidx.activity.i_2.i again.
		return androidx.activity.i_2.i(null, 1, null, dispatcher);
	}

	@Override
	public final d_2 getIoDispatcher()
	{
		return (d_2) this.ioDispatcherProvider.get();
	}

	@Override
	public final ExtendedEnvironmentInfo getEnvironmentInfo()
	{
		ExtendedEnvironmentInfo environmentInfo = (ExtendedEnvironmentInfo) this.extendedEnvironmentInfoProvider.get();
		return environmentInfo;
	}

	@Override
	public final JsonSerializer getJsonSerializer()
	{
		return (JsonSerializer) this.jsonSerializerProvider.get();
	}

	@Override
	public final mq.c_2 getMainScope()
	{
		d_2 dispatcher = (d_2) this.mainDispatcherProvider.get();
		// Same as getIoScope, but with the main dispatcher, and nothing is kept between calls.
		return androidx.activity.i_2.i(null, 1, null, dispatcher);
	}

	@Override
	public final d_2 getMainDispatcher()
	{
		return (d_2) this.mainDispatcherProvider.get();
	}

	@Override
	public final NotificationRepository getNotificationRepository()
	{
		// A new NotificationRepository is built on every call, so callers share no repository
		// instance through this component.
		return new NotificationRepository(gp.b_2.a(this.preferencesFactory),
				(d_2) this.limitedDispatcherProvider.get(),
				(JsonSerializer) this.jsonSerializerProvider.get());
	}

	@Override
	public final Session getSession()
	{
		return (Session) this.sessionSourceProvider.get();
	}

	@Override
	public final d_2 getLimitedDispatcher()
	{
		return (d_2) this.limitedDispatcherProvider.get();
	}
}
