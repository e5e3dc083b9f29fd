/*
 * Opens the "FelisBillingCore" SharedPreferences and, before returning them, performs a one-time
 * migration of the paid-user flag from the legacy preferences.
 */
package app.billing.core;

import android.content.Context;
import android.content.SharedPreferences;

import app.billing.ConfigApi;
import app.billing.EmptyStateFactory;

import app.compat.SharedPreferencesProvider;

import dagger.internal.Factory;


public final class CorePreferencesProvider implements Factory<SharedPreferences> {
    public final BillingCoreComponent.ContextProvider contextProvider;

    public CorePreferencesProvider(BillingCoreComponent.ContextProvider contextProvider) {
        this.contextProvider = contextProvider;
    }

    @Override
    public SharedPreferences get() {
        Context context = (Context) contextProvider.get();
        ConfigApi singletonHolder = (ConfigApi) EmptyStateFactory.SingletonHolder.INSTANCE.get();
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(singletonHolder, "paidUserMigration");
        SharedPreferences corePreferences = context.getSharedPreferences("FelisBillingCore", 0);
        kotlin.jvm.internal.Intrinsics.checkNotNull(corePreferences);
        // Moves the paid-user flag from the legacy preferences once
        if (!corePreferences.contains("PaidUser.isPaidUser") && !corePreferences.contains("PaidUser.ignoreConfigUpdate")) {
            SharedPreferences legacyPreferences = SharedPreferencesProvider.getLegacyPreferences(context);
            SharedPreferences.Editor editor = corePreferences.edit();
            // A missing iPU defaults to false but still writes the key, so the migration never
            // repeats.
            editor.putBoolean("PaidUser.isPaidUser", legacyPreferences.getBoolean("iPU", false));
            // apply() updates the in-memory preferences at once, so a later get() sees the key
            // before the disk write finishes.
            editor.apply();
            SharedPreferences.Editor legacyEditor = legacyPreferences.edit();
            legacyEditor.remove("iPU");
            legacyEditor.apply();
        }
        return corePreferences;
    }
}
