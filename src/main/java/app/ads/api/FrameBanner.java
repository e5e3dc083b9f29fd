/*
 * Ad loader contract whose banner loads on demand and is exposed as a FrameLayout.
 */
package app.ads.api;

import android.widget.FrameLayout;

public interface FrameBanner extends AdLoaderFactory {

    void load();

    FrameLayout getFrame();
}
