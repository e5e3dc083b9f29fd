/*
 * Holds device strings read once from Build and checks whether mobile data is on. The check reads
 * a non-public ConnectivityManager method by reflection and, on Android O and later, stores the
 * default subscription's data state in the ParamStore.
 */
package app.netutil;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Build;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;

import java.lang.reflect.Method;

import params.ParamStore;

public final class DeviceInfo {
    public static final String BRAND;
    public static final String MANUFACTURER;
    public static final String MODEL;
    public static final String OS_VERSION;
    /**
     * True for API 28 (Android P) and below.
     */
    public static final boolean IS_LEGACY_SDK = Build.VERSION.SDK_INT <= Build.VERSION_CODES.P;

    public static final boolean isMobileDataEnabled(
        ConnectivityManager connectivityManager,
        Context context,
        ParamStore paramStore) {
        // Any exception, including an unboxing failure when the reflected call returns null,
        // leaves the value assigned so far: false if reflection failed.
        boolean result = false;
        try {
            Method method = ConnectivityManager.class.getDeclaredMethod("getMobileDataEnabled");
            method.setAccessible(true);
            result = (Boolean) method.invoke(connectivityManager);
            String obj = "-1";

            // createForSubscriptionId and isDataEnabled need API 24 and 26, hence the O check;
            // below O the stored value stays "-1".
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                if (tm == null) {
                    // Returns before the ParamStore is written.
                    return result;
                }
                int subId = SubscriptionManager.getDefaultSubscriptionId();

                TelephonyManager subscriptionTm = tm.createForSubscriptionId(subId);

                if (subscriptionTm.isDataEnabled()) {
                    obj = "1";
                } else {
                    obj = "0";
                }
            }

            paramStore.put("networkTypeByAPI", obj);

        } catch (Exception e) {
        }

        return result;
    }

    static {
        BRAND = Build.BRAND;
        MODEL = Build.MODEL;
        MANUFACTURER = Build.MANUFACTURER;
        // For a release string "13" this gives "android13".
        OS_VERSION = "android" + Build.VERSION.RELEASE;

    }
}
