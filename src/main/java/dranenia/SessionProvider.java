/*
 * Supplies the DisplayObstructions object that the factory returns for the held activity, and
 * rejects null.
 */
package dranenia;

import androidx.fragment.app.FragmentActivity;
import app.lazy.DisplayObstructions;
import app.lazy.DisplayObstructionsFactory;
import dagger.internal.Preconditions;
import inject.ContextHolder;
import inject.Provider;

public final class SessionProvider implements Provider<DisplayObstructions> {

    public final ContextHolder activityProvider;

    public SessionProvider(ContextHolder activityProvider) {
        this.activityProvider = activityProvider;
    }

    @Override
    public DisplayObstructions get() {
        FragmentActivity activity = (FragmentActivity) activityProvider.instance;
        // Asked of the factory on each call, using the activity in the holder at that moment.
        DisplayObstructions obstructions = DisplayObstructionsFactory.forActivity(activity);
        // A null from the factory throws NullPointerException here instead of being injected.
        Preconditions.checkNotNullFromProvides(obstructions);
        return obstructions;
    }
}
