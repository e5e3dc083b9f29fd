/*
 * Supplies the activity's UserSupportView from UserSupportViewRegistry, with loadUserSupportView
 * as the creation function. MainActivityComponent.bind makes the same registry call for
 * setGameLifecycle, and EngineFactory receives this provider.
 */
package dranenia;

import androidx.fragment.app.FragmentActivity;

import inject.ContextHolder;
import inject.Provider;
import usersupport.ui.UserSupportView;
import usersupport.ui.UserSupportViewLoaderKt;
import usersupport.ui.UserSupportViewRegistry;

public final class UserSupportViewProvider implements Provider<UserSupportView> {

    public final ContextHolder activityProvider;

    public UserSupportViewProvider(ContextHolder activityProvider) {
        this.activityProvider = activityProvider;
    }

    @Override
    public UserSupportView get() {
        FragmentActivity activity = (FragmentActivity) activityProvider.instance;

        EventDefaults.Companion.getClass();
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(activity, "activity");

        // The lambda captures this activity, so any view it loads is built for the same activity
        // that keys the registry entry.
        return UserSupportViewRegistry.INSTANCE.getRegistry().getOrCreate(activity, () -> UserSupportViewLoaderKt.loadUserSupportView(activity));
    }
}
