/*
 * Resolves a ContextProvider in service-loader style. It walks the bundled candidates, loads each
 * into the held activity and allows at most one. With an empty candidate list the loop is skipped
 * and get returns null.
 */
package dranenia;

import androidx.fragment.app.FragmentActivity;
import inject.ContextHolder;
import inject.Provider;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.ServiceConfigurationError;
import component.Component;
import provider.ContextProvider;

public final class ProviderServiceLoader implements Provider<ContextProvider> {

    public final ContextHolder activityProvider;

    public ProviderServiceLoader(ContextHolder activityProvider) {
        this.activityProvider = activityProvider;
    }

    @Override
    public ContextProvider get() {
        FragmentActivity activity = (FragmentActivity) activityProvider.instance;
        Iterator iterator;
        try {
            // Any failure while building the candidate list is rethrown as
            // ServiceConfigurationError, the error type ServiceLoader uses.
            iterator = Arrays.asList(new ContextProvider[0]).iterator();
        } catch (Throwable e) {
            throw new ServiceConfigurationError(e.getMessage(), e);
        }
        // Load every bundled implementation; at most one may exist
        ArrayList list = new ArrayList();
        while (iterator.hasNext()) {
            // A candidate that is not a Component throws ClassCastException here.
            Component service = (Component) iterator.next();
            // Each candidate is loaded with the activity before it is counted.
            service.load(activity);
            list.add(service);
        }
        if (list.size() > 1) {
            // Two or more candidates count as a configuration error rather than one being picked.
            throw new IllegalStateException("Multiple implementations available when expecting only one for: '"
                    + ContextProvider.class.getName() + '\'');
        }
        // An empty list yields null, so callers must handle a missing ContextProvider.
        return list.isEmpty() ? null : (ContextProvider) list.get(0);
    }
}
