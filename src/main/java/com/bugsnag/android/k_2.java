/*
 * Holds the single process-wide Client in a static field and hands it out through b(), which
 * refuses to run until the field is set.
 */
package com.bugsnag.android;

import android.annotation.SuppressLint;

public final class k_2 {

    @SuppressLint("StaticFieldLeak")
    public static Client b;
    public static final Object a = new Object();

    public static void a(String section, String key, Object value) {
        // A null section or key is logged and nothing is stored.
        b().addMetadata(section, key, value);
    }

    public static Client b() {
        if (b == null) {
            // Every accessor here, including a(), throws IllegalStateException until b is
            // assigned.
            synchronized (a) {
                if (b == null) {
                    throw new IllegalStateException("You must call Bugsnag.start before any other Bugsnag methods");
                }
            }
        }
        return b;
    }
}
