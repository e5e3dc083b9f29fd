/*
 * Event filter whose answer for each event comes from NdkPlugin.a.
 */
package com.bugsnag.android;

public final class f2_2 implements l2_2 {
    @Override
    public final boolean a(c1_2 event) {
        return NdkPlugin.a(event);
    }
}
