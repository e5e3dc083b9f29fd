/*
 * Dagger factory that gets the FelisDatabase from its provider and returns that database's
 * analytics events DAO.
 */
package app.analytics.storage;

import logging.MiscUtils;

import com.ixtenix.felis.core.analytics.tracker.o7.O7AnalyticsEventsDao;
import com.ixtenix.felis.core.analytics.tracker.o7.database.FelisDatabase;



public final class AnalyticsEventsDaoProvider implements dagger.internal.Factory<O7AnalyticsEventsDao> {
    public final FelisDatabaseProvider databaseProvider;

    public AnalyticsEventsDaoProvider(FelisDatabaseProvider felisDatabaseProvider) {
        this.databaseProvider = felisDatabaseProvider;
    }

    @Override
    public final O7AnalyticsEventsDao get() {
        // Intrinsics.checkNotNullParameter throws, naming "database", if the provider returned
        // null. The DAO then passes through MiscUtils.checkProvidesNotNull before it is returned.
        FelisDatabase felisDatabase = (FelisDatabase) this.databaseProvider.get();
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(felisDatabase, "database");
        O7AnalyticsEventsDao o7AnalyticsEventsDao = felisDatabase.analyticsEventsDao();
        MiscUtils.checkProvidesNotNull(o7AnalyticsEventsDao);
        return o7AnalyticsEventsDao;
    }
}
