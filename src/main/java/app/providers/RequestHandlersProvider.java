/*
 * Builds the ordered array of UidProvider strategies on each get(). All eight dependencies are
 * resolved from their factories and null-checked first. A boolean resource then decides whether
 * IntentUidProvider sits between ContentResolverUidProvider and RandomUidProvider. Each call
 * creates fresh provider objects, which share only the dependencies passed in.
 */
package app.providers;

import android.content.Context;

import app.analytics3.AnalyticsTracker;
import app.factory.LifecycleProvider;
import com.ixtenix.felis.core.info.InstalledAppsProvider;
import com.ixtenix.mytalkingtomfriends2.aligames.R;
import uid.provider.ActivityResultWaiter;
import uid.provider.ContentResolverUidProvider;
import uid.provider.IntentUidProvider;
import uid.provider.RandomUidProvider;
import uid.provider.UidProvider;

public final class RequestHandlersProvider implements dagger.internal.Factory<UidProvider[]> {
    public final dagger.internal.Provider applicationStateProvider;
    /**
     * A Dagger DelegateFactory, used for bindings inside a dependency cycle. Its delegate must be
     * set before get() runs, or the lookup fails.
     */
    public final dagger.internal.DelegateFactory analyticsProvider;
    public final dagger.internal.Provider defaultDispatcherProvider;
    public final dagger.internal.Provider mainDispatcherProvider;
    /**
     * An InstanceFactory returns the same bound Context instance on every get().
     */
    public final dagger.internal.InstanceFactory contextProvider;
    public final dagger.internal.Provider installedAppsProviderSource;
    public final dagger.internal.Provider requestActivitiesHandlerProvider;
    public final dagger.internal.Provider storageDispatcherProvider;

    /**
     * Constructor parameters come in a different order from the field declarations. Each is stored
     * by name, so only the caller's argument order matters.
     */
    public RequestHandlersProvider(dagger.internal.Provider applicationStateProvider, dagger.internal.InstanceFactory contextProvider, dagger.internal.Provider installedAppsProviderSource, dagger.internal.Provider requestActivitiesHandlerProvider, dagger.internal.DelegateFactory analyticsProvider, dagger.internal.Provider defaultDispatcherProvider, dagger.internal.Provider mainDispatcherProvider, dagger.internal.Provider storageDispatcherProvider) {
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
        LifecycleProvider applicationState = (LifecycleProvider) applicationStateProvider.get();
        Context context = (Context) this.contextProvider.get();
        InstalledAppsProvider installedAppsProvider = (InstalledAppsProvider) installedAppsProviderSource.get();
        ActivityResultWaiter requestActivitiesHandler = (ActivityResultWaiter) requestActivitiesHandlerProvider.get();
        AnalyticsTracker analytics = (AnalyticsTracker) analyticsProvider.get();
        // Of the three dispatchers, the default one goes to ContentResolverUidProvider, while the
        // main and storage ones go to IntentUidProvider.
        kotlinx.coroutines.CoroutineDispatcher defaultDispatcher = (kotlinx.coroutines.CoroutineDispatcher) defaultDispatcherProvider.get();
        kotlinx.coroutines.CoroutineDispatcher mainDispatcher = (kotlinx.coroutines.CoroutineDispatcher) mainDispatcherProvider.get();
        kotlinx.coroutines.CoroutineDispatcher storageDispatcher = (kotlinx.coroutines.CoroutineDispatcher) storageDispatcherProvider.get();

        // Each check throws on null with the parameter's name in the message, so a missing binding
        // fails here rather than inside a provider's constructor.
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(applicationState, "applicationState");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(context, "context");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(installedAppsProvider, "installedAppsProvider");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(requestActivitiesHandler, "requestActivitiesHandler");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(analytics, "analytics");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(defaultDispatcher, "defaultDispatcher");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(mainDispatcher, "mainDispatcher");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(storageDispatcher, "storageDispatcher");

        // For example, when felis_skip_legacy_uid_providers is true the result is
        // [ContentResolverUidProvider, RandomUidProvider], length 2. When it is false the result
        // is [ContentResolverUidProvider, IntentUidProvider, RandomUidProvider], length 3.
        // ContentResolverUidProvider is always first and RandomUidProvider always last. The flag
        // is read from the context's Resources on every call.
        return context.getResources().getBoolean(R.bool.felis_skip_legacy_uid_providers)
                ? new UidProvider[]{ new ContentResolverUidProvider(context, installedAppsProvider, analytics, defaultDispatcher), new RandomUidProvider(analytics) }
                : new UidProvider[]{ new ContentResolverUidProvider(context, installedAppsProvider, analytics, defaultDispatcher), new IntentUidProvider(applicationState, context, requestActivitiesHandler, installedAppsProvider, analytics, mainDispatcher, storageDispatcher), new RandomUidProvider(analytics) };
    }
}
