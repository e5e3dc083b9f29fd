package app.fullscreen2;

import logging.d0_2;

import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;
import android.widget.LinearLayout;

import androidx.core.graphics.Insets;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.e0_2;
import androidx.core.view.r1_2;
import androidx.core.view.s1_2;
import androidx.core.view.t1_2;

import fq.p_2;

public final class WindowInsetsListener implements View.OnApplyWindowInsetsListener {
    public final Window window;
    public final LinearLayout contentLayout;

    public WindowInsetsListener(Window window, LinearLayout linearLayout) {
        this.window = window;
        this.contentLayout = linearLayout;
    }

    @Override
    public final WindowInsets onApplyWindowInsets(View view, WindowInsets windowInsets) {
        xp.m_2.f(view, "view");
        xp.m_2.f(windowInsets, "windowInsets");
        WindowInsetsCompat insetsCompat = WindowInsetsCompat.toWindowInsetsCompat(windowInsets);
        xp.m_2.e(insetsCompat, "toWindowInsetsCompat(...)");
        Insets systemBarInsets = insetsCompat.getInsets(WindowInsetsCompat.Type.systemBars());
        xp.m_2.e(systemBarInsets, "getInsets(...)");
        Insets cutoutInsets = insetsCompat.getInsets(WindowInsetsCompat.Type.displayCutout());
        xp.m_2.e(cutoutInsets, "getInsets(...)");
        // Each side's padding is the larger of the system bar and display cutout insets. For
        // example, a top bar of 24 and a top cutout of 80 give a top padding of 80.
        int max = Math.max(systemBarInsets.left, cutoutInsets.left);
        int max2 = Math.max(systemBarInsets.top, cutoutInsets.top);
        int max3 = Math.max(systemBarInsets.right, cutoutInsets.right);
        int max4 = Math.max(systemBarInsets.bottom, cutoutInsets.bottom);
        LinearLayout linearLayout = this.contentLayout;
        // With no content layout, the padding step is skipped but bar handling still runs.
        if (linearLayout != null) {
            linearLayout.setPadding(max, max2, max3, max4);
        }
        Window window = this.window;
        e0_2 decorController = new e0_2(window.getDecorView());
        int i = Build.VERSION.SDK_INT;
        d0_2 insetsController;
        // The controller type is chosen by SDK level: 30 and up, 26 to 29, or below 26.
        if (i >= 30) {
            insetsController = new t1_2(window, decorController);
        } else if (i >= 26) {
            insetsController = new s1_2(window, decorController);
        } else {
            insetsController = new r1_2(window, decorController);
        }
        // This check is separate from the controller choice, so every release below 30 takes the
        // flag path instead.
        if (Build.VERSION.SDK_INT >= 30) {
            insetsController.H(WindowInsetsCompat.Type.systemBars());
            insetsController.R();
        } else {
            // Immersive sticky full-screen flags for older releases
            window.getDecorView().setSystemUiVisibility(5894);
        }
        // The third argument set to true requests a case-insensitive comparison against the
        // manufacturer name.
        if (p_2.U(Build.MANUFACTURER, "Huawei", true)) {
            // Layout without limits and drop translucent status/navigation bars
            window.setFlags(512, 512);
            window.clearFlags(201326592);
        }
        // Passes the original insets on to the view's default handling.
        return view.onApplyWindowInsets(windowInsets);
    }
}
