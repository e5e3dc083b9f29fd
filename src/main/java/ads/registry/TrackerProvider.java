/*
 * Fetches AnalyticsTracker from ComponentLocator on each get(), without caching here, through
 * MiscUtils.checkProvidesNotNull; AdComponent hands it to ConfigFactory.
 */
package ads.registry;

import app.analytics3.AnalyticsTracker;
import app.felis.di.ComponentLocator;
import logging.MiscUtils;

public final class TrackerProvider implements dagger.internal.Factory<AnalyticsTracker> {
    @Override
    public AnalyticsTracker get() {
        AnalyticsTracker instance = ComponentLocator.getAnalytics();
        MiscUtils.checkProvidesNotNull(instance);
        return instance;
    }
}
