package dranenia;

import androidx.fragment.app.FragmentActivity;
import app.bootstrap.AppServices;
import app.usersupport2.UserSupportModule;
import app.usersupport2.UserSupportInjector;
import inject.ContextHolder;
import inject.Provider;
import usersupport.UserSupport;
import usersupport.UserSupportRegistry;

/**
 * Hands out one UserSupport module per activity instance, cached in UserSupportRegistry and keyed
 * by the activity itself.
 */
public final class ModelProvider implements Provider<UserSupport> {

    public final ContextHolder activityProvider;

    public ModelProvider(ContextHolder activityProvider) {
        this.activityProvider = activityProvider;
    }

    @Override
    public UserSupport get() {
        FragmentActivity activity = (FragmentActivity) activityProvider.instance;
        // Reuse the activity's cached component or create and register a new one; the cache drops
        // it when the activity is destroyed.
        UserSupportInjector module = UserSupportRegistry.INSTANCE.getRegistry().getOrCreate(activity,
                () -> new UserSupportModule(AppServices.Companion.getInstance(), activity));
        return module.createPresenter();
    }
}
