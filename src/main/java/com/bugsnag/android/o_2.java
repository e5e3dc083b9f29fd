package com.bugsnag.android;

import java.util.Map;

public final class o_2 implements kotlin.jvm.functions.Function2 {

    public final n_2 a;

    public o_2(n_2 preferences) {
        this.a = preferences;
    }

    /**
     * Each message and metadata map becomes a STATE breadcrumb; always returns null.
     */
    @Override
    public Object invoke(Object message, Object metadata) {
        this.a.c(BreadcrumbType.STATE, (String) message, (Map) metadata);
        return null;
    }
}
