/*
 * Holds a static instance field that the static block sets to null. The constructor creates a
 * Handler, which binds to the calling thread's Looper, so it must run on a thread that has one.
 */
package app.util5;

import android.graphics.Color;
import android.os.Handler;

public final class MainHandlerHolder {
    public static volatile MainHandlerHolder instance;

    static {
        Color.parseColor("#FFFFFF");
        instance = null;
    }

    public MainHandlerHolder() {
        new Handler();
        new Runnable() {
            @Override
            public final void run() {
                try {
                    throw null;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
    }
}
