/*
 * Hands out the analytics tracker from ComponentLocator and rejects null.
 */
package dranenia;

import app.analytics3.AnalyticsTracker;
import app.felis.di.ComponentLocator;
import dagger.internal.Preconditions;
import inject.Provider;

public final class SharedServiceProvider implements Provider<AnalyticsTracker> {

    public static final class SingletonHolder {
        /**
         * A lazily created shared instance, built on first use of this holder class.
         */
        public static final SharedServiceProvider INSTANCE = new SharedServiceProvider();
    }

    @Override
    public AnalyticsTracker get() {
        AnalyticsTracker tracker = ComponentLocator.getAnalytics();
        // A null tracker throws NullPointerException rather than entering the graph.
        Preconditions.checkNotNullFromProvides(tracker);
        return tracker;
    }
}
