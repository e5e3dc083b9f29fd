/*
 * Contract InterstitialAdapterImpl fulfils: readiness check, show with an optional map of label
 * views, and discard.
 */
package app.ads.interstitial2;

import android.app.Activity;
import android.view.View;

import ads6.AdEventListener;

import java.util.Map;

public interface InterstitialCallbacks {

    boolean isReady();

    void show(Activity activity, AdEventListener listener, Map<String, View> adLabelViews);

    void discard();
}
