package dranenia;

import androidx.fragment.app.FragmentActivity;
import app.ads3.DispatchTask;
import app.bootstrap.AppServices;
import app.usersupport2.UserSupportModule;
import app.usersupport2.UserSupportProvider;
import app.util4.ActivityScopedCache;
import inject.ContextHolder;
import inject.Provider;
import java.util.concurrent.ConcurrentHashMap;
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
        ActivityScopedCache cache = UserSupportRegistry.cache;
        ConcurrentHashMap entries = cache.entries;
        // Reuse the activity's cached component or create and register a new one
        Object entry = entries.get(activity);
        if (entry == null) {
            AppServices services = AppServices.Companion.getInstance();
            UserSupportModule module = new UserSupportModule(services, activity);
            entry = new ActivityScopedCache.Entry<>(module);
            // runOnUiThread runs the task at once when already on the UI thread, so it can run
            // before the entry is in the map.
            activity.runOnUiThread(new DispatchTask(2, activity, cache));
            Object existing = entries.putIfAbsent(activity, entry);
            // Another thread registered first: its entry wins and the module built here is
            // dropped.
            if (existing != null) {
                entry = existing;
            }
        }
        return ((UserSupportProvider) ((ActivityScopedCache.Entry) entry).value).getUserSupport();
    }
}
