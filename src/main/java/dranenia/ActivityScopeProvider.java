/*
 * Supplies a coroutine scope tied to the held activity's lifecycle, so work launched in it is
 * cancelled when that activity is destroyed.
 */
package dranenia;

import androidx.fragment.app.FragmentActivity;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import inject.ContextHolder;
import inject.Provider;
import androidx.lifecycle.LifecycleOwnerKt;

public final class ActivityScopeProvider implements Provider<CoroutineScope> {

    public final ContextHolder activityProvider;

    public ActivityScopeProvider(ContextHolder activityProvider) {
        this.activityProvider = activityProvider;
    }

    @Override
    public CoroutineScope get() {
        FragmentActivity activity = (FragmentActivity) activityProvider.instance;
        // The holder is read on every call, so each call uses the scope of whatever activity is
        // held at that moment.
        return LifecycleOwnerKt.getLifecycleScope(activity);
    }
}
