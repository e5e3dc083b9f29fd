package login;

import android.content.Context;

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
}
