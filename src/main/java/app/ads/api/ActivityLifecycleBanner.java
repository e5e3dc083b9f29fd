/*
 * Ad loader contract that is told when an Activity gets attached.
 */
package app.ads.api;

import android.app.Activity;

public interface ActivityLifecycleBanner extends AdLoaderFactory {

    void onActivityAttached(Activity activity);
}
