package app.splash;

import android.window.SplashScreen;
import android.window.SplashScreenView;

public final class SplashExitListener implements SplashScreen.OnExitAnimationListener {
    @Override
    public final void onSplashScreenExit(SplashScreenView splashScreenView) {
        // The view goes through g_2.m before remove() takes it off the screen.
        androidx.core.view.g_2.m(splashScreenView);
        splashScreenView.remove();
    }
}
