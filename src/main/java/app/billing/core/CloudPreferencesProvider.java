package app.billing.core;

import android.content.Context;
import android.content.SharedPreferences;

import gp.c_2;

import xp.m_2;

/**
 * Kept in a preferences file separate from CorePreferencesProvider. Mode 0 is
 * Context.MODE_PRIVATE.
 */
public final class CloudPreferencesProvider implements c_2<SharedPreferences> {
    public final BillingCoreComponent.ContextProvider contextProvider;

    public CloudPreferencesProvider(BillingCoreComponent.ContextProvider contextProvider) {
        this.contextProvider = contextProvider;
    }

    @Override
    public Object get() {
        SharedPreferences preferences = ((Context) this.contextProvider.get()).getSharedPreferences("FelisBillingCoreCloud", 0);
        m_2.e(preferences, "getSharedPreferences(...)");
        return preferences;
    }
}
