package dranenia;

import androidx.fragment.app.FragmentActivity;
import coroutine.Scope;
import inject.ContextHolder;
import inject.Provider;
import lifecycleutil.LifecycleScopes;

/**
 * Supplies the lifecycle scope of the held activity, not the application-wide scope.
 */
public final class ActivityScopeProvider implements Provider<Scope> {

    public final ContextHolder activityProvider;

    public ActivityScopeProvider(ContextHolder activityProvider) {
        this.activityProvider = activityProvider;
    }

    @Override
    public Scope get() {
        FragmentActivity activity = (FragmentActivity) activityProvider.instance;
        return LifecycleScopes.getLifecycleScope(activity);
    }
}
