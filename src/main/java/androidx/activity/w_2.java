/*
 * A lifecycle observer that, on ON_DESTROY, uses reflection on InputMethodManager to null its next
 * served view when the served view is no longer attached to a window. The three Field handles and
 * the state b are static and shared by every instance, so the field lookup runs at most once per
 * class load. The field a has to be set before a destroy event arrives.
 */
package androidx.activity;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import java.lang.reflect.Field;

public final class w_2 implements LifecycleEventObserver {
    public static Field c;
    // 0 = not yet looked up, 1 = fields available, 2 = lookup failed
    public static int b;
    public static Field d;
    public static Field e;
    public ComponentActivity a;

    @Override // androidx.lifecycle.LifecycleEventObserver
    public final void onStateChanged(LifecycleOwner lifecycleOwner, Lifecycle.Event event) {
        if (event == Lifecycle.Event.ON_DESTROY) {
            if (b == 0) {
                try {
                    // b becomes 2 before the lookups. If any field is missing, b stays 2 and no
                    // later event retries; only when all three fields are found does b become 1.
                    b = 2;
                    d = InputMethodManager.class.getDeclaredField("mServedView");
                    d.setAccessible(true);
                    e = InputMethodManager.class.getDeclaredField("mNextServedView");
                    e.setAccessible(true);
                    c = InputMethodManager.class.getDeclaredField("mH");
                    c.setAccessible(true);
                    b = 1;
                } catch (NoSuchFieldException ignored) {
                }
            }
            if (b == 1) {
                InputMethodManager inputMethodManager = (InputMethodManager) this.a.getSystemService("input_method");
                try {
                    // The object in mH is used as the lock. When it is null, nothing is changed.
                    Object obj = c.get(inputMethodManager);
                    if (obj == null) {
                        return;
                    }
                    synchronized (obj) {
                        try {
                            View view = (View) d.get(inputMethodManager);
                            if (view != null) {
                                // Only a served view that is no longer attached causes
                                // mNextServedView to be nulled. An attached or absent view, or a
                                // failed read, returns without calling isActive.
                                if (!view.isAttachedToWindow()) {
                                    e.set(inputMethodManager, null);
                                } else {
                                    return;
                                }
                            } else {
                                return;
                            }
                        } catch (IllegalAccessException | ClassCastException ignored) {
                            return;
                        }
                    }
                    // Called only after the field was cleared, and outside the lock.
                    inputMethodManager.isActive();
                } catch (IllegalAccessException ignored) {
                }
            }
        }
    }
}
