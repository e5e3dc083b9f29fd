/*
 * Holds six app-wide services in final fields, set once by the constructor, so they can be handed
 * around as a single object.
 */
package ads.presenter;

import app.inventory.network.AdProviderService;
import app.inventory.network.AnalyticsService;
import app.inventory.network.AppEnvironment;
import app.inventory.network.InventoryConfigProvider;
import app.inventory.network.LegislationService;

import core.AsyncRunner;

public final class AppServiceBundle {

    public final InventoryConfigProvider persistenceService;

    public final LegislationService legislationService;

    public final AnalyticsService analyticsService;

    public final AdProviderService adProviderService;

    public final AppEnvironment trackingService;

    public final AsyncRunner mediaService;

    /**
     * The parameters are stored in a different order from the one they are passed in: the
     * InventoryConfigProvider goes into persistenceService and the AppEnvironment into
     * trackingService.
     */
    public AppServiceBundle(InventoryConfigProvider inventoryConfigProvider, LegislationService legislationService, AnalyticsService analyticsService,
                AdProviderService adProviderService, AppEnvironment appEnvironment, AsyncRunner mediaService) {
        this.legislationService = legislationService;
        this.analyticsService = analyticsService;
        this.persistenceService = inventoryConfigProvider;
        this.adProviderService = adProviderService;
        this.trackingService = appEnvironment;
        this.mediaService = mediaService;
    }

    @Override
    public final String toString() {
        // Each getClass() call throws NullPointerException if that service is null, so printing
        // the bundle fails rather than hiding a missing service. mediaService and trackingService
        // are not checked.
        persistenceService.getClass();
        legislationService.getClass();
        analyticsService.getClass();
        adProviderService.getClass();
        // The returned text is fixed and contains none of the services' own values.
        return "AppService [PersistenceService - {}, LegislationService - {}, AnalyticsService - {},"
                + "AdProviderService - {}]";
    }
}
