/*
 * Hands out the activity held by the shared context holder, reading the holder again on each get
 * call.
 */
package dranenia;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;
import inject.ContextHolder;
import inject.Provider;

public final class ActivityProvider implements Provider<Activity> {

    public final ContextHolder activityProvider;

    public ActivityProvider(ContextHolder activityProvider) {
        this.activityProvider = activityProvider;
    }

    @Override
    public Activity get() {
        // The cast requires the held object to be a FragmentActivity. Any other type throws
        // ClassCastException here, even though only Activity is returned.
        FragmentActivity activity = (FragmentActivity) activityProvider.instance;
        return activity;
    }
}
