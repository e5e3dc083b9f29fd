package app.userstate2;

import com.ixtenix.felis.userstate.UserState;

import gp.c_2;

/**
 * Builds a new adapter on every get() call.
 */
public final class UserStateProvider implements c_2<UserStateBindingAdapter> {
    public final userstate.UserStateProvider activityProvider;

    public UserStateProvider(userstate.UserStateProvider activityProvider) {
        this.activityProvider = activityProvider;
    }

    @Override // gp.c_2
    public UserStateBindingAdapter get() {
        // The value must be a UserState, or the cast below throws.
        Object obj = this.activityProvider.get();
        return new UserStateBindingAdapter((UserState) obj);
    }
}
