package login;

import android.content.Context;
import android.os.Build;

/**
 * Device facts the login and identity code reads, from one shared instance.
 */
public final class DeviceInfo {
    private static volatile DeviceInfo instance;

    public static DeviceInfo getInstance() {
        if (instance == null) {
            synchronized (DeviceInfo.class) {
                if (instance == null) {
                    instance = new DeviceInfo();
                }
            }
        }
        return instance;
    }

    public String getPackageName(Context context) {
        return context.getPackageName();
    }

    public String getModel() {
        return Build.MODEL;
    }

    public String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    /** The build's incremental version string, the third build value of the login id. */
    public String getAppVersion() {
        return Build.VERSION.INCREMENTAL;
    }

    /** The device's Android id, the device id the login reports carry. */
    public static String getDeviceId(Context context) {
        return android.provider.Settings.Secure.getString(context.getContentResolver(),
                android.provider.Settings.Secure.ANDROID_ID);
    }
}
