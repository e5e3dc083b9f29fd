/*
 * Each get asks all three providers for their current values and builds a new NotificationObserver
 * from them. This factory keeps no observer between calls.
 */
package notifications;

import android.content.Context;

import app.analytics3.AnalyticsTracker;
import app.factory.LifecycleProvider;
import app.notifications.NotificationObserver;

import dagger.internal.Factory;
import dagger.internal.Provider;

/**
 * Builds the NotificationObserver that LocalNotificationReceiver reads the app state, context and
 * analytics from.
 */
public final class NotificationObserverFactory implements Factory<NotificationObserver> {
    private final Provider<AnalyticsTracker> analyticsProvider;
    private final Provider<Context> contextProvider;
    private final Provider<LifecycleProvider> applicationStateProvider;

    /**
     * Only the providers are stored, so nothing is resolved or created until get runs.
     */
    public NotificationObserverFactory(Provider<AnalyticsTracker> analyticsProvider, Provider<Context> contextProvider,
                                       Provider<LifecycleProvider> applicationStateProvider) {
        this.analyticsProvider = analyticsProvider;
        this.contextProvider = contextProvider;
        this.applicationStateProvider = applicationStateProvider;
    }

    @Override
    public NotificationObserver get() {
        // The observer's constructor takes the context first, then analytics, then app state,
        // which is not the order of this factory's constructor. Keep the two in step when adding a
        // dependency.
        return new NotificationObserver(contextProvider.get(), analyticsProvider.get(), applicationStateProvider.get());
    }
}
