/*
 * Opens the "FelisBillingCoreCloud" SharedPreferences in mode 0, Context.MODE_PRIVATE, using the
 * ContextProvider's Context. Android returns one instance per name within a process, and
 * BillingCoreComponent also caches the result through DoubleCheck.
 */
package app.billing.core;

import android.content.Context;
import android.content.SharedPreferences;

import dagger.internal.Factory;


public final class CloudPreferencesProvider implements Factory<SharedPreferences> {
    public final BillingCoreComponent.ContextProvider contextProvider;

    public CloudPreferencesProvider(BillingCoreComponent.ContextProvider contextProvider) {
        this.contextProvider = contextProvider;
    }

    @Override
    public SharedPreferences get() {
        SharedPreferences preferences = ((Context) this.contextProvider.get()).getSharedPreferences("FelisBillingCoreCloud", 0);
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(preferences, "getSharedPreferences(...)");
        return preferences;
    }
}
