package app.billing.china;

import android.content.Context;
import android.content.SharedPreferences;

import gp.c_2;
import gp.e_2;

import xp.m_2;

public final class ChinaSharedPreferencesProvider implements c_2<SharedPreferences> {
    public final e_2 contextProvider;

    public ChinaSharedPreferencesProvider(e_2 contextProvider2) {
        this.contextProvider = contextProvider2;
    }

    @Override
    public final Object get() {
        Context context = (Context) this.contextProvider.get();
        m_2.f(context, "context");
        // Mode 0 is Context.MODE_PRIVATE; renaming "BillingChinaSP" would leave previously stored
        // values behind in the old file.
        SharedPreferences sharedPreferences = context.getSharedPreferences("BillingChinaSP", 0);
        m_2.e(sharedPreferences, "getSharedPreferences(...)");
        return sharedPreferences;
    }
}
