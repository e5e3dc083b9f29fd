/*
 * Wraps the activity's LargeScreenView in a new LargeScreenActivityHandler, together with the
 * activity and its lifecycle scope. The view comes from the same LargeScreenRegistry call that
 * ActivityPresenterProvider makes, so both go through the registry's entry for this activity.
 */
package dranenia;

import androidx.fragment.app.FragmentActivity;

import app.activity.init.ActivityInitializer;
import inject.ContextHolder;
import inject.Provider;
import largescreen.LargeScreenActivityHandler;
import largescreen.LargeScreenRegistry;
import largescreen.LargeScreenView;
import androidx.lifecycle.LifecycleOwnerKt;

public final class PresenterBridgeProvider implements Provider<LargeScreenActivityHandler> {

    public final ContextHolder activityProvider;

    public PresenterBridgeProvider(ContextHolder activityProvider) {
        this.activityProvider = activityProvider;
    }

    @Override
    public LargeScreenActivityHandler get() {
        FragmentActivity activity = (FragmentActivity) activityProvider.instance;

        EventDefaults.Companion.getClass();
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(activity, "activity");

        // The initializer is constructed before getOrCreate on every call, whether or not the
        // registry already has an entry.
        ActivityInitializer initializer = new ActivityInitializer(activity, 1);
        LargeScreenView view = LargeScreenRegistry.listeners.getOrCreate(activity, (kotlin.jvm.functions.Function0) initializer);
        androidx.lifecycle.LifecycleCoroutineScope lifecycle = LifecycleOwnerKt.getLifecycleScope(activity);

        // Each get returns a new handler. MainActivityComponent wraps this provider in
        // Providers.singleton and assigns the result in bind.
        return new LargeScreenActivityHandler(view, activity, lifecycle);
    }
}
