/*
 * Runs one of two deferred actions on the target b. Selector 0 calls r.o() and then builds an
 * IntentFilter from a map's keys and passes it on, while any other value posts b as a frame
 * callback.
 */
package com.bugsnag.android;

import android.content.IntentFilter;
import android.view.Choreographer;

import com.google.androidgamesdk.ChoreographerCallback;

import java.util.Iterator;

public final class p_2 implements Runnable {
    public final int a;
    public final Object b;

    public p_2(int i, Object obj) {
        this.a = i;
        this.b = obj;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.a) {
            case 0:
                n_2 billingPrefs = (n_2) this.b;
                billingPrefs.r.o();
                d3_2.d.getClass();
                d3_2 callbackState = billingPrefs.p;
                // An empty map skips b0_2.b entirely. Otherwise each key of c becomes one action
                // on a fresh IntentFilter, so two keys give a filter with two actions.
                if (!callbackState.c.isEmpty()) {
                    IntentFilter filter = new IntentFilter();
                    Iterator it = callbackState.c.keySet().iterator();
                    while (it.hasNext()) {
                        filter.addAction((String) it.next());
                    }
                    b0_2.b(billingPrefs.i, callbackState, filter, billingPrefs.q);
                    return;
                }
                return;
            default:
                // Choreographer.getInstance needs a thread with a Looper, so this branch must run
                // on such a thread.
                Choreographer.getInstance().postFrameCallback((ChoreographerCallback) this.b);
                return;
        }
    }
}
