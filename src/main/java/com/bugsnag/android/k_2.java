package com.bugsnag.android;

import android.annotation.SuppressLint;

public final class k_2 {

    @SuppressLint("StaticFieldLeak")
    public static n_2 b;
    public static final Object a = new Object();

    public static void a(String section, String key, Object value) {
        n_2 instance = b();
        instance.getClass();
        // A null section or key is reported through d and nothing is stored.
        if (section == null || key == null) {
            instance.d("addMetadata");
        } else {
            e2_2 metadataState = instance.b;
            metadataState.a.a(section, key, value);
            metadataState.c(section, key, value);
        }
    }

    /**
     * Never creates the instance: if b is still null under the lock it throws, so start must run
     * first.
     */
    public static n_2 b() {
        if (b == null) {
            synchronized (a) {
                if (b == null) {
                    throw new IllegalStateException("You must call Bugsnag.start before any other Bugsnag methods");
                }
            }
        }
        return b;
    }
}
