/*
 * Each invoke() goes back to the stored Context for the preferences file. The kind is read only
 * inside invoke, so any value other than 0 quietly picks the second file instead of failing.
 */
package app.config;

import android.content.Context;

// Opens one of two SharedPreferences files, chosen by kind
public final class PreferencesProvider implements kotlin.jvm.functions.Function0 {
    public final int kind;
    public final android.content.Context context;

    public PreferencesProvider(android.content.Context context, int kind) {
        this.kind = kind;
        this.context = context;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            // remote config meta
            case 0:
                Context c = this.context;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(c, "$context");
                // Mode 0 is Context.MODE_PRIVATE, so the file is accessible only to this app's own
                // user ID.
                return c.getSharedPreferences("FelisRemoteConfigMetaData", 0);
            // bugsnag
            default:
                Context c2 = this.context;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(c2, "$context");
                return c2.getSharedPreferences("FelisBugsnag", 0);
        }
    }
}
