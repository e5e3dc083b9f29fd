// Stand-in for the channel pay/sign-in SDK (not served): a plain replacement with the members the app calls.
package com.garnorio.ccpay.sdk;

import android.app.Application;

/** Holds the application the SDK was started with. */
public final class SDK {
    private static final SDK INSTANCE = new SDK();

    private Application application;

    public static SDK getInstance() {
        return INSTANCE;
    }

    public Application getApplication() {
        return application;
    }

    void setApplication(Application application) {
        this.application = application;
    }
}
