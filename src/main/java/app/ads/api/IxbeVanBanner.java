/*
 * Ad loader contract that attaches to an Activity, opens a session that yields a DisplayMode, and
 * exposes its container FrameLayout.
 */
package app.ads.api;

import android.app.Activity;
import android.widget.FrameLayout;

import app.ads.DisplayMode;

public interface IxbeVanBanner extends AdLoaderFactory {

    void attach(Activity activity);

    DisplayMode createSession(Activity activity);

    FrameLayout getContainerView();
}
