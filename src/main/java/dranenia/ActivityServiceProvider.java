/*
 * Resolves an optional ActivityExtension for the held activity. Each candidate service is loaded
 * with the activity and collected, and more than one is rejected. The candidates come from a
 * zero-length array, so the loop does not run and get returns null.
 */
package dranenia;

import androidx.fragment.app.FragmentActivity;

import extensions.ActivityExtension;
import inject.ContextHolder;
import inject.Provider;
import component.Component;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.ServiceConfigurationError;

public final class ActivityServiceProvider implements Provider<ActivityExtension> {

    public final ContextHolder activityProvider;

    public ActivityServiceProvider(ContextHolder activityProvider) {
        this.activityProvider = activityProvider;
    }

    @Override
    public Object get() {
        FragmentActivity activity = (FragmentActivity) activityProvider.instance;

        EventDefaults.Companion.getClass();
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(activity, "activity");

        Iterator iterator;

        try {
            iterator = Arrays.asList(new ActivityExtension[0]).iterator();
        } catch (Throwable error) {
            // Any failure while creating the iterator is rethrown as ServiceConfigurationError,
            // keeping the original message and cause.
            throw new ServiceConfigurationError(error.getMessage(), error);
        }

        ArrayList list = new ArrayList();

        while (iterator.hasNext()) {
            Component service = (Component) iterator.next();
            // Services are loaded with the activity itself before they are collected, so they can
            // use activity-level state.
            service.load(activity);
            list.add(service);
        }

        // At most one implementation may be registered
        if (list.size() > 1) {
            throw new IllegalStateException("Multiple implementations available when expecting only one for: '" + ActivityExtension.class.getName() + '\'');
        }

        // The size check leaves zero or one element. An empty list yields null rather than an
        // IndexOutOfBoundsException from get(0).
        return list.isEmpty() ? null : (ActivityExtension) list.get(0);
    }
}
