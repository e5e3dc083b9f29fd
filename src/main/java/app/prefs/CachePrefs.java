/*
 * Static helpers that read and write strings and longs in the private shared-preferences file
 * "ZzxCache". Writes use commit(), so they finish synchronously. Every method catches any
 * exception, so callers get a fallback value on reads and nothing on failed writes.
 */
package app.prefs;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import config.SdkFlags;

@SuppressLint({"ApplySharedPref"})
public final class CachePrefs {
    public static final Boolean logEnabled;

    static {
        logEnabled = SdkFlags.LOG_ENABLED;
    }

    public static String getString(Context ctx, String key) {
        String ret = "";
        try {
            ret = ctx.getSharedPreferences("ZzxCache", 0).getString(key, ret);
        } catch (Exception ex) {
            ex.getMessage();
            logEnabled.booleanValue();
        }
        return ret;
    }

    // Reads the fixed key "seq": a missing key yields defVal, but an exception yields "" rather
    // than defVal.
    public static String getSequence(Context ctx, String defVal) {
        String ret = "";
        try {
            ret = ctx.getSharedPreferences("ZzxCache", 0).getString("seq", defVal);
        } catch (Exception ex) {
            ex.getMessage();
            logEnabled.booleanValue();
        }
        return ret;
    }

    public static void putString(Context ctx, String key, String value) {
        try {
            SharedPreferences.Editor e = ctx.getSharedPreferences("ZzxCache", 0).edit();
            e.putString(key, value);
            e.commit();
        } catch (Exception ex) {
            ex.getMessage();
            logEnabled.booleanValue();
        }
    }

    // A missing key and a failure both give 0, so callers cannot tell them apart; the result is
    // boxed.
    public static Long getLong(Context ctx, String key) {
        long ret = 0L;
        try {
            ret = ctx.getSharedPreferences("ZzxCache", 0).getLong(key, ret);
        } catch (Exception ex) {
            ex.getMessage();
            logEnabled.booleanValue();
        }
        return ret;
    }

    public static void putLong(Context ctx, String key, Long value) {
        try {
            SharedPreferences.Editor e = ctx.getSharedPreferences("ZzxCache", 0).edit();
            // A null value fails on unboxing inside the try, so nothing is written.
            e.putLong(key, value);
            e.commit();
        } catch (Exception ex) {
            ex.getMessage();
            logEnabled.booleanValue();
        }
    }
}
