package com.bugsnag.android;

public final class q3_2 implements n9.n_2 {

    public final s3_2 a;

    public q3_2(s3_2 target) {
        this.a = target;
    }

    @Override // n9.n_2
    public final void onStateChange(z2 event) {
        // Only z2.s_2 events reach the target; other state changes are ignored.
        if (event instanceof z2.s_2) {
            o3_2 update = ((z2.s_2) event).a;
            this.a.a(update);
        }
    }
}
