package app.providers;

import app.analytics3.Analytics;
import app.analytics3.AnalyticsTracker;

/**
 * Exposes the Analytics instance as an AnalyticsTracker. No new object is made, so both types
 * refer to the same object.
 */
public final class AnalyticsProvider implements gp.c_2<AnalyticsTracker> {
    public final gp.e_2 analyticsInternalProvider;

    public AnalyticsProvider(gp.e_2 analyticsInternalProvider) {
        this.analyticsInternalProvider = analyticsInternalProvider;
    }

    @Override
    public AnalyticsTracker get() {
        Analytics analyticsInternal = (Analytics) analyticsInternalProvider.get();
        ProviderHelper.INSTANCE.getClass();
        xp.m_2.f(analyticsInternal, "analyticsInternal");
        return analyticsInternal;
    }
}
