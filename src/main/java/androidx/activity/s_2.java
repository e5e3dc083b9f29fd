/*
 * Thin static wrappers, each applying one platform setter: the render-node compositing layer,
 * alpha, camera distance and Y rotation, status-bar contrast enforcement, and system-gesture
 * insets.
 */
package androidx.activity;

import android.graphics.Insets;
import android.graphics.RenderNode;
import android.view.Window;
import android.view.WindowInsets;

public final class s_2 {
    public static void g(RenderNode renderNode) {
        // Passing false with a null paint requests no forced compositing layer.
        renderNode.setUseCompositingLayer(false, null);
    }

    public static void h(RenderNode renderNode, float f) {
        renderNode.setAlpha(f);
    }

    public static void k(Window window) {
        window.setStatusBarContrastEnforced(false);
    }

    public static void l(WindowInsets.Builder builder, Insets insets) {
        builder.setSystemGestureInsets(insets);
    }

    public static void p(RenderNode renderNode, float f) {
        renderNode.setCameraDistance(f);
    }

    public static void r(RenderNode renderNode, float f) {
        renderNode.setRotationY(f);
    }
}
