/*
 * Exposes the injected Analytics instance under its AnalyticsTracker type. The same object is
 * returned on each get() after a null check, with no wrapping or copying.
 */
package coremodule;

import app.analytics3.Analytics;
import app.analytics3.AnalyticsTracker;

public final class AnalyticsTrackerProvider implements dagger.internal.Factory<AnalyticsTracker> {
    public final dagger.internal.Provider analyticsInternalProvider;

    public AnalyticsTrackerProvider(dagger.internal.Provider analyticsInternalProvider) {
        this.analyticsInternalProvider = analyticsInternalProvider;
    }

    @Override
    public AnalyticsTracker get() {
        Analytics analyticsInternal = (Analytics) analyticsInternalProvider.get();
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(analyticsInternal, "analyticsInternal");
        return analyticsInternal;
    }
}
