/*
 * Kotlin two-argument function that records each message and metadata map as a STATE breadcrumb on
 * the client, then returns null.
 */
package com.bugsnag.android;

import java.util.Map;

public final class o_2 implements kotlin.jvm.functions.Function2 {

    public final Client a;

    public o_2(Client preferences) {
        this.a = preferences;
    }

    @Override
    public Object invoke(Object message, Object metadata) {
        this.a.leaveAutoBreadcrumb((String) message, BreadcrumbType.STATE, (Map) metadata);
        return null;
    }
}
