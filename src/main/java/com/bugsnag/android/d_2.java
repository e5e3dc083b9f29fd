/*
 * Event filter whose answer for each event comes from AnrPlugin.b.
 */
package com.bugsnag.android;

public final class d_2 implements l2_2 {
    @Override
    public final boolean a(c1_2 event) {
        return AnrPlugin.b(event);
    }
}
