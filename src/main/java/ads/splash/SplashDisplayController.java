package ads.splash;

import android.app.Activity;

import ads6.AdEventListener;

/**
 * Shows the splash ad of one unit; the splash launchers (ThirdPartySelectionAdapter,
 * AdSelectorDisplay) hand their present call to it.
 */
public interface SplashDisplayController {

    /**
     * The listener receives the events of the splash shown over activity.
     */
    void show(Activity activity, AdEventListener listener);
}
