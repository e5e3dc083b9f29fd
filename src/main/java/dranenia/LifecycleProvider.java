/*
 * Exposes the lifecycle of the held activity, reading the holder on each call.
 */
package dranenia;

import androidx.activity.ComponentActivity;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import inject.ContextHolder;
import inject.Provider;

public final class LifecycleProvider implements Provider<Lifecycle> {

    public final ContextHolder activityProvider;

    public LifecycleProvider(ContextHolder activityProvider) {
        this.activityProvider = activityProvider;
    }

    @Override
    public Lifecycle get() {
        // The held object is cast to FragmentActivity and used as a ComponentActivity, which
        // implements getLifecycle. Any other held type throws ClassCastException.
        ComponentActivity activity = (FragmentActivity) activityProvider.instance;
        Lifecycle lifecycle = activity.getLifecycle();
        return lifecycle;
    }
}
