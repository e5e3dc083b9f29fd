// Stand-in for the channel pay/sign-in SDK (not served): a plain replacement with the members the app calls.
package com.garnorio.ccpay.utils;

import android.util.Log;

public final class Logger {
    private Logger() {
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void i(String tag, String msg, String detail) {
        Log.i(tag, msg + detail);
    }
}
