/*
 * Decides, through a lazily created singleton, whether to call s_2.n for the app. The first phase
 * checks a stored switch, the device manufacturer and Android release, a permission, the call
 * arguments and an attempt counter capped at five. The second phase requires both DeviceStateUtil
 * checks and an entry found inside the app's own APK. Failure in either phase ends the call
 * silently.
 */
package app.util5;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;

import com.chuanglan.shanyan_sdk.utils.s_2;

import java.util.zip.ZipFile;

import rtb.adapter.StringUtils;
import core.DeviceInfo;
import login.ShanYanCoreLibFinder;

public final class LaunchChecker extends StringUtils {
    public static volatile LaunchChecker instance;

    public LaunchChecker() {
        super(0);
    }

    public static StringUtils getInstance() {
        if (instance == null) {
            synchronized (LaunchChecker.class) {
                if (instance == null) {
                    instance = new LaunchChecker();
                }
            }
        }
        return instance;
    }

    @Override
    public final void process(Context context, boolean isCacheEnable, int calltype, long cacheDate) {
        try {
            // "1" forces the feature on, "0" leaves the manufacturer and release default in force,
            // and any other value turns it off.
            String cl_jm_d3 = Preferences.getString(context, "cl_jm_d3", "0");
            int cl_jm_f3 = Preferences.getInt(context, "cl_jm_f3", 0);
            // Only the first character is parsed, so "9" gives 9 but "10" gives 1, which falls
            // outside 6 to 9; a non-digit start throws and is caught below.
            int intRelease = Integer.parseInt(Build.VERSION.RELEASE.substring(0, 1));
            DeviceInfo.getInstance();
            // The upper-cased manufacturer is cached in a static field and reused by later calls.
            if (DeviceInfo.manufacturer == null) {
                DeviceInfo.manufacturer = Build.MANUFACTURER.toUpperCase();
            }
            String upperCase = DeviceInfo.manufacturer;
            // Enabled explicitly, or by default on OPPO devices running Android 6 to 9.
            if (!"1".equals(cl_jm_d3) && !("0".equals(cl_jm_d3) && "OPPO".equals(upperCase) && intRelease <= 9 && intRelease >= 6)) {
                return;
            }
            boolean cl_jm_f1 = Preferences.getBoolean(context, "cl_jm_f1");
            // Proceeds only with the permission, caching enabled, cl_jm_f1 false, calltype 1 and
            // fewer than five earlier attempts.
            if (!AppUtils.hasPermission(context, "android.permission.CHANGE_WIFI_STATE") || !isCacheEnable || cl_jm_f1 || calltype != 1 || cl_jm_f3 >= 5) {
                return;
            }
            // The counter rises before the later checks run, so failed attempts still count toward
            // the cap of five.
            Preferences.putInt(context, "cl_jm_f3", cl_jm_f3 + 1);
            if (ShanYanCoreLibFinder.instance == null) {
                synchronized (ShanYanCoreLibFinder.class) {
                    if (ShanYanCoreLibFinder.instance == null) {
                        ShanYanCoreLibFinder.instance = new ShanYanCoreLibFinder();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        try {
            if (DeviceStateUtil.isLaunchAllowed(context) && DeviceStateUtil.isPackageReady(context)) {
                try {
                    ApplicationInfo applicationInfo = context.getApplicationInfo();
                    if (applicationInfo == null || applicationInfo.sourceDir == null) {
                        return;
                    }
                    // A null from the finder means the APK lacks the entry, so s_2.n is skipped.
                    if (ShanYanCoreLibFinder.findCoreLibEntry(new ZipFile(applicationInfo.sourceDir)) == null) {
                        return;
                    }
                } catch (Exception e) {
                    return;
                }
                s_2.n(context);
            }
        } catch (Throwable ignored) {
        }
    }
}
