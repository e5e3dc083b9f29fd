/*
 * Resolves the LoadingScreen for the held activity from a candidate list that holds one new
 * ChinaLoadingScreenProvider. Each candidate is loaded with the activity and collected, and more
 * than one is rejected. Each get call therefore builds a fresh ChinaLoadingScreenProvider, loads
 * it and returns it.
 */
package dranenia;

import androidx.fragment.app.FragmentActivity;

import com.ixtenix.felis.loadingscreen.LoadingScreen;
import inject.ContextHolder;
import inject.Provider;
import component.Component;
import loadingscreen2.ChinaLoadingScreenProvider;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.ServiceConfigurationError;

public final class LoadingScreenProvider implements Provider<LoadingScreen> {

    public final ContextHolder activityProvider;

    public LoadingScreenProvider(ContextHolder activityProvider) {
        this.activityProvider = activityProvider;
    }

    @Override
    public LoadingScreen get() {
        FragmentActivity activity = (FragmentActivity) activityProvider.instance;

        EventDefaults.Companion.getClass();
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(activity, "activity");

        Iterator iterator;

        try {
            // A failure in the constructor is wrapped in ServiceConfigurationError with the same
            // message and cause.
            LoadingScreen provider = new ChinaLoadingScreenProvider();
            iterator = Arrays.asList(provider).iterator();
        } catch (Throwable error) {
            throw new ServiceConfigurationError(error.getMessage(), error);
        }

        ArrayList list = new ArrayList();

        while (iterator.hasNext()) {
            // The cast requires the candidate to implement Component; otherwise get throws
            // ClassCastException before load runs.
            Component service = (Component) iterator.next();
            service.load(activity);
            list.add(service);
        }

        // At most one implementation may be registered
        if (list.size() > 1) {
            throw new IllegalStateException("Multiple implementations available when expecting only one for: '" + LoadingScreen.class.getName() + '\'');
        }

        // With a single candidate, the list has one element, and that loaded object is returned.
        return list.isEmpty() ? null : (LoadingScreen) list.get(0);
    }
}
