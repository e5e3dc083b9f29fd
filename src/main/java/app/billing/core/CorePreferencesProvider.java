package app.billing.core;

import android.content.Context;
import android.content.SharedPreferences;

import app.billing.ConfigApi;
import app.billing.EmptyStateFactory;

import app.compat.SharedPreferencesProvider;

import gp.c_2;

import xp.m_2;

public final class CorePreferencesProvider implements c_2<SharedPreferences> {
    public final BillingCoreComponent.ContextProvider contextProvider;

    public CorePreferencesProvider(BillingCoreComponent.ContextProvider contextProvider) {
        this.contextProvider = contextProvider;
    }

    /**
     * The migration check runs on every get(). It writes only while both PaidUser keys are absent,
     * so a later call finds isPaidUser and skips it.
     */
    @Override
    public Object get() {
        Context context = (Context) contextProvider.get();
        ConfigApi singletonHolder = (ConfigApi) EmptyStateFactory.SingletonHolder.INSTANCE.get();
        m_2.f(singletonHolder, "paidUserMigration");
        SharedPreferences corePreferences = context.getSharedPreferences("FelisBillingCore", 0);
        m_2.c(corePreferences);
        // Moves the paid-user flag from the legacy preferences once
        if (!corePreferences.contains("PaidUser.isPaidUser") && !corePreferences.contains("PaidUser.ignoreConfigUpdate")) {
            // If ignoreConfigUpdate exists without isPaidUser, nothing is copied and iPU stays in
            // the legacy file.
            SharedPreferences legacyPreferences = SharedPreferencesProvider.getLegacyPreferences(context);
            SharedPreferences.Editor editor = corePreferences.edit();
            // A missing legacy flag is stored as false. The value is copied before iPU is removed,
            // so the flag is not dropped before it is saved.
            editor.putBoolean("PaidUser.isPaidUser", legacyPreferences.getBoolean("iPU", false));
            editor.apply();
            SharedPreferences.Editor legacyEditor = legacyPreferences.edit();
            legacyEditor.remove("iPU");
            legacyEditor.apply();
        }
        return corePreferences;
    }
}
