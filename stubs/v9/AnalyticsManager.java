/* Stand-in of the one-click-login SDK, for the login code that has no caller (not the SDK's own code). */
package v9;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import login.SdkConfig;

/** The login page configs and the login reports; keeps each report as a line of its values (nothing is sent). */
public final class AnalyticsManager {
    private static volatile AnalyticsManager instance;

    public volatile SdkConfig primaryConfig;
    public volatile SdkConfig secondaryConfig;
    /** The one-key login page while it is shown. */
    public volatile Activity authPage;
    public final List<String> reports = new ArrayList<>();
    /** The listeners CallbackRegistry.bindListeners hands over: the event one always, the show one may be null. */
    public volatile ads.AdsListener adsEventListener;
    public volatile ads.AdsListener adsShowListener;

    public static AnalyticsManager getInstance() {
        if (instance == null) {
            synchronized (AnalyticsManager.class) {
                if (instance == null) {
                    instance = new AnalyticsManager();
                }
            }
        }
        return instance;
    }

    /** A login flow has its result: closes the one-key login page if it is shown. */
    public void finishAuthPage() {
        Activity page = authPage;
        authPage = null;
        if (page != null) {
            new Handler(Looper.getMainLooper()).post(page::finish);
        }
    }

    public synchronized void report(int code, int innerCode, String desc, String message, String operator, int type,
            int step, long timestamp, long totalMs, long stepMs) {
        reports.add(code + " " + innerCode + " " + desc + " " + message + " " + operator + " " + type + " " + step + " "
                + timestamp + " " + totalMs + " " + stepMs);
    }
}
