/*
 * Tracks Android activity lifecycle events through a lazily created singleton, which receives them
 * only once registered with the Application. It remembers the most recently resumed activity as a
 * weak reference. When an activity stops, it notifies every non-null stop listener, but only if
 * that activity is the last resumed one or none was ever recorded. Exceptions raised while
 * notifying are printed and swallowed.
 */
package app.util5;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;

public final class ActivityTracker implements Application.ActivityLifecycleCallbacks {
    /**
     * Double-checked locking in getInstance relies on this field being volatile, so other threads
     * never see a partly constructed tracker.
     */
    public static volatile ActivityTracker instance = null;
    /**
     * A weak reference lets the activity be garbage collected, so get() may return null later; a
     * null here then matches no stopped activity.
     */
    public WeakReference<Activity> lastResumedActivity;
    /**
     * Raw list read by onActivityStopped; each element is cast to ActivityStopListener, so any
     * other type throws ClassCastException, which the catch there absorbs.
     */
    public final ArrayList listeners = new ArrayList();

    public static ActivityTracker getInstance() {
        if (instance == null) {
            synchronized (ActivityTracker.class) {
                if (instance == null) {
                    instance = new ActivityTracker();
                }
            }
        }
        return instance;
    }

    public interface ActivityStopListener {
        void onStopped();
    }

    @Override
    public final void onActivityStarted(Activity activity) {
        activity.getComponentName().getClassName();
    }

    @Override
    public final void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
        new WeakReference<>(activity).get().getComponentName().getClassName();
    }

    @Override
    public final void onActivityPaused(Activity activity) {
        new WeakReference<>(activity).get().getComponentName().getClassName();
    }

    @Override
    public final void onActivityDestroyed(Activity activity) {
        new WeakReference<>(activity).get().getComponentName().getClassName();
    }

    @Override
    public final void onActivityCreated(Activity activity, Bundle bundle) {
        new WeakReference<>(activity).get().getComponentName().getClassName();
    }

    @Override
    public final void onActivityResumed(Activity activity) {
        // Replaced on every resume, so after A then B resumes, stopping A finds B here and sends
        // no notification, while stopping B does.
        this.lastResumedActivity = new WeakReference<>(activity);
        new WeakReference<>(activity).get().getComponentName().getClassName();
    }

    @Override
    public final void onActivityStopped(Activity activity) {
        try {
            activity.getComponentName().getClassName();
            WeakReference<Activity> weakReference = this.lastResumedActivity;
            // A null reference means no activity was ever resumed, and listeners are still
            // notified in that case.
            if (weakReference == null || weakReference.get() == activity) {
                Iterator it = this.listeners.iterator();
                while (it.hasNext()) {
                    ActivityStopListener activityStopListener = (ActivityStopListener) it.next();
                    if (activityStopListener != null) {
                        activityStopListener.onStopped();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
