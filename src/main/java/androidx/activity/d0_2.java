package androidx.activity;

import android.window.OnBackInvokedCallback;

import wp.a_2;

import xp.m_2;

/**
 * Adapts a no-argument function to OnBackInvokedCallback; every back event invokes it once.
 */
public final class d0_2 implements OnBackInvokedCallback {
    public final a_2 a;

    public d0_2(a_2 function0) {
        this.a = function0;
    }

    public final void onBackInvoked() {
        a_2 function0 = this.a;
        m_2.f(function0, "$onBackInvoked");
        function0.invoke();
    }
}
