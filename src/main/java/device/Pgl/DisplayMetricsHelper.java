/*
 * Reads the default display's pixel size into two static fields and returns it as "width*height".
 * The display API used depends on the platform level.
 */
package device.Pgl;

import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.view.Display;
import android.view.WindowManager;

/**
 * 获得屏幕分辨率的辅助类
 */
public final class DisplayMetricsHelper {
    public static int screenHeight;
    public static int screenWidth;

    public static String getScreenSize(Context context) {
        try {
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            Point point = new Point();
            // From API 17, getRealSize reports the full physical size including system bars. Below
            // API 13 the older getWidth and getHeight calls are used, and in between getSize.
            if (Build.VERSION.SDK_INT >= 17) {
                display.getRealSize(point);
                screenWidth = point.x;
                screenHeight = point.y;
            } else if (Build.VERSION.SDK_INT < 13) {
                screenWidth = display.getWidth();
                screenHeight = display.getHeight();
            } else {
                display.getSize(point);
                screenWidth = point.x;
                screenHeight = point.y;
            }
        } catch (Throwable e) {

        }
        // After any failure the fields keep their previous values. The string can therefore be
        // stale, or "0*0" before the first successful read.
        return screenWidth + "*" + screenHeight;
    }
}
