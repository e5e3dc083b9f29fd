package com.unity3d.player;

import android.content.Context;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the engine's player view: it holds the SurfaceView the engine draws into (nothing is
 * drawn). UnitySendMessage prints each message and
 * records it in {@link #messages} as {target, method, message} so a test or the start command can
 * read what the app sent to the engine.
 */
public class UnityPlayer extends FrameLayout {
    public static final List<String[]> messages = new CopyOnWriteArrayList<>();

    private boolean paused = true;
    private boolean focused;

    public UnityPlayer(Context context) {
        super(context);
        addView(new SurfaceView(context));
    }

    public static void UnitySendMessage(String target, String method, String message) {
        messages.add(new String[] {target, method, message});
        System.out.println("UnitySendMessage " + target + " " + method + " " + message);
    }

    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
    }

    public boolean isPaused() {
        return paused;
    }

    public void windowFocusChanged(boolean hasFocus) {
        focused = hasFocus;
    }

    public boolean hasWindowFocusNow() {
        return focused;
    }

    public void destroy() {
        paused = true;
    }
}
