/*
 * Static wrappers for two platform calls: setting a line-break config on a StaticLayout builder
 * and registering a back callback.
 */
package androidx.activity;

import android.graphics.text.LineBreakConfig;
import android.text.StaticLayout;
import android.window.OnBackInvokedDispatcher;

public final class n_2 {
    public static void d(StaticLayout.Builder builder, LineBreakConfig lineBreakConfig) {
        builder.setLineBreakConfig(lineBreakConfig);
    }

    public static void e(OnBackInvokedDispatcher onBackInvokedDispatcher, android.window.OnBackInvokedCallback callback) {
        // Priority 1000000 is above the default of 0, so this callback is offered back events
        // ahead of default-priority callbacks.
        onBackInvokedDispatcher.registerOnBackInvokedCallback(1000000, callback);
    }
}
