package dranenia;

import androidx.fragment.app.FragmentActivity;
import app.bootstrap.AppServices;
import app.userstate.UserStateImpl;
import com.ixtenix.felis.userstate.UserState;
import inject.ContextHolder;
import inject.Provider;
import userstate.StateRegistry;

/**
 * Hands out one UserState component per activity instance, cached in StateRegistry and keyed by
 * the activity itself.
 */
public final class UserStateProvider implements Provider<UserState> {

    public final ContextHolder activityProvider;

    public UserStateProvider(ContextHolder activityProvider) {
        this.activityProvider = activityProvider;
    }

    @Override
    public UserState get() {
        FragmentActivity activity = (FragmentActivity) activityProvider.instance;
        // Reuse the activity's cached component or create and register a new one; the cache drops
        // it when the activity is destroyed.
        app.userstate.UserStateProvider component = StateRegistry.INSTANCE.getCache().getOrCreate(activity,
                () -> new UserStateImpl(AppServices.Companion.getInstance(), activity));
        return component.getUserState();
    }
}
