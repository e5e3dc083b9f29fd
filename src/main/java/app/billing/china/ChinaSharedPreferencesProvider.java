/*
 * Dagger factory that returns the private SharedPreferences file named BillingChinaSP, opened
 * through the Context that ValueProvider supplies.
 */
package app.billing.china;

import android.content.Context;
import android.content.SharedPreferences;

import dagger.internal.Factory;
import inject.ValueProvider;


public final class ChinaSharedPreferencesProvider implements Factory<SharedPreferences> {
    public final ValueProvider contextProvider;

    public ChinaSharedPreferencesProvider(ValueProvider contextProvider2) {
        this.contextProvider = contextProvider2;
    }

    @Override
    public final SharedPreferences get() {
        Context context = (Context) this.contextProvider.get();
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(context, "context");
        // Mode 0 is Context.MODE_PRIVATE. Android returns the same SharedPreferences object for a
        // given name within a process, so repeated get() calls share state.
        SharedPreferences sharedPreferences = context.getSharedPreferences("BillingChinaSP", 0);
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(sharedPreferences, "getSharedPreferences(...)");
        return sharedPreferences;
    }
}
