/*
 * Dagger factory that, on each get(), takes a UserState from the injected provider and wraps it in
 * a new UserStateBindingAdapter.
 */
package app.userstate2;

import com.ixtenix.felis.userstate.UserState;

import inject.Provider;

public final class UserStateProvider implements dagger.internal.Factory<UserStateBindingAdapter> {
    public final Provider<UserState> activityProvider;

    public UserStateProvider(Provider<UserState> activityProvider) {
        this.activityProvider = activityProvider;
    }

    @Override
    public UserStateBindingAdapter get() {
        Object obj = this.activityProvider.get();
        return new UserStateBindingAdapter((UserState) obj);
    }
}
