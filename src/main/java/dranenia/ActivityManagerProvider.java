/*
 * Returns the AdsApi of the AdsComponent that AdsRegistry keeps for the held activity, passing a
 * lambda that can build a new AdsComponent for that activity.
 */
package dranenia;

import androidx.fragment.app.FragmentActivity;

import ads7.AdsApi;
import ads7.AdsRegistry;
import adsdi.AdsComponent;
import app.util4.ActivityScopedCache;
import inject.ContextHolder;
import inject.Provider;
import dagger.internal.Preconditions;

public final class ActivityManagerProvider implements Provider<AdsApi> {

    public final ContextHolder activityProvider;

    public ActivityManagerProvider(ContextHolder activityProvider) {
        this.activityProvider = activityProvider;
    }

    @Override
    public Object get() {
        FragmentActivity activity = (FragmentActivity) activityProvider.instance;

        // Reading EventDefaults.Companion loads the EventDefaults class. The getClass result is
        // discarded.
        EventDefaults.Companion.getClass();
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(activity, "activity");

        ActivityScopedCache<AdsComponent> listeners = AdsRegistry.listeners;

        AdsApi adsManager = AdsRegistry.listeners.getOrCreate(
                activity,
                () -> new AdsComponent(activity)
        ).getAdsApi();

        // Throws NullPointerException if the component returns a null AdsApi, instead of injecting
        // null.
        Preconditions.checkNotNullFromProvides(adsManager);
        return adsManager;
    }
}
