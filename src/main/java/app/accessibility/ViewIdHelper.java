package app.accessibility;

import android.graphics.Rect;
import android.os.Build;

/**
 * impl is chosen once, when the class loads, from the build codename.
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

    @Override
    public final String toString() {
        new StringBuilder().append(super.toString());
        new Rect();
        impl.getClass();
        throw null;
    }

    static {
        if ("JellyBeanMR2".equals(Build.VERSION.CODENAME)) {
            impl = new JellyBeanViewIdHelper();
        } else {
            impl = new DefaultViewIdHelper();
        }
    }
}
