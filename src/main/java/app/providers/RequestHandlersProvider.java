package app.providers;

import android.content.Context;

import app.analytics3.AnalyticsTracker;
import app.factory.LifecycleProvider;
import app.info.InstalledAppsProviderFactory;
import com.ixtenix.felis.core.info.InstalledAppsProvider;
import com.ixtenix.mytalkingtomfriends2.aligames.R;
import uid.provider.ActivityResultWaiter;
import uid.provider.ContentResolverUidProvider;
import uid.provider.IntentUidProvider;
import uid.provider.RandomUidProvider;
import uid.provider.UidProvider;

/**
 * Supplies the ordered UID provider chain. ContentResolverUidProvider always comes first and
 * RandomUidProvider always last.
 */
public final class RequestHandlersProvider implements gp.c_2<UidProvider[]> {
    public final gp.e_2 applicationStateProvider;
    public final gp.a_2 analyticsProvider;
    public final gp.e_2 defaultDispatcherProvider;
    public final gp.e_2 mainDispatcherProvider;
    public final gp.d_2 contextProvider;
    public final InstalledAppsProviderFactory installedAppsProviderSource;
    public final gp.e_2 requestActivitiesHandlerProvider;
    public final gp.e_2 storageDispatcherProvider;

    public RequestHandlersProvider(gp.e_2 applicationStateProvider, gp.d_2 contextProvider, InstalledAppsProviderFactory installedAppsProviderSource, gp.e_2 requestActivitiesHandlerProvider, gp.a_2 analyticsProvider, gp.e_2 defaultDispatcherProvider, gp.e_2 mainDispatcherProvider, gp.e_2 storageDispatcherProvider) {
        this.applicationStateProvider = applicationStateProvider;
        this.contextProvider = contextProvider;
        this.installedAppsProviderSource = installedAppsProviderSource;
        this.requestActivitiesHandlerProvider = requestActivitiesHandlerProvider;
        this.analyticsProvider = analyticsProvider;
        this.defaultDispatcherProvider = defaultDispatcherProvider;
        this.mainDispatcherProvider = mainDispatcherProvider;
        this.storageDispatcherProvider = storageDispatcherProvider;
    }

    @Override
    public UidProvider[] get() {
        // Every dependency is fetched on each call, whatever the resource flag below turns out to
        // be.
        LifecycleProvider applicationState = (LifecycleProvider) applicationStateProvider.get();
        Context context = (Context) this.contextProvider.a;
        InstalledAppsProvider installedAppsProvider = (InstalledAppsProvider) installedAppsProviderSource.get();
        ActivityResultWaiter requestActivitiesHandler = (ActivityResultWaiter) requestActivitiesHandlerProvider.get();
        AnalyticsTracker analytics = (AnalyticsTracker) analyticsProvider.get();
        kotlinx.coroutines.CoroutineDispatcher defaultDispatcher = (kotlinx.coroutines.CoroutineDispatcher) defaultDispatcherProvider.get();
        kotlinx.coroutines.CoroutineDispatcher mainDispatcher = (kotlinx.coroutines.CoroutineDispatcher) mainDispatcherProvider.get();
        kotlinx.coroutines.CoroutineDispatcher storageDispatcher = (kotlinx.coroutines.CoroutineDispatcher) storageDispatcherProvider.get();

        OnStartContinuation.Companion.getClass();
        xp.m_2.f(applicationState, "applicationState");
        xp.m_2.f(context, "context");
        xp.m_2.f(installedAppsProvider, "installedAppsProvider");
        xp.m_2.f(requestActivitiesHandler, "requestActivitiesHandler");
        xp.m_2.f(analytics, "analytics");
        xp.m_2.f(defaultDispatcher, "defaultDispatcher");
        xp.m_2.f(mainDispatcher, "mainDispatcher");
        xp.m_2.f(storageDispatcher, "storageDispatcher");

        // When R.bool.felis_skip_legacy_uid_providers is true, the chain has two entries and
        // IntentUidProvider is left out. When it is false, the chain has three entries, with
        // IntentUidProvider in the middle. IntentUidProvider is the only entry given
        // applicationState, requestActivitiesHandler, mainDispatcher and storageDispatcher.
        // ContentResolverUidProvider always gets defaultDispatcher.
        return context.getResources().getBoolean(R.bool.felis_skip_legacy_uid_providers)
                ? new UidProvider[]{ new ContentResolverUidProvider(context, installedAppsProvider, analytics, defaultDispatcher), new RandomUidProvider(analytics) }
                : new UidProvider[]{ new ContentResolverUidProvider(context, installedAppsProvider, analytics, defaultDispatcher), new IntentUidProvider(applicationState, context, requestActivitiesHandler, installedAppsProvider, analytics, mainDispatcher, storageDispatcher), new RandomUidProvider(analytics) };
    }
}
