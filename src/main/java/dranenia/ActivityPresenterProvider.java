/*
 * Supplies the LargeScreenView that LargeScreenRegistry keeps for the held activity. A new
 * ActivityInitializer, built with the activity and 1, is passed as the creation function.
 */
package dranenia;

import androidx.fragment.app.FragmentActivity;

import app.activity.init.ActivityInitializer;
import inject.ContextHolder;
import inject.Provider;
import largescreen.LargeScreenRegistry;
import largescreen.LargeScreenView;

public final class ActivityPresenterProvider implements Provider<LargeScreenView> {

    public final ContextHolder activityProvider;

    public ActivityPresenterProvider(ContextHolder activityProvider) {
        this.activityProvider = activityProvider;
    }

    @Override
    public Object get() {
        FragmentActivity activity = (FragmentActivity) activityProvider.instance;

        EventDefaults.Companion.getClass();
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(activity, "activity");

        ActivityInitializer initializer = new ActivityInitializer(activity, 1);

        // PresenterBridgeProvider makes the same getOrCreate call with the same kind of
        // initializer, so both go through the registry's entry for this activity.
        return (LargeScreenView) LargeScreenRegistry.listeners.getOrCreate(activity, (kotlin.jvm.functions.Function0) initializer);
    }
}
