package app.splash;

import android.window.SplashScreen;
import android.window.SplashScreenView;

public final class SplashExitListener implements SplashScreen.OnExitAnimationListener {
    @Override
    public final void onSplashScreenExit(SplashScreenView splashScreenView) {
        // The system splash view is taken off at once, so the app's own splash shows without an
        // exit animation.
        splashScreenView.remove();
    }
}
