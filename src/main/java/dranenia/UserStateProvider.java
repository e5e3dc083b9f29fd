package dranenia;

import androidx.fragment.app.FragmentActivity;
import app.ads3.DispatchTask;
import app.bootstrap.AppServices;
import app.userstate.UserStateComponent;
import app.userstate.UserStateImpl;
import app.util4.ActivityScopedCache;
import com.ixtenix.felis.userstate.UserState;
import inject.ContextHolder;
import inject.Provider;
import java.util.concurrent.ConcurrentHashMap;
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
        ActivityScopedCache cache = StateRegistry.cache;
        ConcurrentHashMap entries = cache.entries;
        // Reuse the activity's cached component or create and register a new one
        Object entry = entries.get(activity);
        if (entry == null) {
            AppServices services = AppServices.Companion.getInstance();
            UserStateImpl userStateImpl = new UserStateImpl(services, activity);
            entry = new ActivityScopedCache.Entry<>(userStateImpl);
            // runOnUiThread runs the task at once when already on the UI thread, so it can run
            // before the entry is in the map.
            activity.runOnUiThread(new DispatchTask(2, activity, cache));
            Object existing = entries.putIfAbsent(activity, entry);
            // Another thread registered first: its entry wins and the component built here is
            // dropped.
            if (existing != null) {
                entry = existing;
            }
        }
        return ((UserStateComponent) ((ActivityScopedCache.Entry) entry).value).getUserState();
    }
}
