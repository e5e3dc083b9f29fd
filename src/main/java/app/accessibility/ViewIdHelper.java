/*
 * Holds one process-wide DefaultViewIdHelper in impl. The static initializer picks it from the
 * running device's API level, so the JellyBean helper is installed only where
 * getViewIdResourceName exists. All ViewIdHelper instances compare equal.
 */
package app.accessibility;

import android.graphics.Rect;
import android.os.Build;

/**
 * impl is chosen once, when the class loads, from the build SDK version.
 */
public final class ViewIdHelper {
    public static DefaultViewIdHelper impl;

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        Class<?> obj2Class = obj.getClass();
        if (ViewIdHelper.class != obj2Class) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return 0;
    }

    /**
     * super.toString is built on the overridden hashCode, so the returned text is
     * app.accessibility.ViewIdHelper@0.
     */
    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder().append(super.toString());
        new Rect();
        impl.getClass();
        return sb.toString();
    }

    static {
        // Build.VERSION.SDK_INT is the device's API level, and
        // AccessibilityNodeInfo.getViewIdResourceName exists from JELLY_BEAN_MR2 (18).
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            impl = new JellyBeanViewIdHelper();
        } else {
            impl = new DefaultViewIdHelper();
        }
    }
}
