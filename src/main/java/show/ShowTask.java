package show;

import android.app.Activity;

import app.ads.api.NativeAdViews;
import app.ads.interstitial2.InterstitialAdapter;
import app.ads3.AdEventListener;

/**
 * Shows a native result's adapter over the activity with its label views; the display controller
 * that queues it hears the adapter's display events.
 */
public final class ShowTask implements Runnable {

    public final AdEventListener controller;

    public final InterstitialAdapter adapter;

    public final Activity activity;

    public final NativeAdViews nativeAdViews;

    /** kind: the branch of the shrinker-merged task; the show is the only one its callers use. */
    public ShowTask(AdEventListener controller, InterstitialAdapter adapter, Activity activity,
            NativeAdViews nativeAdViews, int kind) {
        this.controller = controller;
        this.adapter = adapter;
        this.activity = activity;
        this.nativeAdViews = nativeAdViews;
    }

    @Override
    public void run() {
        adapter.show(activity, controller, nativeAdViews);
    }
}
