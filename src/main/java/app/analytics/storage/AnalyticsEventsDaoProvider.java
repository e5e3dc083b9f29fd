package app.analytics.storage;

import logging.MiscUtils;

import com.ixtenix.felis.core.analytics.tracker.o7.O7AnalyticsEventsDao;
import com.ixtenix.felis.core.analytics.tracker.o7.database.FelisDatabase;

import gp.c_2;

import xp.m_2;

public final class AnalyticsEventsDaoProvider implements c_2<O7AnalyticsEventsDao> {
    public final FelisDatabaseProvider databaseProvider;

    public AnalyticsEventsDaoProvider(FelisDatabaseProvider felisDatabaseProvider) {
        this.databaseProvider = felisDatabaseProvider;
    }

    @Override
    public final Object get() {
        // FelisDatabaseProvider builds a new database on every get(), so each DAO returned here
        // belongs to its own database instance.
        FelisDatabase felisDatabase = (FelisDatabase) this.databaseProvider.get();
        m_2.f(felisDatabase, "database");
        O7AnalyticsEventsDao o7AnalyticsEventsDao = felisDatabase.analyticsEventsDao();
        MiscUtils.checkProvidesNotNull(o7AnalyticsEventsDao);
        return o7AnalyticsEventsDao;
    }
}
