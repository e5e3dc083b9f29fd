/*
 * Adapts a Kotlin no-argument function to the platform back callback, so each back event invokes
 * the stored function once.
 */
package androidx.activity;

import android.window.OnBackInvokedCallback;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Intrinsics;

public final class d0_2 implements OnBackInvokedCallback {
    public final Function0 a;

    public d0_2(Function0 function0) {
        this.a = function0;
    }

    public final void onBackInvoked() {
        Function0 function0 = this.a;
        // A null stored function fails here with a named exception before any call.
        Intrinsics.checkNotNullParameter(function0, "$onBackInvoked");
        function0.invoke();
    }
}
