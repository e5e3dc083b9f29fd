/*
 * Applies an edge-to-edge fullscreen layout whenever window insets are dispatched to the view. For
 * each side it takes the larger of the system-bar and display-cutout inset and pads the content
 * layout by that amount. It then hides the system bars, using the insets controller on API 30 and
 * above or legacy visibility flags below that. It adjusts window flags on Huawei devices and
 * finally hands the insets to the view's own default handling.
 */
package app.fullscreen2;

import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;
import android.widget.LinearLayout;

import androidx.core.graphics.Insets;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;

public final class WindowInsetsListener implements View.OnApplyWindowInsetsListener {
    public final Window window;
    public final LinearLayout contentLayout;

    public WindowInsetsListener(Window window, LinearLayout linearLayout) {
        this.window = window;
        this.contentLayout = linearLayout;
    }

    @Override
    public final WindowInsets onApplyWindowInsets(View view, WindowInsets windowInsets) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(view, "view");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(windowInsets, "windowInsets");
        WindowInsetsCompat insetsCompat = WindowInsetsCompat.toWindowInsetsCompat(windowInsets);
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(insetsCompat, "toWindowInsetsCompat(...)");
        Insets systemBarInsets = insetsCompat.getInsets(WindowInsetsCompat.Type.systemBars());
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(systemBarInsets, "getInsets(...)");
        Insets cutoutInsets = insetsCompat.getInsets(WindowInsetsCompat.Type.displayCutout());
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(cutoutInsets, "getInsets(...)");
        // Worked example: a system-bar top of 63 and a cutout top of 80 give top padding 80, and a
        // left of 0 and 0 gives 0, so the content clears whichever obstruction is deeper.
        int max = Math.max(systemBarInsets.left, cutoutInsets.left);
        int max2 = Math.max(systemBarInsets.top, cutoutInsets.top);
        int max3 = Math.max(systemBarInsets.right, cutoutInsets.right);
        int max4 = Math.max(systemBarInsets.bottom, cutoutInsets.bottom);
        LinearLayout linearLayout = this.contentLayout;
        // A null content layout only skips the padding; bar hiding and the flag changes still run.
        if (linearLayout != null) {
            linearLayout.setPadding(max, max2, max3, max4);
        }
        Window window = this.window;
        // The controller is rebuilt and the bars are hidden again each time this listener runs.
        WindowInsetsControllerCompat insetsController = new WindowInsetsControllerCompat(window, window.getDecorView());
        // Every release below 30 takes the flag path instead.
        if (Build.VERSION.SDK_INT >= 30) {
            insetsController.hide(WindowInsetsCompat.Type.systemBars());
            insetsController.setSystemBarsBehavior(WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
        } else {
            // Immersive sticky full-screen flags for older releases
            window.getDecorView().setSystemUiVisibility(5894);
        }
        // The manufacturer name is compared without regard to case.
        if ("Huawei".equalsIgnoreCase(Build.MANUFACTURER)) {
            // Layout without limits and drop translucent status/navigation bars
            window.setFlags(512, 512);
            window.clearFlags(201326592);
        }
        // Returning the view's own result keeps its default inset handling.
        return view.onApplyWindowInsets(windowInsets);
    }
}
