/*
 * Ad loader contract that also receives its hosting Activity through bindActivity.
 */
package app.ads.api;

import android.app.Activity;

public interface ActivityBanner extends AdLoaderFactory {

    void bindActivity(Activity activity);
}
