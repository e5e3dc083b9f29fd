package com.bugsnag.android;

public final class q3_2 implements com.bugsnag.android.internal.StateObserver {

    public final UserStore a;

    public q3_2(UserStore target) {
        this.a = target;
    }

    @Override
    public final void onStateChange(StateEvent event) {
        // Only UpdateUser events reach the target; other state changes are ignored.
        if (event instanceof StateEvent.UpdateUser) {
            User update = ((StateEvent.UpdateUser) event).user;
            this.a.save(update);
        }
    }
}
