/*
 * Dagger factory for the ads analytics service. get() resolves its three raw providers, casts them
 * and wraps them in a new EventTracker, which is handed out as AnalyticsService.
 */
package app.inventory.network;

import app.analytics3.AnalyticsTracker;
import com.ixtenix.inventory.navidad.o7.services.RealtimeEventsService;

/** The ads analytics service (EventTracker) over the ads config, the app's analytics tracker and the realtime events. */
public final class ConfigFactory implements dagger.internal.Factory<AnalyticsService> {
    /**
     * Must yield an InventoryConfigProvider. The type is checked only by the cast in get(), which
     * throws ClassCastException on a mismatch.
     */
    public final dagger.internal.Provider persistenceServiceProvider;
    public final dagger.internal.Provider analyticsProvider;
    public final dagger.internal.Provider realtimeEventsProvider;

    public ConfigFactory(dagger.internal.Provider persistenceServiceProvider,
            dagger.internal.Provider analyticsProvider,
            dagger.internal.Provider realtimeEventsProvider) {
        this.persistenceServiceProvider = persistenceServiceProvider;
        this.analyticsProvider = analyticsProvider;
        this.realtimeEventsProvider = realtimeEventsProvider;
    }

    @Override
    public AnalyticsService get() {
        return new EventTracker((InventoryConfigProvider) persistenceServiceProvider.get(),
                (AnalyticsTracker) analyticsProvider.get(),
                (RealtimeEventsService) realtimeEventsProvider.get());
    }
}
